/*
 * Binds purchase records to rows showing price, time, quantity, product and the status text taken
 * straight from the item. The status view is enabled only for records whose status code is 0 or 2.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpRechargeRecordBean;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseQuickAdapter<HttpRechargeRecordBean.ListBean, BaseViewHolder> {

    public RechargeRecordAdapter() {
        super(R.layout.item_recharge_record, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpRechargeRecordBean.ListBean item) {
        helper.setText(R.id.tv_buy_money, item.getPrice());
        helper.setText(R.id.tv_buy_time, item.getCreate_time());
        helper.setText(R.id.tv_buy_num, "购买份数:" + item.getNum());
        helper.setText(R.id.tv_product_name, item.getProduct() + ":" + item.getName());
        helper.setText(R.id.tv_buy_status, item.getStatus());
        TextView statusTextView = helper.getView(R.id.tv_buy_status);

        // A disabled view does not fire its click listener, so only those records report taps on
        // the status view through the registered child click.
        if (item.getSstatus().equals("2") || item.getSstatus().equals("0")) {
            statusTextView.setEnabled(true);
        } else {
            statusTextView.setEnabled(false);
        }
        helper.addOnClickListener(R.id.tv_buy_status);
    }

    /**
     * Any code other than 1 or 3, including 0 and 2, maps to the unpaid label.
     */
    public String getStatusText(String status) {
        switch (status) {
            case "1":
                return "已完成";
            case "3":
                return "订单关闭";
            default:
                return "未支付";
        }
    }

}
