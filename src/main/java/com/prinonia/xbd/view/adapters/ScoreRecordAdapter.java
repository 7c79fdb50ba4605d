/*
 * Lists score records, showing each one's text, its creation time formatted from seconds, and the
 * change as a deduction.
 */
package com.prinonia.xbd.view.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ScoreRecordBean;

import app.util.DateFormatter;

import java.util.ArrayList;

public class ScoreRecordAdapter extends BaseQuickAdapter<ScoreRecordBean.ListBean, BaseViewHolder> {

    public ScoreRecordAdapter() {
        super(R.layout.item_score_record, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ScoreRecordBean.ListBean item) {
        helper.setText(R.id.tv_record,item.getRecord());
        helper.setText(R.id.tv_create_time, DateFormatter.formatMinuteFromSeconds(item.getCreate_time()));
        // Always prefixes a minus sign, so a change_score of 50 shows as "-50积分".
        helper.setText(R.id.tv_change_score,"-"+item.getChange_score()+"积分");
    }
}
