/*
 * Binds one HttpTakeResult.TakeList record into a swipeable list row and reports taps on that row
 * through EventBus. onCreateViewHolder inflates the row and ViewHolder looks up its views.
 * onBindViewHolder then fills text, colours and visibility from the record, asks CustomerHelper
 * for the customer role, and wires click listeners that post StockManageEvent codes with the row's
 * position. While binding it also stores the image URL, or an empty string, as the item view's
 * tag. The shared swipeListener later reads that tag and loads the image with Glide when the row
 * is slid open, so each row must be bound before it can be opened.
 */
package com.prinonia.xbd.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.helper.ColorUtils;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Row binder for the multitype list; the whole row is a LeftSlideView whose hidden side holds the
 * image and action buttons.
 */
@Deprecated
public class ListLongSearchAdapter extends ItemViewBinder<HttpTakeResult.TakeList, ListLongSearchAdapter.ViewHolder> {

    /**
     * The inflated root becomes the ViewHolder's slide layout. attachToRoot is false because
     * RecyclerView attaches item views itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.adapter_list_long_search_item, parent, false);
        return (new ViewHolder(itemView));
    }

    /**
     * Every field is set in both its present and absent case, because recycled holders still carry
     * the previous record's text, colours and visibility.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final HttpTakeResult.TakeList takeList) {

        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        // Makes the content pane nearly as wide as the screen, so the swipe menu sits beyond it;
        // for example, a 1080 px screen gives 1070 px. Setting the width here, before layout,
        // means no separate request is needed.
        holder.contentLayout.getLayoutParams().width = screenWidth - 10;

        holder.checkImage.setSelected(takeList.isChecked());
        // A missing send number shows a fixed placeholder character rather than an empty field.
        if (StringUtils.isEmpty(takeList.getSend_no())){
            holder.sendNoText.setText("无");
        }else {
            holder.sendNoText.setText(takeList.getSend_no());
        }

        // The label and its value turn the checked colour together, matching the selected state of
        // checkImage.
        if (takeList.isChecked()) {
            holder.sendNoText.setTextColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));
            holder.sendNoTipText.setTextColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));
        } else{
            holder.sendNoText.setTextColor(holder.itemView.getResources().getColor(R.color.text_default));
            holder.sendNoTipText.setTextColor(holder.itemView.getResources().getColor(R.color.text_default));
        }

        if (TextUtils.isEmpty(takeList.getMobile())){
            holder.phoneText.setText("");
        } else {
            holder.phoneText.setText(takeList.getMobile());
        }

        // A missing ticket number shows the same placeholder and hides the copy button, since
        // there is nothing to copy. The visibility checks only skip calls that would change
        // nothing.
        if (StringUtils.isEmpty(takeList.getTicket_no())){
            holder.ticketNoText.setText("无");
            if (holder.copyTicketText.getVisibility() != View.GONE) {
                holder.copyTicketText.setVisibility(View.GONE);
            }
        } else {
            holder.ticketNoText.setText(takeList.getTicket_no());
            if (holder.copyTicketText.getVisibility() != View.VISIBLE) {
                holder.copyTicketText.setVisibility(View.VISIBLE);
            }
        }

        // The send time comes only from the first content entry. A null or empty content list, or
        // a blank time, clears the field.
        if (takeList.getContent() != null && takeList.getContent().size() > 0) {
            if (!StringUtils.isEmpty(takeList.getContent().get(0).getCreate_time())){
                holder.sendTimeText.setText(takeList.getContent().get(0).getCreate_time());
            } else {
                holder.sendTimeText.setText("");
            }
        } else {
            holder.sendTimeText.setText("");
        }

        // The pickup time is also read from the first entry, but it is blanked when receive_state
        // is 2. For example, a record with receive_state 2 shows no time even if one is present.
        if (takeList.getReceive_state() != 2 && takeList.getContent() != null && takeList.getContent().size() > 0) {
            if (!StringUtils.isEmpty(takeList.getContent().get(0).getTime())){
                holder.takeTimeText.setText(takeList.getContent().get(0).getTime());
            } else {
                holder.takeTimeText.setText("");
            }
        } else {
            holder.takeTimeText.setText("");
        }

        // The WeChat line is hidden when empty. Otherwise it gets a leading icon with 10 px of
        // padding.
        if (StringUtils.isEmpty(takeList.getWxMessage())){
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(takeList.getWxMessage());
            holder.wechatText.setVisibility(View.VISIBLE);
            holder.wechatText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx), null, null, null);
            holder.wechatText.setCompoundDrawablePadding(10);
        }

        if (StringUtils.isEmpty(takeList.getFailMessage())){
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(takeList.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        // With no hang-up reason, the status shows the label mapped from send_state and has no
        // icon. With a reason, the reason text is shown, and the WeChat icon appears only when
        // wx_first is "1" and sms_send is 0.
        if (StringUtils.isEmpty(takeList.getHungupreason())){
            holder.sendStatusText.setText(getSendStateText(takeList.getSend_state()));
            holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.sendStatusText.setCompoundDrawablePadding(0);
        } else {
            holder.sendStatusText.setText(takeList.getHungupreason());
            if (takeList.getWx_first().equals("1") && takeList.getSms_send() == 0){
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx), null, null, null);
                holder.sendStatusText.setCompoundDrawablePadding(10);
            } else {
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.sendStatusText.setCompoundDrawablePadding(0);
            }
        }
        // The colour always follows send_state, even when the hang-up reason is the text shown.
        holder.sendStatusText.setTextColor(getStatusColor(holder.itemView.getContext(), takeList.getSend_state()));

        // The call status row exists only when a call hang-up reason is present, and it takes its
        // colour from call_state through the same colour map.
        if (StringUtils.isEmpty(takeList.getCall_hungupreason())){
            holder.callStatusText.setVisibility(View.GONE);
        } else{
            holder.callStatusText.setVisibility(View.VISIBLE);
            holder.callStatusText.setText(takeList.getCall_hungupreason());
            holder.callStatusText.setTextColor(getStatusColor(holder.itemView.getContext(), takeList.getCall_state()));
        }


        // receive_state drives both the circle colour, via ColorUtils, and its label, via
        // getReceiveStateText.
        holder.notifyStateView.setCircleColor(ColorUtils.getLevelColor(holder.itemView.getContext(), takeList.getReceive_state()));
        holder.notifyStateView.setText(getReceiveStateText(takeList.getReceive_state()));

        // The prefix label is always written, so an empty body still shows the label alone.
        if (takeList.getContent() != null && takeList.getContent().size() > 0){
            if (!StringUtils.isEmpty(takeList.getContent().get(0).getContent())){
                holder.showContentText.setText("发送内容："+takeList.getContent().get(0).getContent());
            } else {
                holder.showContentText.setText("发送内容：");
            }
        } else {
            holder.showContentText.setText("发送内容：");
        }

        // Shows or hides the body by the record's isShowContent flag, and touches visibility only
        // when it differs.
        if (takeList.isShowContent() && holder.showContentText.getVisibility() != View.VISIBLE){
            holder.showContentText.setVisibility(View.VISIBLE);
        } else {
            if (!takeList.isShowContent() && holder.showContentText.getVisibility() != View.GONE) {
                holder.showContentText.setVisibility(View.GONE);
            }
        }

        // Only an uploaded record (is_upload == 1) with a URL gets an image. The tag always ends
        // up non-null, which swipeListener relies on when it calls toString on it. An empty tag
        // makes onOpen skip loading.
        if ((takeList.getIs_upload() == 1) && (!StringUtils.isEmpty(takeList.getUrl()))){
            holder.itemView.setTag(takeList.getUrl());
            holder.imageView.setVisibility(View.VISIBLE);
        }else {
            holder.itemView.setTag("");
            holder.imageView.setVisibility(View.GONE);
        }

        holder.zidNameText.setText(takeList.getZid_nickname());
        holder.zzidNameText.setText(takeList.getZzid_nickname());

        // Always hidden in this row, although a click listener is still attached below.
        holder.repeatNumText.setVisibility(View.GONE);

        // The role is read only after this call has been given the record.
        CustomerHelper.getInstance(holder.itemView.getContext()).fillTakeListRole(takeList);

        // The branches are checked in order: no role; the first named group with a gid (red icon);
        // the second named group with a gid (black icon); any role with a cid (green initial
        // circle); and otherwise a plain role badge.
        if (takeList.getRole() == null) {
            holder.groupIconImage.setVisibility(View.GONE);
            holder.groupNameView.setVisibility(View.GONE);
            holder.roleText.setVisibility(View.GONE);
        } else {
            holder.roleText.setVisibility(View.VISIBLE);
            if (StringUtils.isEqual("白名单", takeList.getRole().getGroup_name()) && !StringUtils.isEmpty(takeList.getRole().getGid())) {
                // The transparent background clears any badge drawable left on a recycled view by
                // the last branch.
                holder.roleText.setBackgroundColor(Color.TRANSPARENT);

                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconImage.setVisibility(View.VISIBLE);
                holder.groupIconImage.setImageResource(R.drawable.icon_customer_red);

                // When the nickname is empty, a fixed fallback label is shown instead.
                if (StringUtils.isEmpty(takeList.getRole().getNick_name())) {
                    holder.roleText.setText("老客户");
                } else {
                    holder.roleText.setText(takeList.getRole().getNick_name());
                }
            } else if (StringUtils.isEqual("黑名单", takeList.getRole().getGroup_name()) && !StringUtils.isEmpty(takeList.getRole().getGid())) {
                holder.roleText.setBackgroundColor(Color.TRANSPARENT);

                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconImage.setVisibility(View.VISIBLE);
                holder.groupIconImage.setImageResource(R.drawable.icon_customer_black);

                if (StringUtils.isEmpty(takeList.getRole().getNick_name())) {
                    holder.roleText.setText("老客户");
                } else {
                    holder.roleText.setText(takeList.getRole().getNick_name());
                }
            } else if (!StringUtils.isEmpty(takeList.getRole().getCid())) {
                holder.roleText.setBackgroundColor(Color.TRANSPARENT);

                holder.groupNameView.setVisibility(View.VISIBLE);
                holder.groupIconImage.setVisibility(View.GONE);
                // With a cid but no group name, the circle is hidden if there is also no nickname.
                // Otherwise it shows a fixed placeholder character.
                if (StringUtils.isEmpty(takeList.getRole().getGroup_name())) {
                    if (TextUtils.isEmpty(takeList.getRole().getNick_name())) {
                        holder.groupNameView.setVisibility(View.GONE);
                    } else {
                        holder.groupNameView.setText("未");
                    }
                } else {
                    // Uses the group name's first character; for example, a group named "VIP"
                    // shows "V".
                    String groupInitial = takeList.getRole().getGroup_name().substring(0, 1);
                    holder.groupNameView.setText(groupInitial);
                }

                if (StringUtils.isEmpty(takeList.getRole().getNick_name())) {
                    holder.roleText.setText("老客户");
                } else {
                    holder.roleText.setText(takeList.getRole().getNick_name());
                }

                holder.groupNameView.setCircleColor(Color.parseColor("#4cd964"));
            } else {
                // The badge background depends on whether the role has a mobile number. The
                // nickname is set as is, without the fallback used by the branches above.
                if (StringUtils.isEmpty(takeList.getRole().getMobile())) {
                    holder.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                } else {
                    holder.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                }
                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconImage.setVisibility(View.GONE);
                holder.roleText.setText(takeList.getRole().getNick_name());
            }
        }

        // Each listener posts StockManageEvent(0, code, position): 2 for the image, 4 for call, 0
        // for the content, 21 for show/hide, 23 for copy ticket and 5 for group or repeat.
        // getPosition runs when the tap happens, so it reflects the row's current position rather
        // than its position at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 2, getPosition(holder)));
            }
        });

        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 4, getPosition(holder)));
                // Closes the slid-open menu after the event is posted, so the row returns to its
                // normal state.
                holder.slideLayout.closeMenu();
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 0, getPosition(holder)));
                holder.slideLayout.closeMenu();
            }
        });

        // The toggle label follows the same isShowContent flag that set the body's visibility
        // above.
        if (takeList.isShowContent()){
            holder.showHideText.setText("隐藏内容");
        } else {
            holder.showHideText.setText("显示全部");
        }

        holder.showHideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 21, getPosition(holder)));
            }
        });

        holder.notifyStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.copyTicketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 23, getPosition(holder)));
            }
        });

        // Delegates to onRepeatClick, which posts the same code as the group name layout.
        holder.repeatNumText.setOnClickListener(view -> {
            onRepeatClick(holder, view);
        });

        holder.groupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 5, getPosition(holder)));
                holder.slideLayout.closeMenu();
            }
        });

        // Closing on each bind keeps a recycled row that was left open from reappearing open.
        // Every row gets the same listener instance.
        holder.slideLayout.closeMenu();
        holder.slideLayout.setSlidingListener(swipeListener);
    }

    /**
     * One listener is shared by all rows and keeps no per-row state. It reads everything from the
     * view it is given, including the tag set in onBindViewHolder.
     */
    private LeftSlideView.SlidingListener swipeListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onOpen(View v) {
            ImageView imageView = v.findViewById(R.id.adapter_list_long_search_item_iv_image);
            String url = v.getTag().toString();
            // Loads only when there is a URL and ScreenUtils.canLoadImage allows it, and only
            // while the context is an Activity that is not finishing.
            if (!StringUtils.isEmpty(url) && ScreenUtils.canLoadImage(v.getContext(), imageView)){
                Context context = v.getContext();
                if (context != null && (context instanceof Activity)) {
                    if (!((Activity) context).isFinishing()) {
                        RequestOptions requestOptions = new RequestOptions();
                        // The launcher icon is shown both while loading and when the load fails.
                        requestOptions = requestOptions.placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher);

                        // Both callbacks return false, so Glide still applies its normal handling:
                        // it sets the resource or the error drawable on the target.
                        final RequestBuilder<Drawable> requestBuilder = Glide.with(v.getContext()).load(url)
                                .apply(requestOptions)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                });


                        /*
                            动画
                         */
                        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

                        // Shows a thumbnail at 10% of full size first, then cross-fades to the
                        // full image over 300 ms.
                        requestBuilder
                                .thumbnail(0.1f)
                                .transition(DrawableTransitionOptions.withCrossFade(transitionFactory))
                                .into(imageView);
                    }
                }
            }

        }

        @Override
        public void onClose(LeftSlideView v) {
            // Resets the slide state whenever a row closes.
            v.resetSlideState();
        }
    };

    /**
     * Maps send_state to a label. An unknown value gets the same label as 0; for example, 7 falls
     * to default and returns the case 0 text.
     */
    private String getSendStateText(int sendStatus){
        switch (sendStatus){
            case 0:
                return "全部";
            case 1:
                return "已发送";
            case 2:
                return "发送成功";
            case 3:
                return "发送失败";
            case 4:
                return "已回复";
            default:
                return "全部";
        }
    }

    /**
     * Values 0, 2 and any unlisted value, such as 1, all share one label. Only 3, 4 and 5 have
     * their own labels.
     */
    public String getReceiveStateText(int takeStatus){
        switch (takeStatus){
            case 0:
                return "未取件";
            case 2:
                return "未取件";
            case 3:
                return "已取件";
            case 4:
                return "代签收";
            case 5:
                return "拒收";
            default:
                return "未取件";
        }
    }

    /**
     * Shared by send_state and call_state. Values 1 to 4 have their own colours, and 0 and
     * anything else use black.
     */
    private int getStatusColor(Context context, int status){
        switch (status){
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    /**
     * Same event code (5) and menu close as the group name layout's listener.
     */
    private void onRepeatClick(ViewHolder holder, View v) {
        EventBus.getDefault().post(new StockManageEvent(0, 5, getPosition(holder)));
        holder.slideLayout.closeMenu();
    }

    /**
     * The inner class fields hold direct references to the row's views, so binding does no further
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideLayout;

        public LinearLayout contentLayout, callPhoneLayout, imageLayout, groupNameLayout;
        public ImageView checkImage, imageView, groupIconImage;
        public TextView sendNoTipText, sendNoText, phoneText, ticketNoText, copyTicketText, sendTimeText, takeTimeText, showContentText, showHideText, wechatText, failText, sendStatusText, callStatusText, roleText, repeatNumText;
        public CircleView groupNameView, notifyStateView;
        private TextView zidNameText;
        private TextView zzidNameText;

        public ViewHolder(View itemView) {
            super(itemView);

            // The layout's root must be a LeftSlideView, or this cast throws ClassCastException.
            slideLayout = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_long_search_item_ll_content);
            checkImage = itemView.findViewById(R.id.adapter_list_long_search_item_iv_check);
            sendNoTipText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_sendNoTip);
            sendNoText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_sendNo);
            callPhoneLayout = itemView.findViewById(R.id.adapter_list_long_search_item_ll_callPhone);
            phoneText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_phone);
            ticketNoText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_ticketNo);
            copyTicketText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_copyTicketNo);
            sendTimeText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_sendTime);
            takeTimeText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_takeTime);
            notifyStateView = itemView.findViewById(R.id.adapter_list_long_search_item_notifyState);
            showContentText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_showContent);
            showHideText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_showHide);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
            // This is the same view id that swipeListener looks up by itself when a row opens.
            imageView = itemView.findViewById(R.id.adapter_list_long_search_item_iv_image);
            sendStatusText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_sendStatus);
            wechatText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_wechat);
            failText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_fail);
            callStatusText = itemView.findViewById(R.id.adapter_list_long_search_item_tv_callStatus);
            groupIconImage = itemView.findViewById(R.id.iv_groupName);
            groupNameView = itemView.findViewById(R.id.tv_groupName);
            roleText = itemView.findViewById(R.id.tv_role);
            repeatNumText = itemView.findViewById(R.id.tv_repeatNum);
            zidNameText = itemView.findViewById(R.id.tv_zid_name_2);
            zzidNameText = itemView.findViewById(R.id.tv_zzid_name_2);
            groupNameLayout = itemView.findViewById(R.id.ll_groupName);
        }
    }
}
