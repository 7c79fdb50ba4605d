/*
 * Binds each commonly used signature as a single text row. The row is marked selected when its sid
 * equals the sid given to the constructor. A tap passes the item to the listener type borrowed
 * from ListSystemSignAdapter.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListUsuallySignAdapter extends ItemViewBinder<HttpSystemSignResult.UsuallySign, ListUsuallySignAdapter.ViewHolder> {

    /**
     * The selected sid is set only in the constructor. To change which row looks selected, a new
     * adapter is needed.
     */
    private String selectedSid;
    private ListSystemSignAdapter.OnItemCheckedListener itemCheckedListener;

    public ListUsuallySignAdapter(String selectedSid) {
        this.selectedSid = selectedSid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // The layout root must itself be a TextView, or this cast throws ClassCastException.
        TextView view = (TextView) inflater.inflate(R.layout.adapter_list_usually_sign_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final HttpSystemSignResult.UsuallySign entity) {

        holder.nameView.setText(entity.getName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is checked at tap time, so it can be set after rows are bound. Taps
                // do nothing while it is null.
                if (itemCheckedListener != null) {
                    itemCheckedListener.onItemChecked(entity);
                }
            }
        });

        // The empty check keeps an empty selected sid from matching items whose sid is also empty.
        // Setting false explicitly clears the state left on recycled views.
        if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(entity.getSid(), selectedSid)) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }

    //Item点击事件
    public void setOnItemCheckedListener(ListSystemSignAdapter.OnItemCheckedListener itemChecked) {
        this.itemCheckedListener = itemChecked;
    }
}
