/*
 * Adapts pickup scan results of type HttpTakeResult.TakeList for a BaseQuickAdapter list. Each row
 * shows a check icon, the send number, a labelled phone, the ticket number or a placeholder, an
 * optional link to view an image, and a receive-state badge. Clicks on the check icon and on the
 * view-image link are registered as child clicks, so they reach whatever child-click listener the
 * owner sets on the adapter.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;

public class ListPickUpScanAdapter extends BaseQuickAdapter<HttpTakeResult.TakeList, BaseViewHolder> {


    public ListPickUpScanAdapter() {
        // Starts with an empty list; rows arrive later through the base adapter's data methods.
        super(R.layout.item_pickup_scan, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTakeResult.TakeList item) {
        ImageView imageView = helper.getView(R.id.iv_check);
        // The check icon's selected state only reflects the item's checked flag; toggling it is
        // left to the child-click handler.
        imageView.setSelected(item.isChecked());
        helper.setText(R.id.tv_sendNo, item.getSend_no());
        // A phone that PhoneUtils.isMobile accepts is shown as 3-4-rest with dashes after the
        // label; any other value is appended unchanged.
        if (PhoneUtils.isMobile(item.getMobile())) {
            String start = item.getMobile().substring(0, 3);
            String mid = item.getMobile().substring(3, 7);
            String stop = item.getMobile().substring(7, item.getMobile().length());
            helper.setText(R.id.tv_phone, "联系电话：" + start + "-" + mid + "-" + stop);
        } else {
            helper.setText(R.id.tv_phone, "联系电话：" + item.getMobile());
        }
        // A missing ticket number is replaced by placeholder text, whether or not an ename
        // prefixes it.
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, StringUtils.isEmpty(item.getTicket_no()) ? "无运单号" : item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + (StringUtils.isEmpty(item.getTicket_no()) ? "无运单号" : item.getTicket_no()));
        }

        // In BaseViewHolder.setGone, true makes the view visible. So the link appears only when
        // is_upload is 1 and a URL is present.
        if (item.getIs_upload() == 1 && !StringUtils.isEmpty(item.getUrl())) {
            helper.setGone(R.id.tv_look_image, true);
        } else {
            helper.setGone(R.id.tv_look_image, false);
        }
        helper.addOnClickListener(R.id.tv_look_image);
        helper.addOnClickListener(R.id.iv_check);

        int status = item.getReceive_state();
        TextView tvStatus = helper.getView(R.id.tv_pull_status);
        // State 2 gets its own badge background; every other state uses the default one.
        if (status == 2) {
            tvStatus.setBackgroundResource(R.drawable.bg_pull_status2);
        } else {
            tvStatus.setBackgroundResource(R.drawable.bg_pull_status);
        }
        helper.setText(R.id.tv_pull_status, receiveStateText(status));
    }

    /**
     * States 3, 4 and 5 have their own labels. State 2 and any unknown value both read as waiting
     * for pickup, so for example state 0 shows the same text as state 2.
     */
    public String receiveStateText(int state) {
        String stateText = "";
        if (state == 2) {
            stateText = "待取件";
        } else if (state == 3) {
            stateText = "已取件";
        } else if (state == 4) {
            stateText = "代签收";
        } else if (state == 5) {
            stateText = "拒收";
        } else {
            stateText = "待取件";
        }
        return stateText;
    }
}
