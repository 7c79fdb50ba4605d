/*
 * Binds one discounted recharge package per row. The row's selected state mirrors the item's
 * checked flag, and the header shows the discount as a tenths figure. The price line shows money
 * times discount next to the struck-through original amount. Backgrounds and the icon are reset on
 * every bind, so recycled rows never keep earlier styling.
 */
package com.prinonia.xbd.view.adapters;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RechargePayListAdapter2 extends BaseQuickAdapter<PayListLitepal, BaseViewHolder> {

    public RechargePayListAdapter2() {
        super(R.layout.item_recharge_pay_list2, new ArrayList<>());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, PayListLitepal item) {
        LinearLayout llContent = helper.getView(R.id.ll_charge_item);
        llContent.setSelected(item.isChecked());

        LinearLayout llTop = helper.getView(R.id.ll_charge_top);
        BigDecimal moneyDiscount = new BigDecimal(item.getDiscount());
        llTop.setBackgroundResource(R.drawable.bg_charge_item_default);
        helper.setBackgroundRes(R.id.ll_charge_head, R.drawable.bg_charge_item_activity);
        helper.setGone(R.id.iv_charge_icon, false);

        // Multiplying the discount by ten keeps BigDecimal scale, so a discount of 0.8 prints as
        // 8.0 before the suffix.
        helper.setText(R.id.tv_item_head_name, moneyDiscount.multiply(BigDecimal.TEN).toPlainString() + "折");
        helper.setText(R.id.tv_item_name, item.getName());
        // An empty or null money string counts as zero, so the discounted price shows 0.0; money
        // 30 with discount 0.8 gives 24.0.
        BigDecimal tmpPrice = TextUtils.isEmpty(item.getMoney()) ? null : new BigDecimal(item.getMoney());
        BigDecimal finalPrice = (tmpPrice == null ? BigDecimal.ZERO : tmpPrice).multiply(moneyDiscount);
        helper.setText(R.id.tv_item_price, String.format("%.1f",  finalPrice));
        TextView tvPriceOrigin = helper.getView(R.id.tv_item_origin_price);
        tvPriceOrigin.setText("原价" + item.getMoney() + "元");
        // ORing the flag in is idempotent, so rebinding a recycled view adds nothing.
        tvPriceOrigin.setPaintFlags(tvPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
