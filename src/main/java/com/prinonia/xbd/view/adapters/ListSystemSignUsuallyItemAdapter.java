/*
 * Binds each item, a list of usual signatures, as a nested four-column grid inside one outer row.
 * On every bind it builds a fresh MultiTypeAdapter over that list and registers a
 * ListUsuallySignAdapter with the same selected sid and checked listener. Taps in the grid
 * therefore report through the listener type shared with ListSystemSignAdapter. The listener must
 * be set before rows bind, since it is copied into each nested adapter at bind time.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import java.util.List;

import lib.recycler.adapter.BaseRecyclerAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

public class ListSystemSignUsuallyItemAdapter extends BaseRecyclerAdapter<List<HttpSystemSignResult.UsuallySign>, ListSystemSignUsuallyItemAdapter.ViewHolder> {

    private ListSystemSignAdapter.OnItemCheckedListener itemListener;

    public ListSystemSignUsuallyItemAdapter(String selectedSid) {
        this.selectedSid = selectedSid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.adapter_list_system_sign_usually_item, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull List<HttpSystemSignResult.UsuallySign> item) {
        // Four columns per row, e.g. 10 signatures fill three grid rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(holder.itemView.getContext(), 4);
        holder.itemList.setLayoutManager(layoutManager);

        // A new adapter on each bind replaces the one left from the previous item on a recycled
        // holder.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(item);

        ListUsuallySignAdapter itemAdapter = new ListUsuallySignAdapter(selectedSid);
        itemAdapter.setOnItemCheckedListener(itemListener);
        multiTypeAdapter.register(HttpSystemSignResult.UsuallySign.class, itemAdapter);
        holder.itemList.setAdapter(multiTypeAdapter);
        // The tag marks that the 10-unit SpaceDecoration was already added; without this check
        // each rebind would add another decoration and the spacing would grow.
        if (holder.itemList.getTag() == null) {
            holder.itemList.addItemDecoration(new SpaceDecoration(10));
            holder.itemList.setTag(1);
        }
    }

    /**
     * Passed unchanged to each nested adapter created in onBindViewHolder.
     */
    private String selectedSid;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView itemList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.adapter_list_system_sign_usuall_item_rv_usuallySignature);
        }
    }

    public void setOnItemCheckedListener(ListSystemSignAdapter.OnItemCheckedListener itemListener) {
        this.itemListener = itemListener;
    }
}
