/*
 * Binds TimeList items to item_data_type_layout rows, writing each name into tv_title and
 * mirroring isCheck() in its selected state so the layout can style chosen entries.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;

import java.util.List;

public class DataTypeAdapter extends BaseQuickAdapter<TimeList, BaseViewHolder> {

    public DataTypeAdapter(@Nullable List<TimeList> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TimeList item) {
        TextView tv_title=helper.getView(R.id.tv_title);
        // Selected is written in both branches on every bind, so a recycled row drops the state of
        // the item it showed before.
        if (item.isCheck()) {
            //点击状态
            tv_title.setSelected(true);
        } else{
            tv_title.setSelected(false);
        }
        helper.setText(R.id.tv_title, item.getName());
    }

}
