/*
 * Shows each search-mode string in the tv_title view of a drop-down list item.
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

import java.util.List;

//分组搜索筛选时的模式下拉列表子条目适配器

public class SearchModeDropAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SearchModeDropAdapter(@Nullable List<String> data) {
        super(R.layout.filter_template_search_mode_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The whole string goes into tv_title unchanged.
        helper.setText(R.id.tv_title,item);
    }

    /**
     * Holds a lookup of tv_title. The base adapter binds rows through BaseViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
