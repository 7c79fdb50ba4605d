/*
 * Renders each stock post entry as a swipeable list row and turns taps on its controls into
 * EventBus events that carry the row position. onBindViewHolder fills the row from a PostStage,
 * choosing labels, colors and visibility from its type, mtype, upload state and message fields. It
 * also stores the photo URL, or an empty string, as the slide view's tag. The shared swipe
 * listener reads that tag when a row slides open and only then loads the photo with Glide, so
 * images are fetched on swipe rather than on bind. Receivers tell the tapped control apart by the
 * second StockManageEvent argument.
 */
package com.prinonia.xbd.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.ui.post.ui.StockManageActivity;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import lib.recycler.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

public class ListStockPostItemAdapter extends BaseRecyclerAdapter<PostStage, ListStockPostItemAdapter.ViewHolder> {



    /**
     * One listener instance is shared by every row and holds no per-row state; it finds the image
     * view and URL from the view passed in, so it depends on onBindViewHolder having set the tag
     * first.
     */
    private LeftSlideView.SlidingListener swipeListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideOpen(View view) {
            final ImageView imageIcon = view.findViewById(R.id.adapter_list_stock_manage_item_iv_image);
            // The tag is the photo URL for uploaded items or an empty string otherwise, so an
            // empty value means there is nothing to load.
            final String url = view.getTag().toString();
            if (!StringUtils.isEmpty(url)) {
                // The load is skipped when ScreenUtils reports the image view as not visible, e.g.
                // when the item has no photo and the view was set to GONE.
                if (!ScreenUtils.isViewVisible(view.getContext(), imageIcon)) {
                    return;
                }
                Context context = view.getContext();
                if (context == null) {
                    return;
                }
                // The load is started only from an Activity context that is not finishing; any
                // other context returns without loading.
                if (!(context instanceof Activity)) {
                    return;
                }

                if (((Activity) context).isFinishing()) {
                    return;
                }

                // The launcher icon shows while loading and on failure; both listener callbacks
                // return false, so Glide keeps its default handling of putting the result or error
                // drawable into the target.
                RequestBuilder<Drawable> it = Glide.with(view.getContext()).load(url)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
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

                // A 300 ms fade with cross-fade enabled fades the old drawable out while the new
                // one fades in, instead of drawing the new one over it.
                DrawableCrossFadeFactory factory =
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

                // thumbnail(0.1f) requests a copy at 10% of the target size alongside the full
                // image and shows it first if it arrives sooner.
                it.thumbnail(0.1f)
                        .transition(DrawableTransitionOptions.withCrossFade(factory))
                        .into(imageIcon);

            }

        }

        // Closing is handed straight back to the slide view that reported it.
        @Override
        public void onSlideClose(LeftSlideView sliderView) {
            sliderView.closeMenu();
        }


    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_stock_manage_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage item) {
        // Position is captured once at bind time and reused by the click listeners below, except
        // the remark listener, which reads it again when tapped.
        final int position = getPosition(holder);
        // A recycled holder may still be slid open from an earlier item, so the slide state is
        // reset before the row is refilled.
        holder.slideView.resetSlide();
        holder.checkIcon.setSelected(item.isPitchOn());
        holder.sendNoText.setText(item.getSend_no());
        // A pitched-on item draws both the send number and its tip label in the checked color;
        // otherwise both go back to the default color, which a recycled row needs.
        if (item.isPitchOn()) {
            holder.sendNoText.setTextColor(holder.slideView.getResources().getColor(R.color.radiobutton_checked));
            holder.sendNoTipText.setTextColor(holder.slideView.getResources().getColor(R.color.radiobutton_checked));
        } else {
            holder.sendNoText.setTextColor(holder.slideView.getResources().getColor(R.color.text_default));
            holder.sendNoTipText.setTextColor(holder.slideView.getResources().getColor(R.color.text_default));
        }
        // mtype 1 and numbers PhoneUtils does not accept as mobile are shown as given; the rest
        // are split 3-4-rest, e.g. 12345678901 becomes 123-4567-8901.
        if (item.getMtype() == 1 || !PhoneUtils.isMobile(item.getMobile())) {
            holder.phoneText.setText(item.getMobile());
        } else {
            StringBuilder phone = new StringBuilder();
            phone = phone.append(item.getMobile().substring(0, 3)).append("-").append(item.getMobile().substring(3, 7))
                    .append("-").append(item.getMobile().substring(7, item.getMobile().length()));
            holder.phoneText.setText(phone.toString());

        }
        // When present, the ename prefixes the ticket number with a single space.
        if (StringUtils.isEmpty(item.getEname())) {
            holder.ticketNoText.setText(item.getTicket_no());
        } else {
            holder.ticketNoText.setText(item.getEname() + " " + item.getTicket_no());
        }
        // An explicit send message takes precedence over the label derived from the type.
        if (StringUtils.isEmpty(item.getSend_message())) {
            holder.pullStateText.setText(outTypeText(item.getType()));
        } else {
            holder.pullStateText.setText(item.getSend_message());
        }

        // With no type message, mtype 1 rows get the "-1" label and the other rows use their
        // is_send state; a type message replaces both.
        if (StringUtils.isEmpty(item.getType_message())) {
            if (item.getMtype() == 1) {
                holder.notifyStateView.setText(notifyStateText("-1"));
            } else {
                holder.notifyStateView.setText(notifyStateText(item.getIs_send()));
            }
        } else {
            holder.notifyStateView.setText(item.getType_message());
        }

        // The circle color follows the type string; any value other than 2, 3 or 4 gets the same
        // color as type 1.
        switch (item.getType()) {
            case "1":
                //待出库
                holder.notifyStateView.setCircleColor(holder.slideView.getResources().getColor(R.color.daichuku));

                break;
            case "2":
                //取件出库
                holder.notifyStateView.setCircleColor(holder.slideView.getResources().getColor(R.color.qujianchuku));
                break;
            case "3":
                //退件出库
                holder.notifyStateView.setCircleColor(holder.slideView.getResources().getColor(R.color.tuijianchuku));
                break;
            case "4":
                holder.notifyStateView.setCircleColor(holder.slideView.getResources().getColor(R.color.wentijian));
                break;
            default:
                holder.notifyStateView.setCircleColor(holder.slideView.getResources().getColor(R.color.daichuku));
                break;

        }
        // The content width comes from the screen width minus 10, e.g. a 1080 px screen gives a
        // 1070 px content area; the existing layout params are changed in place.
        int screenWidth = ScreenUtils.screenWidth(holder.slideView.getContext());
        //设置item的宽度
        holder.contentLayout.getLayoutParams().width = screenWidth - 10;

        // An empty create time clears the text so a recycled row shows nothing stale.
        if (!StringUtils.isEmpty(item.getCreate_time())) {
            holder.sendTimeText.setText(DateFormatter.formatDateTimeFromString(item.getCreate_time()));
        } else {
            holder.sendTimeText.setText("");
        }
        // The take time appears only for types 2 and 3 that also carry a type message; every other
        // row clears and hides it.
        if (!StringUtils.isEmpty(item.getType_message()) &&
                (item.getType().equals("2") || item.getType().equals("3"))) {
            holder.takeTimeText.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time())) {
                holder.takeTimeText.setText(DateFormatter.formatDateTimeFromString(item.getUpdate_time()));
            } else {
                holder.takeTimeText.setText("");
            }
        } else {
            holder.takeTimeText.setText("");
            holder.takeTimeText.setVisibility(View.GONE);
        }

        // Only uploaded items with a non-empty URL show the image view; the others show the camera
        // icon and get an empty tag, which the swipe listener and the image click check.
        if(item.getIs_upload()==1 && !StringUtils.isEmpty(item.getUrl())) {
            holder.slideView.setTag(item.getUrl());

            holder.imageIcon.setVisibility(View.VISIBLE);
            holder.cameraIcon.setVisibility(View.GONE);
        } else {
            holder.slideView.setTag("");

            holder.imageIcon.setVisibility(View.GONE);
            holder.cameraIcon.setVisibility(View.VISIBLE);
        }

        // Each tap below posts StockManageEvent(0, code, position), where the code names the
        // control: 1 for the image or camera area with no photo, 2 for an existing photo, 3 notify
        // state, 4 call layout, 0 content, 32 sms and 33 call text.
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 1,position));
            }
        });

        holder.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 1,position));
            }
        });

        // Chooses code 1 or 2 from the tag written above, so the choice follows the item bound to
        // this holder at tap time.
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(holder.slideView.getTag().toString())) {
                    EventBus.getDefault().post(new StockManageEvent(0, 1,position));
                } else {
                    EventBus.getDefault().post(new StockManageEvent(0, 2,position));
                }

            }
        });
        //通知
        holder.notifyStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 3,position));
            }
        });
        //拨打电话
        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 4,position));
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 0,position));
            }
        });
        //短信
        holder.smsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 32,position));
            }
        });
        //电话
        holder.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StockManageEvent(0, 33,position));
            }
        });
        //备注
        if (StringUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setText("");
            holder.remarkCircle.setText("添加备注");
        } else {
            holder.remarkCircle.setText("修改备注");
            holder.remarkText.setText(item.getRemark());
        }
        // An empty day count clears the text rather than leaving a recycled value.
        if (StringUtils.isEmpty(item.getDayNum())){
            holder.dayNumText.setText("");
        }else {
            holder.dayNumText.setText(item.getDayNum());
        }

        // The arrow icon forwards its tap to the expandable layout, so both share the single
        // toggle below.
        holder.showContentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.showContentLayout.performClick();
            }
        });

        // performClick runs this listener even while the layout is GONE; each run flips visibility
        // and rotates the arrow 180 degrees about its center, and fill-after holds the end angle.
        holder.showContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.showContentLayout.getVisibility() == View.GONE) {
                    holder.showContentLayout.setVisibility(View.VISIBLE);
                    RotateAnimation rotateAnimation =new RotateAnimation(0f,180f,
                            Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    //设置保持动画结束状态
                    rotateAnimation.setFillAfter(true);
                    //旋转时间
                    rotateAnimation.setDuration(300);
                    //开始动画
                    holder.showContentIcon.startAnimation(rotateAnimation);
                } else {
                    holder.showContentLayout.setVisibility(View.GONE);
                    RotateAnimation rotateAnimation =new RotateAnimation(180f,0f,
                            Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    //设置保持动画结束状态
                    rotateAnimation.setFillAfter(true);
                    //旋转时间
                    rotateAnimation.setDuration(300);
                    //开始动画
                    holder.showContentIcon.startAnimation(rotateAnimation);
                }
            }
        });

        ((View)holder.showContentIcon.getParent()).setOnClickListener(new View.OnClickListener() {
            // The empty handler still makes the icon's parent clickable, so taps on it are
            // consumed there instead of reaching enclosing views.
            @Override
            public void onClick(View v) {
            }
        });

        holder.remarkCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the event uses the two-argument form with
                // WHAT_SHOW_REMARKS instead of a control code.
                EventBus.getDefault().post(new StockManageEvent(StockManageActivity.WHAT_SHOW_REMARKS,getPosition(holder)));
            }
        });
        // Every bind starts with the expandable section collapsed, whatever state the recycled
        // holder had.
        holder.showContentLayout.setVisibility(View.GONE);
        holder.slideView.resetSlide();
        // Attaches the one shared swipe listener, which reads this row's tag set above.
        holder.slideView.setSlidingListener(swipeListener);



    }

    /**
     * Maps the is_send code to a label; "-1" is passed only for mtype 1 rows, and any code not
     * listed falls to the default label.
     */
    private String notifyStateText(String state) {
        switch (state) {
            case "1":
                return "已通知";
            case "2":
                return "不通知";
            case "3":
                return "移库未通知";
            case "-1":
                return "固话";
            default:
                return "入库未通知";
        }
    }

    /**
     * Fallback label used when an item has no send message; types not listed share the type 1
     * label, as in the color switch.
     */
    private String outTypeText(String type) {
        switch (type) {
            case "2":
                return "取件出库";
            case "3":
                return "退件出库";
            case "4":
                return "问题件";
            default:
                return "待出库";
        }
    }

    /**
     * Keeps direct references to the row's views so binding needs no repeated findViewById
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideView;
        public ImageView checkIcon;
        public TextView sendNoText;
        public TextView takeTimeText;
        public TextView sendTimeText;
        public TextView phoneText;
        public TextView ticketNoText;
        public TextView pullStateText;
        public TextView sendNoTipText;
        public CircleView notifyStateView;

        public LinearLayout callPhoneLayout;
        public LinearLayout contentLayout;
        public LinearLayout cameraLayout;
        public LinearLayout imageLayout;

        public ImageView cameraIcon;
        public ImageView imageIcon;

        public TextView remarkText;
        public CircleView remarkCircle;
        public TextView dayNumText;
        public ImageView showContentIcon;
        public TextView smsText;
        public TextView callText;
        public RelativeLayout showContentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout's root must be a LeftSlideView, since it is cast here and the
            // swipe listener and tag depend on it.
            slideView = (LeftSlideView) itemView;
            checkIcon = itemView.findViewById(R.id.adapter_list_stock_manage_item_iv_check);
            contentLayout = itemView.findViewById(R.id.adapter_list_stock_manage_item_ll_content);
            sendNoTipText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_sendNoTip);
            sendNoText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_sendNo);
            phoneText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_phone);
            callPhoneLayout = itemView.findViewById(R.id.adapter_list_stock_manage_item_ll_callPhone);
            ticketNoText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_ticketNo);
            pullStateText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_pullState);
            sendTimeText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_sendTime);
            takeTimeText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_takeTime);
            notifyStateView = itemView.findViewById(R.id.adapter_list_stock_manage_item_notifyState);
            cameraLayout = itemView.findViewById(R.id.adapter_list_stock_manage_item_ll_camera);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);

            cameraIcon = itemView.findViewById(R.id.adapter_list_stock_manage_item_iv_camera);
            imageIcon = itemView.findViewById(R.id.adapter_list_stock_manage_item_iv_image);

            remarkText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_remark);
            remarkCircle = itemView.findViewById(R.id.adapter_list_stock_manage_item_cv_remark);
            dayNumText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_dayNum);
            showContentIcon = itemView.findViewById(R.id.adapter_list_stock_manage_item_iv_showContent);
            smsText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_sms);
            callText = itemView.findViewById(R.id.adapter_list_stock_manage_item_tv_call);
            showContentLayout = itemView.findViewById(R.id.adapter_list_stocket_manage_item_rl_showContent);
        }

    }
}
