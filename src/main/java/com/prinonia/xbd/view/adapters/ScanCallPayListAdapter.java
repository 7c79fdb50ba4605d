/*
 * Binds each VIP plan to a pay row. The row's selected state follows isChecked, and the row shows
 * the plan's title and price.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ScanCallPayListAdapter extends BaseQuickAdapter<HttpScanVipResult.VipList, BaseViewHolder> {

    public ScanCallPayListAdapter() {
        // Starts with an empty list, and data is supplied later.
        super(R.layout.item_scan_call_pay_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpScanVipResult.VipList item) {
        LinearLayout itemView = (LinearLayout)helper.getView(R.id.ll_charge_item);
        itemView.setSelected(item.isChecked());
        helper.setText(R.id.tv_item_name,item.getTitle());
        BigDecimal price = item.getPrice();

        // The price is shown with trailing zeros removed and in plain notation: 12.50 becomes
        // "12.5", 100.00 becomes "100" rather than "1E+2", and null becomes "0".
        helper.setText(R.id.tv_item_price,price==null?"0":price.stripTrailingZeros().toPlainString());
    }
}
