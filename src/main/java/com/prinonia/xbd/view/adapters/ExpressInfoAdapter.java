/*
 * Lists tracking events as status text with a time, giving the row at adapter position 0 a
 * distinct icon and every other row the plain one.
 */
package com.prinonia.xbd.view.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpExpressStatusResult;

import java.util.ArrayList;

public class ExpressInfoAdapter extends BaseQuickAdapter<HttpExpressStatusResult.InfoListBean, BaseViewHolder> {
    public ExpressInfoAdapter() {
        super(R.layout.item_express_info, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpExpressStatusResult.InfoListBean item) {
        helper.setText(R.id.tv_express_status, item.status);
        helper.setText(R.id.tv_express_time, item.time);

        // The icon follows the holder's adapter position, not the item; setting it in both
        // branches stops recycled rows from keeping the highlighted icon.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_info_logo, R.drawable.ic_express_info_sel);
        } else {
            helper.setImageResource(R.id.iv_info_logo, R.drawable.ic_express_info);
        }
    }
}
