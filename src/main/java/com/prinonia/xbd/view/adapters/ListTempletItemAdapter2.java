/*
 * Binds each template item into a row with a left-slide menu and fills it from the item: title,
 * content behind a leading icon, review status, billing line, pin or unpin option, and a submit
 * label. Each tap posts a TempletEvent on the default EventBus that carries the row's adapter
 * position and an action code, and most taps close the slide menu first. The `useMode` flag is
 * shared by binding and by the submit tap, so one setting drives both the label and the action
 * code.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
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

public class ListTempletItemAdapter2 extends ItemViewBinder<HttpTemplateResult.Templet, ListTempletItemAdapter2.ViewHolder> {

    /**
     * The bind reads this flag to choose the submit label. The submit listener reads it again when
     * tapped, so changing it without rebinding changes the posted code but not the visible label.
     */
    private boolean useMode = false;

    public void setUseMode(boolean useMode) {
        this.useMode = useMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.adapter_list_temp_item2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpTemplateResult.Templet entity) {
        // The content width is reset on every bind because holders are recycled. It is the screen
        // width minus the `dp_28` dimension.
        int padding = (int) holder.slideView.getContext().getResources().getDimension(R.dimen.dp_28);
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(holder.slideView.getContext()) - padding;

        holder.titleView.setText(entity.getTitle());

        if (!TextUtils.isEmpty(entity.getContent())) {

            // The leading "*" only reserves index 0. The ImageSpan over [0,1) draws the icon in
            // its place, so the text after it starts at index 1.
            SpannableString ss = new SpannableString("*" + entity.getContent());
            Drawable drawable = holder.slideView.getContext().getResources().getDrawable(R.drawable.icon_send_record_copy);
            // ImageSpan draws the drawable within its bounds, so without setBounds the icon would
            // have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(ss);
        } else {
            holder.contentView.setText("");
        }

        // Status 1 and status 2 each get their own text and color. Any other value, including 0,
        // falls to the failure branch. The first two branches clear and hide the reason view so a
        // recycled row does not keep an old reason.
        if (entity.getIs_examine() == 1) {
            holder.failReasonView.setText("");
            holder.failReasonView.setVisibility(View.GONE);
            holder.statusView.setText("审核通过");
            holder.statusView.setTextColor(holder.slideView.getContext().getResources().getColor(R.color.green_new2));
        } else if (entity.getIs_examine() == 2) {
            holder.failReasonView.setText("");
            holder.failReasonView.setVisibility(View.GONE);
            holder.statusView.setText("审核中");
            holder.statusView.setTextColor(holder.slideView.getContext().getResources().getColor(R.color.orange_new));
        } else {
            holder.statusView.setText("审核失败");
            holder.statusView.setTextColor(holder.slideView.getContext().getResources().getColor(R.color.red_new3));
            holder.failReasonView.setVisibility(View.VISIBLE);

            // When the reason is empty, only the label prefix is shown.
            if (StringUtils.isEmpty(entity.getReason())) {
                holder.failReasonView.setText("失败原因:");
            } else {
                holder.failReasonView.setText("失败原因:" + entity.getReason());
            }
        }

        // With a character count, the line shows both the count and the billed number. The number
        // turns red when more than one unit is billed. For example, len 80 and num 2 give "共80字,计费
        // 2 条" with the 2 in #FF2A2A. Without a count, only the billed number is shown, always in
        // blue.
        if (entity.getLen() > 0) {
            String color = "#5C7DFF";
            if (entity.getNum() > 1) {
                color = "#FF2A2A";
            }
            holder.costView.setText(Html.fromHtml("共" + entity.getLen() + "字,计费 <strong><font color='" + color + "'>" + entity.getNum() + "</font></strong> 条"));
        } else {
            holder.costView.setText(Html.fromHtml("计费 <strong><font color='#5C7DFF'>" + entity.getNum() + "</font></strong> 条"));
        }

        // Reorder 0 shows only the pin option, and any other value shows only the unpin option.
        // The two are never visible together.
        if (entity.getReorder() == 0) {
            holder.stickLayout.setVisibility(View.VISIBLE);
            holder.cancelStickLayout.setVisibility(View.GONE);
        } else {
            holder.cancelStickLayout.setVisibility(View.VISIBLE);
            holder.stickLayout.setVisibility(View.GONE);
        }

        if (useMode) {
            holder.submitView.setText("使用");
        } else {
            holder.submitView.setText("复制");
        }

        // This tap posts code 1 without closing the menu. getPosition is called at tap time, so
        // the position is correct even if rows moved after binding.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 1));
            }
        });

        holder.stickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the menu before posting means the row is already collapsed when the
                // subscriber reacts.
                holder.slideView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 2));
            }
        });

        holder.cancelStickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.slideView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 3));
            }
        });

        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.slideView.closeMenu();
                // The image tap and the delete tap both post code 4.
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 4));
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.slideView.closeMenu();
                // Edit uses the two-argument event with code 17 rather than code 0 plus a
                // sub-code.
                EventBus.getDefault().post(new TempletEvent(17, getPosition(holder)));
            }
        });

        holder.submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.slideView.closeMenu();
                // In use mode the submit tap posts the same code 1 as a content tap. Otherwise it
                // posts code 5.
                if (useMode) {

                    EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 1));

                } else {

                    EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 5));
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.slideView.closeMenu();
                EventBus.getDefault().post(new TempletEvent(0, getPosition(holder), 4));
            }
        });

        // Closing at the end of the bind keeps a recycled row from showing the previous item's
        // open menu.
        holder.slideView.closeMenu();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LeftSlideView slideView;
        public LinearLayout contentLayout;
        public TextView titleView;
        public TextView contentView;
        public TextView statusView;
        public TextView costView;
        public LinearLayout stickLayout;
        public LinearLayout cancelStickLayout;
        public LinearLayout deleteLayout;
        public LinearLayout editLayout;
        public TextView modifyView;
        public TextView submitView;
        public LinearLayout imageLayout;
        public TextView failReasonView;

        public ViewHolder(View itemView) {

            super(itemView);
            slideView = itemView.findViewById(R.id.ls_temp_item);
            contentLayout = itemView.findViewById(R.id.adapter_list_temp_item_ll_content);
            titleView = itemView.findViewById(R.id.adapter_list_temp_item_tv_tempTitle);
            contentView = itemView.findViewById(R.id.adapter_list_temp_item_tv_tempContent);
            statusView = itemView.findViewById(R.id.adapter_list_temp_item_tv_examineStatus);
            costView = itemView.findViewById(R.id.adapter_list_temp_item_tv_cost);
            stickLayout = itemView.findViewById(R.id.adapter_list_temp_item_ll_stick);
            cancelStickLayout = itemView.findViewById(R.id.adapter_list_temp_item_ll_cancelStick);
            deleteLayout = itemView.findViewById(R.id.adapter_list_temp_item_ll_delete);
            editLayout = itemView.findViewById(R.id.ll_edit);
            modifyView = itemView.findViewById(R.id.adapter_list_temp_item_tv_modify);
            submitView = itemView.findViewById(R.id.adapter_list_temp_item_tv_submit);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
            failReasonView = itemView.findViewById(R.id.adapter_list_temp_item_tv_failReason);
        }
    }
}
