/*
 * Lists fund records from HttpFundDetailsBean, starting with an empty list that callers fill
 * through BaseQuickAdapter's data methods. Each row shows the record text, a signed and colored
 * amount, the balance after the change, and a time formatted from epoch seconds.
 */
package com.prinonia.xbd.view.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpFundDetailsBean;

import app.util.DateFormatter;

import java.util.ArrayList;

public class PayHistoryAdapter extends BaseQuickAdapter<HttpFundDetailsBean.ListBean, BaseViewHolder> {

    public PayHistoryAdapter() {
        super(R.layout.item_pay_history, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpFundDetailsBean.ListBean item) {
        helper.setText(R.id.tv_record, item.getRecord());
        // getType must not be null. Only the exact value "1" counts as money out, shown red with a
        // minus sign; any other type is shown green with a plus sign.
        if (item.getType().equals("1")) {//流出
            // For example, change_money "12.50" with type "1" shows "-12.50元" in red.
            helper.setText(R.id.tv_change_money, "-" + item.getChange_money() + "元");
            helper.setTextColor(R.id.tv_change_money, mContext.getResources().getColor(R.color.red));
        } else {
            helper.setText(R.id.tv_change_money, "+" + item.getChange_money() + "元");
            helper.setTextColor(R.id.tv_change_money, mContext.getResources().getColor(R.color.theme_color_green));
        }
        helper.setText(R.id.tv_money, "余额:" + item.getMoney() + "元");
        // create_time is parsed as a long count of seconds; a null or non-numeric value throws
        // NumberFormatException during binding.
        helper.setText(R.id.tv_create_time, DateFormatter.formatMinuteFromSeconds(java.lang.Long.valueOf(item.getCreate_time())));
    }
}
