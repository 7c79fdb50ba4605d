/*
 * Binds discount packages into card rows: an optional image, a distinct header for the row at
 * adapter position 0, up to three buyer avatars, name, remaining count, discounted and
 * struck-through prices, sales count and a status label. A zero or negative remaining count
 * disables the card, and card taps go to the adapter's item-child click callback.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dravedex.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.DiscountList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ui.main.common.util.StringUtils;

import java.util.List;

public class DiscountListAdapter2 extends BaseQuickAdapter<DiscountList.Discount, BaseViewHolder> {
    public DiscountListAdapter2(@Nullable List<DiscountList.Discount> data) {
        super(R.layout.adapter_list_pay_item2, data);
    }

    /**
     * Builds a circle-cropped request for a drawable resource; it serves as each avatar's
     * thumbnail, so the resource shows, cropped to match, until the avatar URL finishes loading.
     */
    private static RequestBuilder<Drawable> createPlaceholder(Context context, @DrawableRes int placeholderId) {
        return Glide.with(context)
                .load(placeholderId)
                .apply(new RequestOptions().circleCrop());
    }

    @Override
    public void convert(BaseViewHolder helper, DiscountList.Discount item) {
        ImageView imageView = (ImageView) helper.getView(R.id.adapter_list_pay_item_iv_image);
        // With no image URL, the pending request is cleared first so a load started for an earlier
        // item on this recycled view cannot land later; then the view is emptied.
        if (!StringUtils.isEmpty(item.getImg())) {
            Glide.with(mContext).load(item.getImg()).into(imageView);
        } else {
            Glide.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
        }

        // Only the row at adapter position 0 shows cc_sign_head and gets the head2 background;
        // every other row hides it and gets head4.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.cc_sign_head, true);
            helper.setBackgroundRes(R.id.ll_content_details, R.drawable.bg_sign_super_head2);
        } else {
            helper.setGone(R.id.cc_sign_head, false);
            helper.setBackgroundRes(R.id.ll_content_details, R.drawable.bg_sign_super_head4);
        }

        List<String> avatars = item.getAvatar();
        // A null list leaves the three avatar views as an earlier bind left them; three or more
        // entries load only the first three, and a shorter list blanks all three.
        if (avatars != null) {
            ImageView user1 = helper.getView(R.id.iv_item_user1);
            ImageView user2 = helper.getView(R.id.iv_item_user2);
            ImageView user3 = helper.getView(R.id.iv_item_user3);
            if (avatars.size() >= 3) {
                Glide.with(mContext).load(avatars.get(0)).thumbnail(createPlaceholder(mContext, R.mipmap.ic_launcher)).circleCrop()
                        .into(user1);
                Glide.with(mContext).load(avatars.get(1)).thumbnail(createPlaceholder(mContext, R.mipmap.ic_launcher)).circleCrop()
                        .into(user2);
                Glide.with(mContext).load(avatars.get(2)).thumbnail(createPlaceholder(mContext, R.mipmap.ic_launcher)).circleCrop()
                        .into(user3);
            } else {
                user1.setImageDrawable(null);
                user2.setImageDrawable(null);
                user3.setImageDrawable(null);
            }
        }



        helper.setText(R.id.adapter_list_pay_item_tv_name, "短信/群呼" + item.getName());
        helper.setText(R.id.adapter_list_pay_item_tv_num, "剩余 " + item.getSurplus_num() + " 份");
        //实际价格
        helper.setText(R.id.adapter_list_pay_item_tv_price, " " + item.getMoney() * item.getDiscount());
        // 销量
        helper.setText(R.id.adapter_list_pay_item_tv_buy_num, item.getTotal() + "人已购买");
        //  原价
        TextView tv_srcPrice = (TextView) helper.getView(R.id.adapter_list_pay_item_tv_srcprice);
        //设置删除线
        tv_srcPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //抗锯齿
        tv_srcPrice.getPaint().setAntiAlias(true);
        // setFlags set strike-through as the only paint flag, so anti-aliasing was turned back on
        // before the original price is written after the ¥ sign.
        tv_srcPrice.setText("¥ " + (item.getMoney()));
        CCardView rc_content = (CCardView) helper.getView(R.id.cc_item_content);


        // Both branches set the status text and the card's enabled state, so a recycled card never
        // keeps the previous item's sold-out state.
        if (item.getSurplus_num() <= 0) {
            helper.setText(R.id.tv_item_status, "已售罄");
            rc_content.setEnabled(false);
        } else {
            helper.setText(R.id.tv_item_status, "热卖中");
            rc_content.setEnabled(true);
        }
        helper.addOnClickListener(R.id.cc_item_content);
    }
}
