/*
 * Binds DiscountList.Discount offers into purchase rows with an image, name, remaining stock,
 * discounted price, struck-through original price and a buy button. The stock decides the button's
 * label and color. The holder itself handles clicks on the buy button. It reports them through the
 * ShopCenterActivity.OnItemActionListener given to the constructor, using a position stored on the
 * holder during binding.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.ShopCenterActivity;
import com.prinonia.xbd.view.ui.notice.bean.DiscountList;

import com.bumptech.glide.Glide;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListDiscountAdapter extends ItemViewBinder<DiscountList.Discount, ListDiscountAdapter.ViewHolder> {

    /**
     * Set only through the constructor; when null, buy clicks are ignored.
     */
    private ShopCenterActivity.OnItemActionListener listener;

    public ListDiscountAdapter(ShopCenterActivity.OnItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_pay_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscountList.Discount discount) {
        // The position is stored at bind time and read later in onClick, so it stays as it was
        // when this row was last bound.
        holder.position = getPosition(holder);
        holder.nameText.setText("短信/群呼" + discount.getName());
        holder.numText.setText("剩余" + discount.getSurplus_num() + "份");
        // Zero or negative stock shows the sold-out label on a gray background; otherwise the buy
        // label shows on yellow. Both branches set text and color, so a recycled row never keeps
        // the other state. onClick does not check the stock.
        if (discount.getSurplus_num() <= 0) {
            holder.buyButton.setText("已售完");
            holder.buyButton.setBackgroundColor(holder.itemView.getResources().getColor(R.color.color_gray_line));
        } else {
            holder.buyButton.setText("抢购");
            holder.buyButton.setBackgroundColor(holder.itemView.getResources().getColor(R.color.yellow));
        }
        // The shown price is money multiplied by discount, e.g. money 20 and discount 0.5 give a
        // product of 10 after the currency sign.
        holder.priceText.setText("¥" + discount.getMoney() * discount.getDiscount());
        // setFlags replaces all paint flags with strike-through, which drops anti-aliasing; the
        // next line turns it back on.
        holder.srcPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.srcPriceText.getPaint().setAntiAlias(true);
        holder.srcPriceText.setText("¥" + discount.getMoney());

        // The image is only loaded when an image value is present. With no image, a recycled row's
        // ImageView is cleared.
        if (!StringUtils.isEmpty(discount.getImg())) {
            Glide.with(holder.itemView.getContext()).load(discount.getImg()).into(holder.imageView);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    /**
     * Acts as the buy button's click listener, registered once in the constructor rather than on
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        public ImageView imageView;
        public TextView nameText;
        public TextView numText;
        public TextView priceText;
        public TextView srcPriceText;
        public TextView buyButton;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.adapter_list_pay_item_iv_image);
            nameText = view.findViewById(R.id.adapter_list_pay_item_tv_name);
            numText = view.findViewById(R.id.adapter_list_pay_item_tv_num);
            priceText = view.findViewById(R.id.adapter_list_pay_item_tv_price);
            srcPriceText = view.findViewById(R.id.adapter_list_pay_item_tv_srcprice);
            buyButton = view.findViewById(R.id.adapter_list_pay_item_tv_pay);
            buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the buy button is registered with this listener, so only its id is matched, and
            // it reports action code 2.
            switch (view.getId()) {
                case R.id.adapter_list_pay_item_tv_pay:
                    if (listener != null) {
                        listener.onItemAction(2, position);
                    }
                    break;
            }
        }
    }
}
