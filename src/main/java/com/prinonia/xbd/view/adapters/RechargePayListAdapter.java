/*
 * Shows recharge options stored as PayListLitepal records, starting from an empty list. Each row
 * shows the option's name and a discount text, and its root view's selected state follows
 * isChecked. The class is marked @Deprecated.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;

import java.math.BigDecimal;
import java.util.ArrayList;

@Deprecated
public class RechargePayListAdapter extends BaseQuickAdapter<PayListLitepal, BaseViewHolder> {

    public RechargePayListAdapter() {
        super(R.layout.item_recharge_pay_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PayListLitepal item) {
        // The item layout's root must be a LinearLayout for this cast; setting selected on every
        // bind lets selector drawables show the checked state, and a reused row does not keep the
        // old state.
        LinearLayout container = (LinearLayout) helper.itemView;
        if (item.isChecked()) {
            container.setSelected(true);
        } else {
            container.setSelected(false);
        }

        helper.setText(R.id.tv_item_number, item.getName());
        // The discount string is parsed as a double and its decimal point moved one place right,
        // so "0.85" becomes 8.5 and shows "8.5折优惠", while "0.8" shows "8.0折优惠". A non-numeric
        // discount throws NumberFormatException.
        helper.setText(R.id.tv_item_fold_number, BigDecimal.valueOf(Double.valueOf(item.getDiscount())).movePointRight(1).doubleValue() + "折优惠");
    }
}
