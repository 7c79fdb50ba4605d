/*
 * Binds VIP plans to ticket-pay cards. It wraps the name after its first two characters and
 * compares price with original price to choose between one plain price and a struck-through
 * original price. The selected state follows isChecked.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ScanTicketPayListAdapter extends BaseQuickAdapter<HttpScanVipResult.VipList, BaseViewHolder> {

    public ScanTicketPayListAdapter() {
        super(R.layout.item_scan_ticket_pay_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpScanVipResult.VipList item) {
        LinearLayout itemView = (LinearLayout)helper.getView(R.id.ll_charge_item);
        itemView.setSelected(item.isChecked());

        StringBuilder name = new StringBuilder();
        // Names longer than 2 characters break after the second one, so "ABCD" becomes "AB\nCD".
        // Names of 2 or fewer characters stay on one line.
        if (item.getName().length() > 2) {
            name.append(item.getName().substring(0, 2));
            name.append("\n");
            name.append(item.getName().substring(2));
        } else {
            name.append(item.getName());
        }
        helper.setText(R.id.tv_item_number,name.toString());
        helper.setText(R.id.tv_item_name,item.getTitle());
        BigDecimal price = item.getPrice();
        BigDecimal originalPrice = item.getOriginal_price();
        String priceInfo = String.format("%s",price==null?"0":price.stripTrailingZeros().toPlainString());
        // Null prices count as zero. compareTo ignores scale, so 10.0 and 10.00 count as equal.
        // When they are equal, the price view is hidden, and the original-price view shows the
        // current price with the strike-through cleared.
        if ((price == null ? BigDecimal.ZERO : price).compareTo(originalPrice == null ? BigDecimal.ZERO : originalPrice) == 0) {
            helper.setGone(R.id.tv_item_price,false);
            helper.setText(R.id.tv_item_original_price,priceInfo);
            TextView tvOriginalPrice = helper.getView(R.id.tv_item_original_price);
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // When the prices differ, the current price goes in the price view. The original price
            // is shown struck through, using toString without stripping, so 20.00 stays "20.00".
            helper.setGone(R.id.tv_item_price,true);
            helper.setText(R.id.tv_item_price,priceInfo);
            TextView tvOriginalPrice = helper.getView(R.id.tv_item_original_price);
            tvOriginalPrice.setText(String.format("%s",originalPrice!=null?originalPrice.toString():"0"));
            // setFlags replaces the paint's flags with only the strike-through and anti-alias
            // flags. The equal-price branch clears only the strike bit.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


        helper.setText(R.id.tv_item_desc,item.getDesc());
    }
}
