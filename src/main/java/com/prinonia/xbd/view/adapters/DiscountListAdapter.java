/*
 * Binds discount packages into purchase rows: name and remaining count, a buy button that switches
 * between an active and a sold-out look, the discounted price beside a struck-through original
 * price, and an optional image.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.DiscountList;

import com.bumptech.glide.Glide;
import app.ui.main.common.util.StringUtils;

import java.util.List;

@Deprecated
public class DiscountListAdapter extends BaseQuickAdapter<DiscountList.Discount, BaseViewHolder> {

    public DiscountListAdapter(@Nullable List<DiscountList.Discount> data) {
        super(R.layout.adapter_list_pay_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DiscountList.Discount item) {
        helper.setText(R.id.adapter_list_pay_item_tv_name, "短信/群呼" + item.getName());
        helper.setText(R.id.adapter_list_pay_item_tv_num, "剩余" + item.getSurplus_num() + "份");
        TextView tv_buy = (TextView) helper.getView(R.id.adapter_list_pay_item_tv_pay);
        // A zero or negative surplus counts as sold out; text, enabled flag and background are all
        // set in each branch, so recycled rows stay consistent.
        if (item.getSurplus_num() <= 0) {
            tv_buy.setText("已售完");
            tv_buy.setEnabled(false);
            tv_buy.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray_line));
        } else {
            tv_buy.setText("抢购");
            tv_buy.setEnabled(true);
            tv_buy.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
        }
        // Hands buy-button taps to the adapter's item-child click callback, where the caller
        // handles the purchase.
        helper.addOnClickListener(R.id.adapter_list_pay_item_tv_pay);
        //实际价格
        helper.setText(R.id.adapter_list_pay_item_tv_price, "¥" + item.getMoney() * item.getDiscount());
        // The discounted price shown above is getMoney() times getDiscount(), e.g. 20 and 0.5 give
        // a product of 10, while this view shows getMoney() unchanged.
        TextView tv_srcPrice = (TextView) helper.getView(R.id.adapter_list_pay_item_tv_srcprice);
        //设置删除线
        tv_srcPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //抗锯齿
        tv_srcPrice.getPaint().setAntiAlias(true);
        // setFlags replaced the whole paint flag set with strike-through alone, which is why
        // anti-aliasing was switched back on before this text is set.
        tv_srcPrice.setText("¥" + (item.getMoney()));
        ImageView imageView = (ImageView) helper.getView(R.id.adapter_list_pay_item_iv_image);
        // A non-empty URL is loaded; otherwise an empty load replaces any earlier request and image.
        if (!StringUtils.isEmpty(item.getImg())) {
            Glide.with(mContext).load(item.getImg()).into(imageView);
        } else {
            Glide.with(mContext).load((String) null).into(imageView);
        }
    }
}
