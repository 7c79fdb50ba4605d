/*
 * Shows GridBean filter options as chips in item_data_type_layout, taking the title text and the
 * selected state directly from each bean.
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
import com.prinonia.xbd.model.GridBean;

import java.util.List;

public class FilterSendRecordAdapter  extends BaseQuickAdapter<GridBean, BaseViewHolder> {

    public FilterSendRecordAdapter(@Nullable List<GridBean> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GridBean item) {
        // isCheck() is applied directly on every bind, so a recycled chip always shows the current
        // bean's state.
        helper.setText(R.id.tv_title, item.getTitle());
        ((TextView) helper.getView(R.id.tv_title)).setSelected(item.isCheck());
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
