/*
 * Draws customer groups as title rows and colours only the row whose id matches the stored
 * selection in blue_new, leaving the rest in default_new. setSelectedGroupId only stores the id,
 * so callers must rebind the rows, for example by notifying the adapter, before the colours
 * change.
 */
package com.prinonia.xbd.view.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;

import java.util.List;

public class CustomerGroupAdapter extends BaseQuickAdapter<HttpCusGroupResult.CusGroup, BaseViewHolder> {

    /**
     * Compared with each item's getGid() during binding; while this is null no row matches, so
     * every title uses default_new.
     */
    private String selectedGroupId;

    public CustomerGroupAdapter(@Nullable List<HttpCusGroupResult.CusGroup> data) {
        super(R.layout.dialog_customer_group_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCusGroupResult.CusGroup item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // equals is called on getGid(), so each group needs a non-null id; both branches set a
        // colour so a recycled row cannot keep the previous row's highlight.
        if (item.getGid().equals(selectedGroupId)) {
            helper.setTextColor(R.id.tv_title, helper.itemView.getContext().getResources().getColor
                    (R.color.blue_new));
        } else {
            helper.setTextColor(R.id.tv_title, helper.itemView.getContext().getResources().getColor
                    (R.color.default_new));
        }
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    public void setSelectedGroupId(String selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    /**
     * Finds tv_title once, when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
