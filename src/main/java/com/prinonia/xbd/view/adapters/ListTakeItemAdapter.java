/*
 * Binds each HttpTakeResult.TakeList record into one swipeable row of a MultiType list.
 * onBindViewHolder fills texts, colors, visibility and the customer-group badge, then wires each
 * tappable view to post a StockManageEvent on the default EventBus. Each event carries 0, an
 * action code and the row position, looked up through getPosition when the click happens. The
 * shared slideListener loads the row photo with Glide only after a slide, reading the URL that
 * binding stores in the item view's tag. Because of that, binding must run before any slide, and
 * the tag must hold either the URL or an empty string.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import me.drakeet.multitype.ItemViewBinder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

@Deprecated
public class ListTakeItemAdapter extends ItemViewBinder<HttpTakeResult.TakeList, ListTakeItemAdapter.ViewHolder> {

    /**
     * A single listener instance is shared by every row; onBindViewHolder attaches it again at the
     * end of each bind, so its callbacks read all row data from the view passed in, never from
     * adapter state.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideStart(LeftSlideView slideView) {
            // Delegates entirely to LeftSlideView.reset on the row whose slide is starting; what
            // reset restores is defined by that widget.
            slideView.reset();
        }

        @Override
        public void onViewSlide(View slideView) {  //图片可见时加载图片

            // Looks up the image from the slid row itself, so the same listener works for
            // whichever recycled row fires it.
            ImageView imageView = slideView.findViewById(R.id.adapter_list_take_manage_item_iv_image);
            // Relies on onBindViewHolder having set the tag to the URL or to an empty string; a
            // row that was never bound has no tag, and toString would throw.
            String url = slideView.getTag().toString();
            // Loads only when a URL exists and ScreenUtils reports the image view visible. Rows
            // without a photo, or whose image is off screen, therefore start no network request.
            if (!StringUtils.isEmpty(url) && ScreenUtils.isViewVisible(slideView.getContext(), imageView)) {
                Context context = slideView.getContext();
                // Only an Activity context that is not finishing gets a request, so Glide is never
                // started against a screen that is being closed; other context types are skipped
                // silently.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        // The launcher icon serves as both the placeholder and the error image, so
                        // a failed load still shows a drawable rather than an empty view.
                        RequestBuilder<Drawable> imageRequest = Glide.with(slideView.getContext())
                                .load(url)
                                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher))
                                .listener(new RequestListener<Drawable>() {
                                    // Returning false from both callbacks lets Glide continue its
                                    // default handling: the loaded or error drawable is still put
                                    // into the target.
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                });
                        // Fades over 300 ms; enabling cross-fade also fades the placeholder out
                        // while the real image fades in.
                        DrawableCrossFadeFactory crossFade = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                        // thumbnail(0.1f) requests a copy at one tenth of the target size
                        // alongside the full load, so a low-resolution preview can appear first.
                        imageRequest.thumbnail(0.1f)
                                .transition(DrawableTransitionOptions.withCrossFade(crossFade))
                                .into(imageView);
                    }
                }

            }

        }
    };


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout root must
        // be a LeftSlideView, since the ViewHolder casts it to one.
        View itemLayout = inflater.inflate(R.layout.adapter_list_take_manage_item, parent, false);
        return new ViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpTakeResult.TakeList list) {

        //根据屏幕宽度设置内容宽度
        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        // Sizes the content part from the screen width minus 10 px; for example, a 1080 px screen
        // gives a 1070 px content width. The value is written straight into the existing
        // LayoutParams on every bind.
        holder.contentLayout.getLayoutParams().width = screenWidth - 10;  //滑动框的大小

        //select
        holder.checkIcon.setSelected(list.isChecked());

        //sendNO
        if (StringUtils.isEmpty(list.getSend_no())) {
            // An empty send number is shown as "无", never as a blank field.
            holder.sendNo.setText("无");
        } else {
            holder.sendNo.setText(list.getSend_no());
        }
        // Checked rows color both the number and its label; both branches must set the color
        // because recycled rows keep the previous row's color.
        if (list.isChecked()) {  //设置选中时字体颜色
            holder.sendNo.setTextColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));
            holder.sendNoTip.setTextColor(holder.itemView.getResources().getColor(R.color.radiobutton_checked));

        } else {
            holder.sendNo.setTextColor(holder.itemView.getResources().getColor(R.color.text_default));
            holder.sendNoTip.setTextColor(holder.itemView.getResources().getColor(R.color.text_default));

        }




        //phone
        if (TextUtils.isEmpty(list.getMobile()))
            holder.phone.setText("");
        else
            holder.phone.setText(list.getMobile());

        //ticketNo
        if (StringUtils.isEmpty(list.getTicket_no())) {
            // With no ticket number the copy button is hidden; visibility is changed only when it
            // differs, and both branches set it so a recycled row never shows a stale button.
            holder.ticketNo.setText("无");
            if (holder.copyTicketNo.getVisibility() != View.GONE) {
                holder.copyTicketNo.setVisibility(View.GONE);
            }
        } else {
            holder.ticketNo.setText(list.getTicket_no());
            if (holder.copyTicketNo.getVisibility() != View.VISIBLE) {
                holder.copyTicketNo.setVisibility(View.VISIBLE);
            }
        }

        //sendTime   content
        if (list.getContent() != null && list.getContent().size() > 0) {
            // Only the first content entry supplies the send time; a null or empty content list,
            // or an empty create_time, leaves the field blank.
            if (!StringUtils.isEmpty(list.getContent().get(0).getCreate_time())) {
                holder.sendTime.setText(list.getContent().get(0).getCreate_time());
            } else {
                holder.sendTime.setText("");
            }
        } else {
            holder.sendTime.setText("");
        }
        //takeTime
        if (list.getReceive_state() != 2) {
            if (list.getContent() != null && list.getContent().size() > 0) {
                if (!StringUtils.isEmpty(list.getContent().get(0).getTime())) {
                    holder.takeTime.setText(list.getContent().get(0).getTime());
                } else {
                    holder.takeTime.setText("");
                }
            } else {
                holder.takeTime.setText("");
            }
        } else {
            holder.takeTime.setText("");
        }

        //微信提醒
        if (StringUtils.isEmpty(list.getWxMessage())) {
            // Text is cleared as well as hidden, so no stale message survives when the row is
            // reused.
            holder.wechat.setText("");
            holder.wechat.setVisibility(View.GONE);
        } else {
            holder.wechat.setText(list.getWxMessage());
            holder.wechat.setVisibility(View.VISIBLE);
            // The WeChat icon sits to the left of the text with 10 px padding; other branches
            // below reset drawables explicitly because rows are recycled.
            holder.wechat.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx), null, null, null);
            holder.wechat.setCompoundDrawablePadding(10);
        }
        //失败原因
        if (StringUtils.isEmpty(list.getFailMessage())) {
            holder.fail.setText("");
            holder.fail.setVisibility(View.GONE);
        } else {
            holder.fail.setText(list.getFailMessage());
            holder.fail.setVisibility(View.VISIBLE);
        }


        //sendStatus
        if (StringUtils.isEmpty(list.getHungupreason())) {

            // With no hang-up reason the text comes from getSendStateText, and any icon left from
            // an earlier bind is removed.
            holder.sendStatus.setText(getSendStateText(list.getSend_state()));
            holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.sendStatus.setCompoundDrawablePadding(0);
        } else {
            // The hang-up reason replaces the state text. The WeChat icon is added only when
            // getWx_first() equals "1" and getSms_send() is 0, and getWx_first() must be non-null
            // on this path.
            holder.sendStatus.setText(list.getHungupreason());
            //微信前置判断
            if (list.getWx_first().equals("1") && list.getSms_send() == 0) {   //微信优先且未发送短信

                holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx), null, null, null);
                holder.sendStatus.setCompoundDrawablePadding(10);
            } else {
                holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.sendStatus.setCompoundDrawablePadding(0);
            }

        }
        // The color always follows send_state, even when the text shows the hang-up reason; for
        // example, state 3 gives R.color.tuijianchuku.
        holder.sendStatus.setTextColor(getSendStateColor(holder.itemView.getContext(), list.getSend_state()));

        //callStatus
        if (StringUtils.isEmpty(list.getCall_hungupreason())) {
            // Call status is shown only with a hang-up reason, colored through the same send-state
            // map using call_state.
            holder.callStatus.setVisibility(View.GONE);
        } else {
            holder.callStatus.setVisibility(View.VISIBLE);
            holder.callStatus.setText(list.getCall_hungupreason());
            holder.callStatus.setTextColor(getSendStateColor(holder.itemView.getContext(), list.getCall_state()));
        }


        //notifyState
        holder.notifyState.setCircleColor(getReceiveStateColor(list.getReceive_state()));  //背景颜色
        // Circle color and label both come from receive_state. For example, 3 gives #47ED83 with
        // "已取件", while an unknown state falls back to the state-2 color and "未取件".
        holder.notifyState.setText(getReceiveStateText(list.getReceive_state()));  //背景色字体

        // 发送内容，默认为空
        if (list.getContent() != null && list.getContent().size() > 0) {

            // The "发送内容：" prefix is always written, even with no content; whether the line is
            // visible is decided separately from isShowContent.
            if (!StringUtils.isEmpty(list.getContent().get(0).getContent())) {
                holder.showContent.setText("发送内容：" + list.getContent().get(0).getContent());
            } else {
                holder.showContent.setText("发送内容：");
            }
        } else {
            holder.showContent.setText("发送内容：");
        }

        //showContent
        if (list.isShowContent() && holder.showContent.getVisibility() != View.VISIBLE) {
            // Visibility follows isShowContent and is changed only when it differs; the showHide
            // label set further down uses the same flag.
            holder.showContent.setVisibility(View.VISIBLE);
        } else if (!list.isShowContent() && holder.showContent.getVisibility() != View.GONE) {
            holder.showContent.setVisibility(View.GONE);
        }

        //是否加载图片
        if (list.getIs_upload() == 1 && !StringUtils.isEmpty(list.getUrl())) {
            // The tag stores the URL only when is_upload is 1 and a URL exists; otherwise it holds
            // an empty string. The slide listener and the image click both branch on this tag.
            holder.itemView.setTag(list.getUrl());
            holder.cameraIcon.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setTag("");
            holder.cameraIcon.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }

        //重复号码，默认为隐藏
        holder.repeatNum.setVisibility(View.GONE);

        //填充客户分组
        CustomerHelper.getInstance(holder.itemView.getContext()).fillTakeListRole(list);

        // fillTakeListRole runs just above and may set the role; with none, the whole group area
        // stays hidden.
        if (list.getRole() == null) {
            holder.groupIcon.setVisibility(View.GONE);
            holder.groupName.setVisibility(View.GONE);
            holder.role.setVisibility(View.GONE);
        } else {
            holder.role.setVisibility(View.VISIBLE);
            // A whitelist group with a non-empty gid shows the red customer icon and no initial.
            // The nickname is shown, or "老客户" when it is empty.
            if (StringUtils.equals("白名单", list.getRole().getGroup_name()) && !StringUtils.isEmpty(list.getRole().getGid())) {
                holder.role.setBackgroundColor(Color.TRANSPARENT);
                holder.groupName.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);

                holder.groupIcon.setImageResource(R.drawable.icon_customer_red);
                if (StringUtils.isEmpty(list.getRole().getNick_name())) {
                    holder.role.setText("老客户");
                } else {
                    holder.role.setText(list.getRole().getNick_name());
                }
            } else if (StringUtils.equals("黑名单", list.getRole().getGroup_name()) && !StringUtils.isEmpty(list.getRole().getGid())) {
                // Same layout as the whitelist branch, but with the black customer icon.
                holder.role.setBackgroundColor(Color.TRANSPARENT);
                holder.groupName.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(list.getRole().getNick_name())) {
                    holder.role.setText("老客户");
                } else {
                    holder.role.setText(list.getRole().getNick_name());
                }
            } else if (!StringUtils.isEmpty(list.getRole().getCid())) {
                // Reached when the role has a non-empty cid and matched neither listed group with
                // a gid. Here the group initial is shown and the icon is hidden.
                holder.role.setBackgroundColor(Color.TRANSPARENT);
                holder.groupName.setVisibility(View.VISIBLE);
                holder.groupIcon.setVisibility(View.GONE);
                // With no group name, an empty nickname hides the initial altogether; otherwise
                // "未" stands in for it.
                if (StringUtils.isEmpty(list.getRole().getGroup_name())) {
                    if (TextUtils.isEmpty(list.getRole().getNick_name())) {
                        holder.groupName.setVisibility(View.GONE);
                    } else {
                        holder.groupName.setText("未");
                    }
                } else {
                    // Takes the first character of the group name, which is non-empty here; for
                    // example, "VIP" shows "V".
                    String groupInitial = list.getRole().getGroup_name().substring(0, 1);
                    holder.groupName.setText(groupInitial);
                }
                if (StringUtils.isEmpty(list.getRole().getNick_name())) {
                    holder.role.setText("老客户");
                } else {
                    holder.role.setText(list.getRole().getNick_name());
                }
                // The circle color is reapplied on every bind, so recycled rows cannot keep
                // another color.
                holder.groupName.setCircleColor(Color.parseColor("#4cd964"));
            } else {
                // Fallback for a role with no cid and no matching group. The background drawable
                // depends on whether the role has a mobile number, and the nickname is shown as
                // is, even when empty.
                if (StringUtils.isEmpty(list.getRole().getMobile())) {
                    holder.role.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                } else {
                    holder.role.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue); //蓝色
                }
                holder.groupName.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.GONE);

                holder.role.setText(list.getRole().getNick_name());
            }
        }

        //子帐号、子子帐号昵称
        ViewHolder.getZidNameView(holder).setText(list.getZid_nickname());
        ViewHolder.getZzidNameView(holder).setText(list.getZzid_nickname());


        //click
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler posts StockManageEvent(0, code, position). Codes: image area 1,
                // camera 1, role 5, image 1 or 2, notify 3, call 4, content 0, reply 22, group 5,
                // show/hide 21, copy 23. The position is read inside onClick, so it reflects the
                // row's position at click time.
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 1, getImageLayoutPosition(ListTakeItemAdapter.this, holder)));
            }
        });
        holder.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 1, getCameraPosition(ListTakeItemAdapter.this, holder)));
                // Most handlers close the slide menu after posting, so the row returns to its
                // resting position once the action is dispatched.
                holder.slideView.closeMenu();
            }
        });

        holder.role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 5, getRolePosition(ListTakeItemAdapter.this, holder)));
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag decides the action: an empty tag posts code 1 and closes the menu, while
                // a URL posts code 2.
                if (StringUtils.isEmpty(holder.itemView.getTag().toString())) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                            (0, 1, getTakePhotoPosition(ListTakeItemAdapter.this, holder)));
                    holder.slideView.closeMenu();
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                            (0, 2, getViewImagePosition(ListTakeItemAdapter.this, holder)));
                }

            }
        });
        holder.notifyState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 3, getNotifyPosition(ListTakeItemAdapter.this, holder)));
                holder.slideView.closeMenu();
            }
        });
        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 4, getCallPhonePosition(ListTakeItemAdapter.this, holder)));
                holder.slideView.closeMenu();
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 0, getContentPosition(ListTakeItemAdapter.this, holder)));
                holder.slideView.closeMenu();
            }
        });
        // Delegates to onReplyClick, which posts code 22 and closes the menu.
        holder.reply.setOnClickListener(v -> {
            onReplyClick(holder, v);
        });
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 5, getGroupLayoutPosition(ListTakeItemAdapter.this, holder)));
                holder.slideView.closeMenu();   //左滑隐藏
            }
        });

        // The label reflects the current flag; showing the content and hiding it are left to
        // whoever handles code 21.
        if (list.isShowContent()) {
            holder.showHide.setText("隐藏内容");
        } else {
            holder.showHide.setText("显示全部");
        }
        holder.showHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 21, getShowHidePosition(ListTakeItemAdapter.this, holder)));
            }
        });
        holder.copyTicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                        (0, 23, getCopyTicketPosition(ListTakeItemAdapter.this, holder)));
            }
        });


        // A recycled row may still be slid open, so the menu is closed and the shared listener
        // reattached at the end of every bind.
        holder.slideView.closeMenu();
        holder.slideView.setSlidingListener(slideListener);
    }

    /**
     * Posts code 22 with getPosition(holder), evaluated at click time, then closes the slide menu.
     */
    private void onReplyClick(ViewHolder holder, View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new StockManageEvent
                (0, 22, getPosition(holder)));
        holder.slideView.closeMenu();
    }

    /**
     * Maps receive_state 2 to 5 onto colors; any other value gets the same color as state 2.
     */
    private int getReceiveStateColor(int state) {
        if (state == 2) return Color.parseColor("#545C6A");
        else if (state == 3) return Color.parseColor("#47ED83");
        else if (state == 4) return Color.parseColor("#3CC6F9");
        else if (state == 5) return Color.parseColor("#ee4652");
        else return Color.parseColor("#545C6A");
    }

    /**
     * States 1 and any unlisted state share one color; only 2 and 3 get their own.
     */
    private int getGroupStateColor(int state) {
        switch (state) {
            case 2:
                return Color.parseColor("#47ED83");
            case 3:
                return Color.parseColor("#ee4652");
            case 1:
                return Color.parseColor("#545C6A");
            default:
                return Color.parseColor("#545C6A");
        }
    }

    /**
     * Color resources are read through the given context on each call; any state outside 0 to 4
     * gets the same black as state 0.
     */
    private int getSendStateColor(Context context, int state) {
        switch (state) {
            //全部
            case 0:
                return context.getResources().getColor(R.color.black);
            //已发送
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            //发送成功
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            //发送失败
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            //已回复
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    /**
     * State 0 and every unlisted state both produce "全部", so an unexpected send_state still shows
     * text.
     */
    private String getSendStateText(int state) {
        String stateText;
        switch (state) {
            case 4:
                stateText = "已回复";
                break;
            case 2:
                stateText = "发送成功";
                break;
            case 3:
                stateText = "发送失败";
                break;
            case 1:
                stateText = "已发送";
                break;
            default:
                stateText = "全部";
        }
        return stateText;
    }

    /**
     * Unknown receive states read "未取件", matching the fallback color in getReceiveStateColor.
     */
    public String getReceiveStateText(int state) {
        String stateText;
        if (state == 2) stateText = "未取件";
        else if (state == 3) stateText = "已取件";
        else if (state == 4) stateText = "代签收";
        else if (state == 5) stateText = "拒收";
        else stateText = "未取件";
        return stateText;
    }

    /**
     * Caches the row's views once per inflated layout; onBindViewHolder then only updates these
     * references for each record.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideView;
        public LinearLayout contentLayout;
        public ImageView checkIcon;
        public TextView sendNoTip;
        public TextView sendNo;
        public LinearLayout callPhoneLayout;
        public TextView phone;
        public TextView ticketNo;
        public TextView copyTicketNo;
        public TextView sendTime;
        public TextView takeTime;
        public LinearLayout cameraLayout;
        public LinearLayout imageLayout;
        public ImageView imageView;
        public ImageView cameraIcon;
        public CircleView notifyState;
        public TextView showContent;
        public TextView showHide;
        public TextView sendStatus;
        public TextView callStatus;
        public TextView wechat;
        public TextView fail;
        public TextView reply;


        /*展示分组*/
        public LinearLayout groupLayout;
        public ImageView groupIcon;
        public CircleView groupName;
        public TextView role;
        /*展示分组*/
        public TextView repeatNum;    //重复号码个数

        /**
         * Kept private; onBindViewHolder reaches them only through getZidNameView and
         * getZzidNameView.
         */
        private TextView zidNickname, zzidNickname;    //子帐号昵称    子子帐号昵称

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The item root itself is the slide container; inflating any other root type would
            // make this cast throw ClassCastException.
            slideView = (LeftSlideView) itemLayoutView;
            contentLayout = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_ll_content);
            checkIcon = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_iv_check);
            sendNoTip = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_sendNoTip);
            sendNo = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_sendNo);
            callPhoneLayout = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_ll_callPhone);
            phone = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_phone);
            ticketNo = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_ticketNo);
            copyTicketNo = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_copyTicketNo);
            sendTime = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_sendTime);
            takeTime = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_takeTime);
            cameraLayout = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_ll_camera);
            notifyState = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_notifyState);
            showContent = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_showContent);
            showHide = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_showHide);

            imageLayout = itemLayoutView.findViewById(R.id.adapter_list_item_ll_image);
            cameraIcon = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_iv_camera);
            imageView = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_iv_image);
            sendStatus = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_sendStatus);
            wechat = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_wechat);
            fail = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_fail);
            callStatus = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_callStatus);
            groupIcon = itemLayoutView.findViewById(R.id.iv_groupName);
            groupName = itemLayoutView.findViewById(R.id.tv_groupName);
            role = itemLayoutView.findViewById(R.id.tv_role);


            repeatNum = itemLayoutView.findViewById(R.id.tv_repeatNum);

            // The ids end in "_2"; these views receive the sub-account and sub-sub-account
            // nicknames in onBindViewHolder.
            zidNickname = itemLayoutView.findViewById(R.id.tv_zid_name_2);
            zzidNickname = itemLayoutView.findViewById(R.id.tv_zzid_name_2);


            reply = itemLayoutView.findViewById(R.id.adapter_list_take_manage_item_tv_reply);
            // Tapping this layout posts code 5, the same code as tapping the role text.
            groupLayout = itemLayoutView.findViewById(R.id.ll_groupName);
        }

        public static TextView getZidNameView(ViewHolder viewHolder) {
            return viewHolder.zidNickname;
        }

        public static TextView getZzidNameView(ViewHolder viewHolder) {
            return viewHolder.zzidNickname;
        }
    }

    /**
     * Each of these helpers returns adapter.getPosition(holder) unchanged. The names only label the click
     * site that uses them.
     */
    public static int getGroupLayoutPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getShowHidePosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getCopyTicketPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getImageLayoutPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getCameraPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getRolePosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getTakePhotoPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getViewImagePosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getNotifyPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getCallPhonePosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    public static int getContentPosition(ListTakeItemAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }
}
