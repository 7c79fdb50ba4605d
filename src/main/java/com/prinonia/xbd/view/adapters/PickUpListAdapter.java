/*
 * Lists pickup records starting from an empty list, showing for each the mobile number, the update
 * time formatted by DateFormatter and the count followed by "件". Numbers that PhoneUtils accepts
 * as mobiles are split with dashes; anything else is shown as it is.
 */
package com.prinonia.xbd.view.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PickupListBean;

import app.util.DateFormatter;
import app.ui.main.common.utils.PhoneUtils;

import java.util.ArrayList;

public class PickUpListAdapter extends BaseQuickAdapter<PickupListBean.ListBean, BaseViewHolder> {


    public PickUpListAdapter() {
        super(R.layout.item_pickup_list_layout, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PickupListBean.ListBean item) {
        // Splits the number into 3, 4 and the remaining digits, for example "13812345678" becomes
        // "138-1234-5678". The substrings need at least 7 characters, which the isMobile check is
        // relied on to ensure.
        if (PhoneUtils.isMobile(item.getMobile())) {
            String mobile = item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length());
            helper.setText(R.id.tv_mobile, mobile);
        } else {
            helper.setText(R.id.tv_mobile, item.getMobile());
        }
        helper.setText(R.id.tv_time, DateFormatter.formatDate(item.getUpdate_time()));
        helper.setText(R.id.tv_count, item.getCount() + "件");
    }
}
