/*
 * Binds customer group entries (HttpCusGroupResult.CusGroup) into rows with the group title, a
 * customer count line and a leading visual. The visual is chosen by comparing the title with three
 * fixed names. One of these names gets a colored circle with the title's first character, the
 * other two get their own icon drawables, and every other title also gets the circle. Row clicks
 * go to an OnItemClickListener with the current position. The class is marked @Deprecated;
 * ListCustomerGroupAdapter2 binds the same item type with a different layout.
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
import com.prinonia.xbd.view.widget.CircleView;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class ListCustomerGroupAdapter extends ItemViewBinder<HttpCusGroupResult.CusGroup, ListCustomerGroupAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_customer_group_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpCusGroupResult.CusGroup group) {
        // An empty title is shown as an empty string, so a recycled row does not keep the previous
        // title.
        if (StringUtils.isEmpty(group.getTitle())) {
            holder.groupNameText.setText("");
        } else {
            holder.groupNameText.setText(group.getTitle());
        }

        // A positive count gives the total text, e.g. 8 puts 8 between its prefix and suffix. Zero
        // or a negative count shows a prompt to add customers instead.
        if (group.getNumber() > 0) {
            holder.groupSizeText.setText("总共" + group.getNumber() + "客户");
        } else {
            holder.groupSizeText.setText("给分组里面添加个客户吧");
        }


        // The comparison is exact and case-sensitive, and calling equals on the constant keeps a
        // null title from throwing.
        if ("手机通讯录".equals(group.getTitle())) {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            // The substring call cannot fail here, because the title equals a non-empty constant.
            String headText = group.getTitle().substring(0, 1);
            holder.avatarView.setText(headText);
            holder.avatarView.setCircleColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));
            // The icon is hidden and its image set to transparent, so only the circle shows.
            holder.iconView.setImageResource(R.color.transparent);
        } else if ("白名单".equals(group.getTitle())) {
            holder.avatarView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_customer_red);
        } else if ("黑名单".equals(group.getTitle())) {
            holder.avatarView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_customer_black);
        } else {
            // For any other title, the first character becomes the circle text, e.g. a title VIP
            // shows V. An empty or null title gives an empty circle label, which avoids calling
            // substring on an empty string.
            String headText = StringUtils.isEmpty(group.getTitle()) ? "" : group.getTitle().substring(0, 1);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setText(headText);
            holder.avatarView.setCircleColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));
            // Unlike the first branch, this one leaves the icon's visibility as it is and only
            // swaps its image to transparent.
            holder.iconView.setImageResource(R.color.transparent);
        }


        // The position is read on each click, so it is the holder's current adapter position.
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

    /**
     * Caches the circle, title, count and icon views, found by id once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleView avatarView;
        public TextView groupNameText;
        public TextView groupSizeText;
        public ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.adapter_list_customer_group_item_tv_name);
            groupNameText = view.findViewById(R.id.adapter_list_customer_group_item_tv_groupName);
            groupSizeText = view.findViewById(R.id.adapter_list_customer_group_item_tv_groupSize);
            iconView = view.findViewById(R.id.adapter_list_customer_group_item_imageview);
        }

    }
}
