/*
 * Binds CusGroup entries into a compact row with the group title, its count in parentheses and an
 * icon. The icon is picked by exact title match against four fixed group names, and every other
 * title gets a generic user icon. Clicks are passed to an OnItemClickListener with the row's
 * current position.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomerGroupAdapter2 extends ItemViewBinder<HttpCusGroupResult.CusGroup, ListCustomerGroupAdapter2.ViewHolder> {

    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_customer_group_item2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpCusGroupResult.CusGroup group) {
        // An empty title becomes an empty string, so recycled rows do not show a stale title.
        if (StringUtils.isEmpty(group.getTitle())) {
            holder.titleText.setText("");
        } else {
            holder.titleText.setText(group.getTitle());
        }

        // The count is always shown, including zero; e.g. a count of 12 renders as two spaces
        // followed by (12).
        holder.sizeText.setText("  (" + group.getNumber() + ")");

        // Each check calls equals on the constant, so a null title falls through to the generic
        // icon. Titles that differ in whitespace or case also get the generic icon.
        if ("手机通讯录".equals(group.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_contact);
        } else if ("白名单".equals(group.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_whitelist);
        } else if ("黑名单".equals(group.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_blacklist);
        } else if ("未分组".equals(group.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_unkown);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_user);
        }


        // getPosition is called inside the click, so a row that moved since binding reports its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getPosition(holder));
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconView;
        public TextView sizeText;


        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.adapter_list_customer_group_item_tv_groupName);
            sizeText = view.findViewById(R.id.adapter_list_customer_group_item_tv_groupSize);
            iconView = view.findViewById(R.id.adapter_list_customer_group_item_imageview);
        }

    }
}
