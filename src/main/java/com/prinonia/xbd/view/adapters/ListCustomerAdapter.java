/*
 * Binds customer rows inside a left-swipe container, in one of two display modes set at
 * construction. Mode 1 shows a group-name header, hides the swipe-revealed image area and gives
 * the content the full screen width. Any other mode hides the header, shows the image area and
 * makes the content 10 pixels narrower. Taps on the content or the image area go to one optional
 * listener with a type code, and the image tap also closes the swipe menu.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.Customer;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 废弃
 */
@Deprecated
public class ListCustomerAdapter extends ItemViewBinder<Customer, ListCustomerAdapter.ViewHolder> {

    /**
     * Optional; when it is null, taps still run, but only the swipe menu closes.
     */
    private ItemActionListener clickListener;

    /**
     * Compared only with 1 in onBindViewHolder; every other value gets the non-header layout.
     */
    public int displayMode = 1;//1:分组名称

    public ListCustomerAdapter(int displayMode) {
        super();
        this.displayMode = displayMode;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Customer item) {

        // Each visibility is changed only when it differs from the wanted state, so rebinding a
        // row already in that state leaves it untouched.
        if (displayMode == 1) {
            if (holder.groupNameLayout.getVisibility() != View.VISIBLE) {
                holder.groupNameLayout.setVisibility(View.VISIBLE);
            }
            if (holder.itemImageLayout.getVisibility() != View.GONE) {
                holder.itemImageLayout.setVisibility(View.GONE);
            }
            // An empty group name shows a fixed label for customers with no group, instead of a
            // blank header.
            if (StringUtils.isEmpty(item.getGroup_name())) {
                holder.groupNameText.setText("未分组客户");
            } else {
                holder.groupNameText.setText(item.getGroup_name());
            }
            // The content width is set directly on the existing layout params, so it follows the
            // device screen width in pixels, not the parent's width.
            int scrrenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
            holder.contentLayout.getLayoutParams().width = scrrenWidth;
        } else {
            if (holder.groupNameLayout.getVisibility() != View.GONE) {
                holder.groupNameLayout.setVisibility(View.GONE);
            }
            if (holder.itemImageLayout.getVisibility() != View.VISIBLE) {
                holder.itemImageLayout.setVisibility(View.VISIBLE);
            }

            int scrrenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
            // For example, on a 1080-pixel-wide screen the content becomes 1070 pixels wide in
            // this mode.
            holder.contentLayout.getLayoutParams().width = scrrenWidth - 10;
        }


        if (StringUtils.isEmpty(item.getMobile())) {
            holder.mobileText.setText("");
        } else {
            holder.mobileText.setText(item.getMobile());
        }

        // Empty nickname and remark values show prompt text asking the user to add one, instead of
        // leaving the line blank.
        if (StringUtils.isEmpty(item.getNick_name())) {
            holder.nicknameText.setText("给客户添加个用户名吧");
        } else {
            holder.nicknameText.setText(item.getNick_name());
        }

        if (StringUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setText("给客户添加个备注吧");
        } else {
            holder.remarkText.setText(item.getRemark());
        }

        // The image area reports type 2, and the content area reports type 1; the listener uses
        // these codes to pick the action.
        holder.itemImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemAction(getDeletePosition(ListCustomerAdapter.this, holder), 2);
                }
                // The menu is closed whether or not a listener is set, so the row slides back
                // after every image tap.
                holder.slideView.closeMenu();
            }
        });

        // The content area reports type 1, with the position read when the tap happens.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemAction(getContentPosition(ListCustomerAdapter.this, holder), 1);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_customer_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        this.clickListener = listener;
    }

    /**
     * type is 1 for a content tap and 2 for an image-area tap.
     */
    public interface ItemActionListener {
        void onItemAction(int position, int type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mobileText, nicknameText, remarkText;
        public RelativeLayout contentLayout;
        public LeftSlideView slideView;

        public LinearLayout groupNameLayout;
        public TextView groupNameText;
        public LinearLayout itemImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast assumes the root of adapter_list_customer_item is a LeftSlideView; a
            // different root type would throw ClassCastException when the holder is created.
            slideView = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_customer_item_rl_content);
            mobileText = itemView.findViewById(R.id.adapter_list_customer_item_tv_mobile);
            nicknameText = itemView.findViewById(R.id.adapter_list_customer_item_tv_nickname);
            remarkText = itemView.findViewById(R.id.adapter_list_customer_item_tv_remark);

            groupNameLayout = itemView.findViewById(R.id.adapter_list_customer_item_ll_groupName);
            groupNameText = itemView.findViewById(R.id.adapter_list_customer_item_tv_groupName);
            itemImageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
        }
    }

    /**
     * getDeletePosition and getContentPosition both return outer.getPosition(holder); the name
     * only marks which tap asked.
     */
    public static int getDeletePosition(ListCustomerAdapter outer, RecyclerView.ViewHolder holder) {
        return outer.getPosition(holder);
    }

    public static int getContentPosition(ListCustomerAdapter outer, RecyclerView.ViewHolder holder) {
        return outer.getPosition(holder);
    }

    /**
     * Gives static callers access to the private listener field.
     */
    public static ItemActionListener getClickListener(ListCustomerAdapter outer) {
        return outer.clickListener;
    }
}
