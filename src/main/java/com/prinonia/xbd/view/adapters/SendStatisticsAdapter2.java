/*
 * Binds a daily statistics row in item_send_statistics2: the day in Chinese month-day form, getAll
 * in the number column and getAll_count in the fee column.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsBean;

import app.util.DateFormatter;

import java.util.ArrayList;

/**
 * 发送统计
 */
public class SendStatisticsAdapter2 extends BaseQuickAdapter<HttpSendStatisticsBean.SendStatisticsBean, BaseViewHolder> {

    public SendStatisticsAdapter2() {
        super(R.layout.item_send_statistics2, new ArrayList<HttpSendStatisticsBean.SendStatisticsBean>());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final HttpSendStatisticsBean.SendStatisticsBean item) {
        // Seconds are scaled to milliseconds with a long multiply before the date is formatted.
        helper.setText(R.id.tv_time, "" + DateFormatter.formatChineseMonthDay(item.getTime() * 1000L));
        helper.setText(R.id.tv_all_num, "" + item.getAll());
        helper.setText(R.id.tv_all_fee, "" + item.getAll_count());
    }
}
