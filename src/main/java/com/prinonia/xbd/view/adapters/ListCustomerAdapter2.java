/*
 * Binds Customer items in a MultiType list, one row per customer, with an optional group header,
 * mobile, nickname, remark and a trailing icon. The constructor's mode decides whether the group
 * header shows. The selectMode flag decides whether the icon shows the customer's checked state.
 * Clicks are not handled here but passed to an OnItemClickListener with the row's position and a
 * click type.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.Customer;

import app.ui.main.common.util.StringUtils;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomerAdapter2 extends ItemViewBinder<Customer, ListCustomerAdapter2.ViewHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Public and read on every bind, so a change after rows are bound only affects rows bound
     * later.
     */
    public int mode = 1;
    private HashMap<Integer, Boolean> checkedItems = new HashMap<>();
    /**
     * Read only during binding and clicks. setSelectMode does not refresh rows, so callers must
     * trigger a rebind before icons already on screen change.
     */
    private boolean selectMode = false;


    public ListCustomerAdapter2(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_customer_item2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Customer customer) {
        // Mode 1 shows the group header; any other value, such as 2, hides it.
        if (mode == 1) {
            // Visibility is changed only when it differs, since a recycled holder may come from
            // either state.
            if (holder.groupLayout.getVisibility() != View.VISIBLE)
                holder.groupLayout.setVisibility(View.VISIBLE);
            // A customer with an empty group name gets a fixed placeholder label instead of a
            // blank header.
            if (StringUtils.isEmpty(customer.getGroup_name())) {
                holder.groupNameText.setText("未分组客户");
            } else {
                holder.groupNameText.setText(customer.getGroup_name());
            }
        } else {
            if (holder.groupLayout.getVisibility() != View.GONE)
                holder.groupLayout.setVisibility(View.GONE);
        }

        // An empty mobile is written as an empty string, so a recycled row does not keep the
        // previous customer's number.
        if (StringUtils.isEmpty(customer.getMobile())) {
            holder.mobileText.setText("");
        } else {
            holder.mobileText.setText(customer.getMobile());
        }

        holder.nickNameText.setText(customer.getNick_name());
        holder.remarkText.setText(customer.getRemark());


        // In select mode the icon shows the selected or unselected drawable, chosen by
        // customer.isChecked(); otherwise it shows the jump drawable.
        if (selectMode) {
            holder.iconView.setImageResource(customer.isChecked() ? R.drawable.icon_customer_manager_item_selected : R.drawable.icon_customer_manager_item_unselected);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_jump_blue);
        }

        // The position is looked up when the click happens, not at bind time, so it matches the
        // row's current place in the adapter. Nothing is reported when no listener is set.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // selectMode is also read at click time, so a row tapped after switching to
                    // select mode reports 3 even if it was bound in normal mode.
                    itemClickListener.onItemClick(getPosition(holder), selectMode ? 3 : 1);
                }
            }
        });

    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * @param type 1：普通点击，3：选择模式下点击
         */
        void onItemClick(int position, int type);
    }

    /**
     * Holds the row's child views, looked up by id once when the holder is created, so binding
     * only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mobileText;
        public RelativeLayout contentLayout;
        public TextView nickNameText;
        public TextView remarkText;

        public LinearLayout groupLayout;
        public TextView groupNameText;

        public ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.adapter_list_customer_item_rl_content);
            mobileText = view.findViewById(R.id.adapter_list_customer_item_tv_mobile);
            nickNameText = view.findViewById(R.id.adapter_list_customer_item_tv_nickname);
            remarkText = view.findViewById(R.id.adapter_list_customer_item_tv_remark);

            groupLayout = view.findViewById(R.id.adapter_list_customer_item_ll_groupName);
            groupNameText = view.findViewById(R.id.adapter_list_customer_item_tv_groupName);

            iconView = view.findViewById(R.id.iv_customer_item_icon);
        }

    }
}
