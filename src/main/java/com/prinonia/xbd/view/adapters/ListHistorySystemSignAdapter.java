/*
 * Binds one row whose data is a JSON string holding a list of UsuallySign entries, shown as a
 * nested four-column grid. Each bind parses the string with the shared Gson instance and builds a
 * fresh MultiTypeAdapter. It registers a ListUsuallySignAdapter that receives the selected sid and
 * the checked listener stored here. The listener is read at bind time, so it must be set before
 * rows bind to reach the nested items.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.gson.CommonUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class ListHistorySystemSignAdapter extends ItemViewBinder<String, ListHistorySystemSignAdapter.ViewHolder> {
    /**
     * Fixed at construction and handed to every nested adapter, so all grids mark the same
     * selected sid.
     */
    private String selectedSid;
    private ListSystemSignAdapter.OnItemCheckedListener itemCheckedListener;

    public ListHistorySystemSignAdapter(String selectedSid) {
        this.selectedSid = selectedSid;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull String data) {
        // A new layout manager and adapter are made on every bind, replacing whatever the recycled
        // nested list showed before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.itemView.getContext(),4);
        holder.usuallySignatures.setLayoutManager(gridLayoutManager);
        MultiTypeAdapter usuallySignAdapter = new MultiTypeAdapter();
        // The anonymous TypeToken keeps the generic List type for Gson; malformed JSON makes Gson
        // throw, and nothing here catches it.
        List<HttpSystemSignResult.UsuallySign> usuallySignatures = CommonUtils.getGson().fromJson(data, new TypeToken<List<HttpSystemSignResult.UsuallySign>>() {
        }.getType());
        usuallySignAdapter.setItems(usuallySignatures);
        ListUsuallySignAdapter usuallySignItemAdapter = new ListUsuallySignAdapter(selectedSid);
        usuallySignItemAdapter.setOnItemCheckedListener(itemCheckedListener);
        usuallySignAdapter.register(HttpSystemSignResult.UsuallySign.class, usuallySignItemAdapter);
        holder.usuallySignatures.setAdapter(usuallySignAdapter);
        // The tag marks that spacing was already added. Without it, each rebind of a recycled
        // holder would stack another SpaceDecoration and widen the gaps.
        if (holder.usuallySignatures.getTag() == null) {
            holder.usuallySignatures.addItemDecoration(new SpaceDecoration(10));
            holder.usuallySignatures.setTag(1);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_list_system_sign_usually_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only rows bound after this call pick up the new listener.
     */
    public void setOnItemCheckedListener(ListSystemSignAdapter.OnItemCheckedListener itemCheckedListener) {
        this.itemCheckedListener = itemCheckedListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView usuallySignatures;

        public ViewHolder(View view) {
            super(view);
            usuallySignatures = view.findViewById(R.id.adapter_list_system_sign_usuall_item_rv_usuallySignature);
        }
    }
}
