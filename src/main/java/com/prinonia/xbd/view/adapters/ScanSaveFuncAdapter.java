/*
 * Shows each function entry from the list passed at construction as an icon and a title.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;

import java.util.List;

public class ScanSaveFuncAdapter extends BaseQuickAdapter<FunctionEntity, BaseViewHolder> {


    public ScanSaveFuncAdapter(@Nullable List<FunctionEntity> data) {
        super(R.layout.item_scan_save_func_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FunctionEntity item) {
        // getIconId must return a drawable resource id.
        helper.setImageResource(R.id.iv_icon, item.getIconId());
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
