/*
 * Binds each SMS template (HttpTemplateResult.Templet) to a swipeable row whose root is a
 * LeftSlideView. The content area shows the title, text, review status, failure reason and billing
 * count, next to the pin, unpin, modify, delete and image controls. Nothing is handled here: every
 * click posts a TempletEvent with the row position to the default EventBus for a subscriber
 * elsewhere. Menu actions close the slide menu before posting, and each bind ends by closing it,
 * so a recycled row never appears already open.
 */
package com.prinonia.xbd.view.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.TempletEvent;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.ScreenUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信模板列表
 */
@Deprecated
public class ListTempletItemAdapter extends ItemViewBinder<HttpTemplateResult.Templet, ListTempletItemAdapter.ViewHolder> {

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout's root view must be a LeftSlideView, because the ViewHolder casts the
        // inflated view to that type.
        return new ViewHolder(inflater.inflate(R.layout.adapter_list_temp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpTemplateResult.Templet itemData) {

        // 内容区宽度设为屏幕宽度减 10
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(holder.contentRootView.getContext()) - 10;
        holder.titleView.setText(itemData.getTitle());
        holder.contentView.setText(itemData.getContent());
        int isExamine = itemData.getIs_examine();
        //审核状态 1审核通过 2审核中 其他未通过
        if (isExamine == 1) {
            // The failure reason is cleared and hidden in both passing branches, because a
            // recycled holder may still show an earlier row's reason.
            holder.failReasonView.setText("");
            holder.failReasonView.setVisibility(View.GONE);
            holder.examineStatusView.setText("审核通过");
            holder.examineStatusView.setBackgroundColor(holder.contentRootView.getContext().getResources().getColor(R.color.radiobutton_checked));
        } else if (isExamine == 2) {
            holder.failReasonView.setText("");
            holder.failReasonView.setVisibility(View.GONE);
            holder.examineStatusView.setText("审核中");
            holder.examineStatusView.setBackgroundColor(holder.contentRootView.getContext().getResources().getColor(R.color.temp_examing));
        } else {
            // Every status other than 1 or 2, such as 0 or 3, counts as not passed; the label
            // 未通过原因: appears even when no reason is given.
            holder.examineStatusView.setText("未通过");
            holder.failReasonView.setVisibility(View.VISIBLE);
            holder.examineStatusView.setBackgroundColor(holder.contentRootView.getContext().getResources().getColor(R.color.red));
            if (StringUtils.isEmpty(itemData.getReason())) {
                holder.failReasonView.setText("未通过原因:");
            } else {
                holder.failReasonView.setText("未通过原因:" + itemData.getReason());
            }
        }
        // With a known length the text reads, for example, 共70字,计费1条 with the count in red; a
        // length of 0 or less drops the character count and the red markup.
        if (itemData.getLen() > 0) {
            holder.costView.setText(Html.fromHtml("共" + itemData.getLen() + "字,计费" + "<font color=\"#ff0000\">" + itemData.getNum() + "</font>" + "条"));
        } else {
            holder.costView.setText("计费" + itemData.getNum() + "条");
        }

        // Exactly one of pin and unpin is visible: reorder 0 means not pinned, and any other value
        // means pinned.
        if (itemData.getReorder() == 0) {
            holder.stickView.setVisibility(View.VISIBLE);
            holder.cancelStickView.setVisibility(View.GONE);
        } else {
            holder.cancelStickView.setVisibility(View.VISIBLE);
            holder.stickView.setVisibility(View.GONE);
        }


        // A content click posts action 1 without closing the menu. Pin, unpin and image post
        // actions 2, 3 and 4, each as TempletEvent(0, position, action).
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 1));
            }
        });

        holder.stickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.contentRootView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 2));
            }
        });

        holder.cancelStickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.contentRootView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 3));
            }
        });

        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.contentRootView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 4));
            }
        });

        // Modify uses the two-argument TempletEvent constructor with code 17, not the type-0 form
        // that pin, unpin and image use.
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.contentRootView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(17, getPosition(holder)));
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.contentRootView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 4));
            }
        });

        // Closing the menu at the end resets any menu left open by a row this holder showed
        // before.
        holder.contentRootView.closeMenu();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LeftSlideView contentRootView;
        public LinearLayout contentLayout;
        public TextView titleView;
        public TextView contentView;
        public TextView examineStatusView;
        public TextView costView;
        public TextView stickView;
        public TextView cancelStickView;
        public TextView modifyView;
        public TextView deleteView;
        public LinearLayout imageLayout;
        public TextView failReasonView;

        /**
         * itemView is cast to LeftSlideView, so contentRootView and itemView are the same object;
         * closeMenu calls and context lookups go through it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            contentRootView = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_temp_item_ll_content);
            titleView = itemView.findViewById(R.id.adapter_list_temp_item_tv_tempTitle);
            contentView = itemView.findViewById(R.id.adapter_list_temp_item_tv_tempContent);
            examineStatusView = itemView.findViewById(R.id.adapter_list_temp_item_tv_examineStatus);
            costView = itemView.findViewById(R.id.adapter_list_temp_item_tv_cost);
            stickView = itemView.findViewById(R.id.adapter_list_temp_item_tv_stick);
            cancelStickView = itemView.findViewById(R.id.adapter_list_temp_item_tv_cancelStick);
            modifyView = itemView.findViewById(R.id.adapter_list_temp_item_tv_modify);
            deleteView = itemView.findViewById(R.id.adapter_list_temp_item_tv_delete);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
            failReasonView = itemView.findViewById(R.id.adapter_list_temp_item_tv_failReason);
        }
    }
}
