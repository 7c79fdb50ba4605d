/*
 * Binds a header row for the customer group list that carries no data. The layout is inflated as
 * is, and binding only attaches a click handler that reports the row's position to an
 * OnItemClickListener.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomerGroupHeadAdapter extends ItemViewBinder<ListCustomerGroupHeadAdapter.EmptyHead, ListCustomerGroupHeadAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_customer_group_head, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The head item's fields are never read; each bind only replaces the click listener, which
     * reads the position at click time.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull EmptyHead head) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getPosition(holder));
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Subclasses CusGroup without adding anything. A head entry can therefore sit with real groups
     * in a list typed for CusGroup while keeping its own class for this binder.
     */
    public static class EmptyHead extends HttpCusGroupResult.CusGroup {


    }
}
