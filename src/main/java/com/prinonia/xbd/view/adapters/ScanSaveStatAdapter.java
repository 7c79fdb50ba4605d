/*
 * Binds statistics rows as a striped table. Position 0 is the header, filled from its own record
 * into the head text views. Every other position fills the body views. Odd positions get a gray
 * background.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicStatResult;

public class ScanSaveStatAdapter extends BaseQuickAdapter<HttpScanSavePicStatResult.DataDto, BaseViewHolder> {

    public ScanSaveStatAdapter() {
        super(R.layout.item_scan_save_stat_list);
    }

    @Override
    public void convert(BaseViewHolder helper, HttpScanSavePicStatResult.DataDto record) {
        // The header is the first data record itself, not a separate header view, so that record
        // must carry the column labels.
        boolean isTitle = helper.getAdapterPosition() == 0;
        helper.setVisible(R.id.tv_date_head, isTitle);
        helper.setVisible(R.id.tv_name_head, isTitle);
        helper.setVisible(R.id.tv_num_head, isTitle);
        helper.setVisible(R.id.tv_date, !isTitle);
        helper.setVisible(R.id.tv_name, !isTitle);
        helper.setVisible(R.id.tv_num, !isTitle);
        if (isTitle) {
            helper.setText(R.id.tv_date_head, record.getDate());
            helper.setText(R.id.tv_name_head, record.getName());
            helper.setText(R.id.tv_num_head, record.getNumDesc());
        } else {
            helper.setText(R.id.tv_date, record.getDate());
            helper.setText(R.id.tv_name, record.getName());
            helper.setText(R.id.tv_num, record.getNumDesc());
        }

        // Positions 1, 3 and 5 are gray, and 0, 2 and 4 are transparent. Both branches set a
        // colour because rows are recycled.
        if(helper.getAdapterPosition()%2!=0)
            helper.setBackgroundColor(R.id.cl_item, mContext.getResources().getColor(R.color.gray_EDEDED));
        else
            helper.setBackgroundColor(R.id.cl_item, Color.TRANSPARENT);


    }
}
