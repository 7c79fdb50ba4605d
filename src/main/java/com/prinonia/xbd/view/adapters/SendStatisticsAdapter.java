/*
 * Shows one row of send statistics per SendStatisticsBean in item_send_statistics: the total, the
 * SMS and call counts, their success counts, and the day.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsBean;

import app.util.DateFormatter;

import java.util.ArrayList;

@Deprecated
public class SendStatisticsAdapter extends BaseQuickAdapter<HttpSendStatisticsBean.SendStatisticsBean, BaseViewHolder> {

    public SendStatisticsAdapter() {
        super(R.layout.item_send_statistics, new ArrayList<HttpSendStatisticsBean.SendStatisticsBean>());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final HttpSendStatisticsBean.SendStatisticsBean item) {

        // Concatenating with "" always hands setText a string, so a numeric count is never taken
        // as a string resource id.
        helper.setText(R.id.tv_all_count, "" + item.getAll_count());
        helper.setText(R.id.tv_sms, "" + item.getSms());
        helper.setText(R.id.tv_call, "" + item.getCall());
        helper.setText(R.id.tv_success_sms, "" + item.getSuccess_sms());
        helper.setText(R.id.tv_success_call, "" + item.getSuccess_call());
        // getTime is treated as seconds. Multiplying by 1000L is done in long arithmetic, so a
        // value such as 1600000000 does not overflow int.
        helper.setText(R.id.tv_time, "" + DateFormatter.formatDashMonthDay(item.getTime() * 1000L));
    }
}
