/*
 * Binds recharge packages to rows that show a badge, the package name, its item count and a
 * per-item rate. The icon type picks one of two icon and label pairs, or hides the header. The
 * rate is the discounted package money spread over the count, in hundredths of the money unit.
 * Each branch sets the header visibility explicitly because rows are recycled.
 */
package com.prinonia.xbd.view.adapters;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;

import app.gson.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class RechargePayListAdapter3 extends BaseQuickAdapter<PayListLitepal, BaseViewHolder> {

    public RechargePayListAdapter3() {
        super(R.layout.item_recharge_pay_list3, new ArrayList<>());
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void convert(BaseViewHolder helper, PayListLitepal item) {
        LinearLayout llContent = helper.getView(R.id.ll_charge_item);
        llContent.setSelected(item.isChecked());

        if(item.getIconType() == 1) {
            helper.setVisible(R.id.ll_charge_head, true);
            helper.setBackgroundRes(R.id.iv_charge_icon, R.drawable.icon_thumb);
            helper.setText(R.id.tv_item_head_name, "官方推荐");
        } else if(item.getIconType() == 2) {
            helper.setVisible(R.id.ll_charge_head, true);
            helper.setBackgroundRes(R.id.iv_charge_icon, R.drawable.icon_fire);
            helper.setText(R.id.tv_item_head_name, "限时特惠");
        } else {
            // Passing false to setVisible leaves the header invisible but still taking space; its
            // old icon and text remain but are not seen.
            helper.setVisible(R.id.ll_charge_head, false);
        }

        //名称
        helper.setText(R.id.tv_item_name, item.getPackageName());
        //条数
        helper.setText(R.id.tv_item_price, item.getName());
        //单价
        BigDecimal tmpMoney = CommonUtils.parseDecimal(item.getMoney()).multiply(new BigDecimal(item.getDiscount())); //套餐价格(折扣后)
        BigDecimal tmpNum = new BigDecimal(item.getPrice()); //条数
        // A zero count skips the division, which would otherwise throw ArithmeticException.
        if(tmpNum.compareTo(BigDecimal.ZERO) == 0) {
            helper.setText(R.id.tv_item_unit, "0分/条");
        } else {
            String formatStr = "%.1f分/条";
            // The rate is money times 100 over the count, rounded HALF_UP to two places and then
            // printed with one; money 10, discount 1 and count 200 give 5.00, shown as 5.0.
            helper.setText(R.id.tv_item_unit,
                    String.format(formatStr, tmpMoney
                            .multiply(new BigDecimal("100"))
                            .divide(tmpNum, 2,
                                    RoundingMode.HALF_UP)));
        }
    }

}
