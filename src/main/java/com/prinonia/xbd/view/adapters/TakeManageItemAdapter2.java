/*
 * Turns each HttpTakeResult.TakeList record into a swipeable list row. The row shows the send
 * number, receive state, a dash-formatted phone, the ticket number, send and pickup times, a photo
 * indicator, up to four action buttons whose labels depend on receive_state, a reason line, a
 * customer group tag and send-status messages. onBindViewHolder fills these views and attaches
 * click lambdas that hand the tapped view and the row position to one OnItemClickListener. The
 * item view's tag is set to either the uploaded photo URL or the ticket number. onImageIconClick
 * reads that tag, and the shared slideListener reads the tag of the slid view's parent, to decide
 * whether to take, show or load a photo.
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
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.helper.ColorUtils;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.StringUtils;
import app.upload.ImageFileUtil;
import app.util.ScreenUtils;
import lib.recycler.adapter.BaseRecyclerAdapter;

/**
 * Rows are HttpTakeResult.TakeList items. BaseRecyclerAdapter supplies getPosition(holder) and the
 * inflater-based create and item-based bind signatures overridden below.
 */
public class TakeManageItemAdapter2 extends BaseRecyclerAdapter<HttpTakeResult.TakeList, TakeManageItemAdapter2.ViewHolder> {

    /**
     * One listener is shared by every row. It stays null until setOnItemClickListener is called;
     * while null, taps only do their swipe-closing side effect.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Sends the ticket-number view and the holder's position, looked up at tap time rather than
     * captured at bind. It then closes the swipe so the row does not stay open after the action.
     */
    private void onTicketNoClick(TakeManageItemAdapter2.ViewHolder holder, View v){
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * Reached only while the call layout is visible, which bind limits to items whose is_third is
     * not "1".
     */
    private void onCallPhoneClick(TakeManageItemAdapter2.ViewHolder holder, View v){
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * Forwards cameraLayout instead of the tapped image area, so the listener handles this tap
     * exactly like a camera tap. The swipe is deliberately left as it is.
     */
    private void onImageLayoutClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(TakeManageItemAdapter2.ViewHolder.getCameraLayout(holder), getPosition(holder));
        }
    }

    /**
     * Passes the camera layout itself, the same view that onImageLayoutClick and onCameraIconClick
     * substitute, so all three reach one camera branch in the listener.
     */
    private void onCameraLayoutClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * imageIcon is only visible when bind stored the uploaded URL in the tag, so a tap normally
     * ends in the photo-layout branch. An empty tag string falls back to the camera branch.
     * Neither path closes the swipe.
     */
    private void onImageIconClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        //没有图片地址时按拍照处理，否则按查看照片处理
        if (StringUtils.isEmpty(holder.itemView.getTag().toString())) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(TakeManageItemAdapter2.ViewHolder.getCameraLayout(holder), getPosition(holder));
            }
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(TakeManageItemAdapter2.ViewHolder.getPhotoLayout(holder), getPosition(holder));
            }
        }
    }

    /**
     * Substitutes cameraLayout for the tapped icon so the listener needs only one view to
     * recognise a photo request.
     */
    private void onCameraIconClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(TakeManageItemAdapter2.ViewHolder.getCameraLayout(holder), getPosition(holder));
        }
    }

    /**
     * Photo layout taps pass the layout itself; bind shows this layout only when an uploaded URL
     * or a local thumbnail exists.
     */
    private void onPhotoLayoutClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * btn1 reads "发送详情" for receive states 2 to 5 and "未取原因" otherwise, so the listener must look
     * at the item at the given position to know which action was meant.
     */
    private void onBtn1Click(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * Sizes a reason label to its text, capped by the room left in the row. It measures the text
     * unconstrained, clamps that width to globalwidth minus dp_10 + dp_41 + dp_28, and re-measures
     * at exactly that width to get the wrapped height. Both values go into the LayoutParams.
     * Example: globalwidth 1006 and dimensions totalling 158px give a cap of 848. A 1200px text is
     * clamped to 848 and wraps taller; a 300px text keeps 300.
     */
    private void adjustTextWidth(TextView tv, int globalwidth) {
        //请求重新布局
        tv.requestLayout();
        //获取tv离父布局的间距
        float rl = tv.getContext().getResources().getDimension(R.dimen.dp_10) + tv.getContext().getResources().getDimension(R.dimen.dp_41) + tv.getContext().getResources().getDimension(R.dimen.dp_28);
        // The cast truncates the fractional pixel sum, so the usable width can come out up to one
        // pixel wider than the exact difference.
        int margins = (int) rl;
        //可用宽度
        int width = globalwidth - margins;
        //不限制宽高时测量tv所占的实际宽度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unspecified specs let the TextView report its full single-run width, which is what the
        // cap is compared against.
        tv.measure(widthMeasureSpec, heightMeasureSpec);
        // getMeasuredWidth is already an int, so floor keeps its value; the result is boxed only
        // so intValue can be used below.
        Double testScore = Math.floor(tv.getMeasuredWidth());
        //判断实际宽度，与可用宽度，选择最小者作为tv的实际宽度
        if (testScore > width) {
            testScore = (double) width;
        }
        //将tv宽度限定在0--width
        tv.measure(View.MeasureSpec.makeMeasureSpec(testScore.intValue(), View.MeasureSpec.EXACTLY), heightMeasureSpec);
        //获取tv高度，修改其布局高度
        int theight = tv.getMeasuredHeight();
        //手动设置布局宽度
        tv.getLayoutParams().width = testScore.intValue();
        //手动设置布局高度
        tv.getLayoutParams().height = theight;
        //要给父布局调requestLayout
        tv.getParent().requestLayout();
    }

    /**
     * Only toggles selection via the listener; the swipe is left open so checking rows does not
     * collapse a revealed row.
     */
    private void onCheckLayoutClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
    }

    /**
     * The phone text passes its own view; the listener can tell it apart from the call layout even
     * though both show the same number.
     */
    private void onTakePhoneClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * btn2 means "标记/备注", "取消取件" or "取件备注" depending on receive_state, so the item's state decides
     * the action.
     */
    private void onBtn2Click(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * btn3 is INVISIBLE for receive_state 3, so this handler only fires for the other states,
     * where it reads "快速取件" or "发送详情".
     */
    private void onBtn3Click(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * btn4 is visible only in the fallback receive state, so in practice this handler runs only
     * for that case.
     */
    private void onBtn4Click(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * 编辑原因
     * @param holder
     * @param v
     */
    private void onReasonEditClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        // The edit icon is shown only for the marked-unpicked (type 1) and refused (type 2)
        // reasons, so those are the only reasons reaching the listener this way.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * The group-name layout covers the customer tag, so this is the tap used to act on the pickup
     * person.
     */
    private void onGroupNameLayoutClick(TakeManageItemAdapter2.ViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, getPosition(holder));
        }
        //点击后收起
        holder.swipeLayout.close();
    }

    /**
     * Bind runs on recycled holders, so each section sets both the text and the visibility of the
     * views it touches.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpTakeResult.TakeList baseData) {
        //内容宽度为屏幕宽度减去边距
        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        // Example: a 1080px screen with dp_32 resolving to 64px gives 1080 - 64 - 10 = 1006px. The
        // trailing 10 is raw pixels and is not scaled by density. The same value is later passed
        // to adjustTextWidth as its budget.
        int layoutWidth = screenWidth - (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_32) - 10;
        // 设置内容布局宽度
        TakeManageItemAdapter2.ViewHolder.getContentLayout(holder).getLayoutParams().width = layoutWidth;

        //设置选中
        holder.checkIcon.setSelected(baseData.isChecked());

        //设置寄件号
        if (StringUtils.isEmpty(baseData.getSend_no())) {
            // An empty or null send number shows "无" rather than a blank field.
            TakeManageItemAdapter2.ViewHolder.getSendNoText(holder).setText("无");
        } else {
            TakeManageItemAdapter2.ViewHolder.getSendNoText(holder).setText(baseData.getSend_no());
        }

        //设置是否取件
        TakeManageItemAdapter2.ViewHolder.getTakeStateText(holder).setTextColor(ColorUtils.getLevelColor(holder.itemView.getContext(), baseData.getReceive_state()));
        // The colour comes from the raw receive_state, while the label comes from
        // getReceiveStateText, which maps unknown states to the unpicked text.
        TakeManageItemAdapter2.ViewHolder.getTakeStateText(holder).setText(getReceiveStateText(baseData.getReceive_state()));

        //设置手机号
        if (TextUtils.isEmpty(baseData.getMobile())) {
            // Mobile formatting: empty gives blank, fewer than 7 characters is shown unchanged,
            // otherwise the number is split 3-4-rest.
            TakeManageItemAdapter2.ViewHolder.getTakePhoneText(holder).setText("");
        } else if (baseData.getMobile().length() < 7) {
            // Short values such as extension-like numbers are not split, which keeps substring(3,
            // 7) from running past the end.
            TakeManageItemAdapter2.ViewHolder.getTakePhoneText(holder).setText(baseData.getMobile());
        } else {
            // Example: "12345678901" becomes "123" + "-" + "4567" + "-" + "8901". A value of
            // exactly 7 characters leaves an empty tail, giving "123-4567-".
            String phoneNo1 = baseData.getMobile().substring(0, 3);
            String phoneNo2 = baseData.getMobile().substring(3, 7);
            String phoneNo3 = baseData.getMobile().substring(7, baseData.getMobile().length());
            String telephone = phoneNo1 + "-" + phoneNo2 + "-" + phoneNo3;
            TakeManageItemAdapter2.ViewHolder.getTakePhoneText(holder).setText(telephone);
        }

        //is_third为1时不显示拨号
        if ("1".equals(baseData.getIs_third())) {
            // The literal is on the left of equals, so a null is_third simply shows the call
            // layout.
            TakeManageItemAdapter2.ViewHolder.getCallPhoneLayout(holder).setVisibility(View.GONE);
        } else {
            TakeManageItemAdapter2.ViewHolder.getCallPhoneLayout(holder).setVisibility(View.VISIBLE);
        }

        //设置运单号
        if (StringUtils.isEmpty(baseData.getTicket_no())) {
            // The placeholder text is written even though the view is hidden, so stale text from a
            // recycled row is replaced.
            TakeManageItemAdapter2.ViewHolder.getTicketNoText(holder).setText("运单号 无");
            TakeManageItemAdapter2.ViewHolder.getTicketNoText(holder).setVisibility(View.GONE);
        } else {
            TakeManageItemAdapter2.ViewHolder.getTicketNoText(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getTicketNoText(holder).setText("运单号 " + baseData.getTicket_no());
        }

        //设置拍照图片
        //如果“已上传图片”、“url”不为空，则使用url
        if (baseData.getIs_upload() == 1 && !StringUtils.isEmpty(baseData.getUrl())) {
            //“已上传图片”，且存在回调的url
            holder.itemView.setTag(baseData.getUrl());

            // With an uploaded URL, the image icon replaces the camera icon and the photo layout
            // is always shown.
            holder.cameraIcon.setVisibility(View.GONE);
            holder.imageIcon.setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getPhotoLayout(holder).setVisibility(View.VISIBLE);

        } else {
            //如果不是，则使用运单号作为tag，用于启动拍照使用
            holder.itemView.setTag(baseData.getTicket_no());

            // Without an uploaded URL the camera icon shows; the photo layout depends only on a
            // cached thumbnail named from the ticket number.
            holder.cameraIcon.setVisibility(View.VISIBLE);
            holder.imageIcon.setVisibility(View.GONE);


            //查找本地缓存的照片
            String file = ImageFileUtil.findExistingPicture(holder.itemView.getContext(), ImageFileUtil.toThumbName(baseData.getTicket_no()));
            //如果没有拍摄照片，则不显示照片框
            if (TextUtils.isEmpty(file)){
                // No cached thumbnail file was found, so the photo frame is hidden until a photo
                // is taken.
                TakeManageItemAdapter2.ViewHolder.getPhotoLayout(holder).setVisibility(View.GONE);
            }else {
                TakeManageItemAdapter2.ViewHolder.getPhotoLayout(holder).setVisibility(View.VISIBLE);
            }

        }

        //设置发送时间
        if (baseData.getContent() != null && baseData.getContent().size() > 0) {
            // Only the first content entry is read; its create_time becomes the send time when
            // present.
            if (!StringUtils.isEmpty(baseData.getContent().get(0).getCreate_time())) {
                TakeManageItemAdapter2.ViewHolder.getSendTimeText(holder).setText("发送 " + baseData.getContent().get(0).getCreate_time());
            } else {
                TakeManageItemAdapter2.ViewHolder.getSendTimeText(holder).setText("");
            }
        } else {
            TakeManageItemAdapter2.ViewHolder.getSendTimeText(holder).setText("");
        }

        //设置取件时间
        if (baseData.getReceive_state() != 2) {
            // The pickup time is skipped for receive_state 2 (unpicked) and otherwise taken from
            // the first content entry's time.
            if (baseData.getContent() != null && baseData.getContent().size() > 0) {
                if (!StringUtils.isEmpty(baseData.getContent().get(0).getTime())) {
                    TakeManageItemAdapter2.ViewHolder.getPullTimeText(holder).setText("取件 " + baseData.getContent().get(0).getTime());
                } else {
                    TakeManageItemAdapter2.ViewHolder.getPullTimeText(holder).setText("");
                }
            } else {
                TakeManageItemAdapter2.ViewHolder.getPullTimeText(holder).setText("");
            }
        } else {
            // Unpicked rows always blank the pickup field, even if a time exists in content.
            TakeManageItemAdapter2.ViewHolder.getPullTimeText(holder).setText("");
        }

        // receive_state selects the button set and theState.type selects whether a reason line is
        // shown.
        int receiveState = baseData.getReceive_state();
        // theState is dereferenced without a null check below, so every bound item needs a
        // TheState.
        HttpTakeResult.TheState theState = baseData.getTheState();

        // Only the type values 1, 2 and 3 are acted on, and only together with receive_state 2, 5
        // and 3 respectively.
        int type = theState.getType();
        //1 未取原因
        //2 拒收原因
        //3 取件人信息

        //根据不同的取件状态，设置按钮1、2、3
        if (receiveState == 2) {
            //未取件
            if (type == 1) {
                //有标记
                TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
                // Unpicked and marked (type 1): a red "未取原因" reason with its edit icon takes the
                // place of the send-status line.
                TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("发送详情");
                TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("标记/备注");
                TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setText("快速取件");
                TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.GONE);

                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setText("未取原因:" + theState.getReason());
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#FF0000"));
                adjustTextWidth(TakeManageItemAdapter2.ViewHolder.getReasonText(holder), layoutWidth);

                TakeManageItemAdapter2.ViewHolder.getReasonEditIcon(holder).setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                //无标记
                TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
                // Unpicked without a mark shows the same three buttons but keeps the send-status
                // line and hides the reason.
                TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.GONE);
                TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("发送详情");
                TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("标记/备注");
                TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setText("快速取件");
                // btn4 gets a label here even though it stays GONE, so it is already labelled if
                // later shown.
                TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setText("快速取件");

                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }

        } else if (receiveState == 3) {
            //已取件
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("发送详情");
            // Picked up: btn2 becomes "取消取件", and btn3 is INVISIBLE rather than GONE, so it still
            // keeps its space in the layout.
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("取消取件");
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.INVISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.GONE);

            // Type 3 shows the pickup person in blue with no edit icon, because this text is
            // informational and not a reason to edit.
            if (type == 3) {
                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setText("取件人:" + theState.getReason());
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#617ff4"));
                adjustTextWidth(TakeManageItemAdapter2.ViewHolder.getReasonText(holder), layoutWidth);

                TakeManageItemAdapter2.ViewHolder.getReasonEditIcon(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }

        } else if (receiveState == 4) {
            //代签收
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
            // Signed-for-by-proxy (state 4) never shows a reason line, whatever type is.
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("发送详情");
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("标记/备注");
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setText("快速取件");
            TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.GONE);
            //无标记
            TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);

            holder.sendStatusLayout.setVisibility(View.VISIBLE);
        } else if (receiveState == 5){
            //拒收
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
            // Refused (state 5) shares the unpicked button set; only a type 2 state adds the red
            // refusal reason.
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("发送详情");
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("标记/备注");
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setText("快速取件");
            TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.GONE);
            // Type 2 shows the refusal reason with its edit icon and hides the send-status line;
            // any other type keeps the send-status line.
            if (type == 2) {
                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setText("拒收原因:" + theState.getReason());
                TakeManageItemAdapter2.ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#FF0000"));
                adjustTextWidth(TakeManageItemAdapter2.ViewHolder.getReasonText(holder), layoutWidth);

                TakeManageItemAdapter2.ViewHolder.getReasonEditIcon(holder).setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //其他状态
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setText("未取原因");
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setText("取件备注");
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setText("发送详情");
            TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setText("快速取件");
            TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setVisibility(View.VISIBLE);
            TakeManageItemAdapter2.ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
            holder.sendStatusLayout.setVisibility(View.VISIBLE);
        }

        //不显示重号
        holder.repeatNumText.setVisibility(View.GONE);

        //刷新用户对象
        CustomerHelper.getInstance(holder.itemView.getContext()).fillTakeListRole(baseData);

        //取件电话、姓名
        if (baseData.getRole() == null) {
            //未录入姓名，直接不显示
            holder.groupNameIcon.setVisibility(View.GONE);
            // Without a role object the group icon, group letter and name tag are all hidden.
            holder.groupNameText.setVisibility(View.GONE);
            holder.roleText.setVisibility(View.GONE);
        } else {
            holder.roleText.setVisibility(View.VISIBLE);
            // White- and blacklist matches also require a non-empty gid; a group named "白名单"
            // without gid falls through to the cid checks.
            if (StringUtils.equals("白名单", baseData.getRole().getGroup_name()) && !StringUtils.isEmpty(baseData.getRole().getGid())) {
                //【人员分组：白名单】
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupNameIcon.setVisibility(View.VISIBLE);
                holder.groupNameIcon.setImageResource(R.drawable.icon_customer_red);
                // The whitelist and blacklist branches differ only in the icon; both call
                // bindUserTag with false, false.
                CustomerHelper.getInstance(holder.itemView.getContext()).bindUserTag(holder.roleText, baseData.getRole().getNick_name(), baseData.getRole().getMobile(), false, false);

            } else if(StringUtils.equals("黑名单", baseData.getRole().getGroup_name()) && !StringUtils.isEmpty(baseData.getRole().getGid())) {
                //【人员分组：黑名单】
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupNameIcon.setVisibility(View.VISIBLE);
                holder.groupNameIcon.setImageResource(R.drawable.icon_customer_black);
                CustomerHelper.getInstance(holder.itemView.getContext()).bindUserTag(holder.roleText, baseData.getRole().getNick_name(), baseData.getRole().getMobile(), false, false);
            } else if(!StringUtils.isEmpty(baseData.getRole().getCid())) {
                //存在cid的号码
                holder.groupNameText.setVisibility(View.VISIBLE);
                holder.groupNameIcon.setVisibility(View.GONE);
                // isUnknow ends true only when both the group name and the nickname are empty.
                // That is the only case bindUserTag gets true as its last argument.
                boolean isUnknow = true;
                if(StringUtils.isEmpty(baseData.getRole().getGroup_name())){
                    //【未归组】
                    if (TextUtils.isEmpty(baseData.getRole().getNick_name())){
                        //名字为空
                        holder.groupNameText.setVisibility(View.GONE);
                        isUnknow = true;
                    }else {
                        //未归组
                        holder.groupNameText.setText("未");
                        isUnknow = false;
                    }
                }else {
                    //自定义分组
                    String groupName = baseData.getRole().getGroup_name().substring(0, 1);
                    // The group name is known to be non-empty here, so substring(0, 1) is safe and
                    // shows its first character as a badge.
                    holder.groupNameText.setText(groupName);
                    isUnknow = false;
                }
                //获取名字姓名
                CustomerHelper.getInstance(holder.itemView.getContext()).bindUserTag(holder.roleText, baseData.getRole().getNick_name(), baseData.getRole().getMobile(), false, isUnknow);

            } else {
                //其他号码
                CustomerHelper.getInstance(holder.itemView.getContext()).bindUserTag(holder.roleText, baseData.getRole().getNick_name(), baseData.getRole().getMobile(), true, false);
                // Roles with neither a listed group nor a cid get true as the fourth bindUserTag
                // argument and no group badge.
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupNameIcon.setVisibility(View.GONE);
            }
        }

        //发送状态
        if (!StringUtils.isEmpty(baseData.getHungupreason())) {
            // A non-empty hang-up reason replaces the send-state label, but the colour below still
            // comes from send_state.
            holder.sendStatusText.setText(baseData.getHungupreason());
            if ("1".equals(baseData.getWx_first())) {
                baseData.getSms_send();
            }
        } else {
            // Example: send_state 3 shows "发送失败"; 0 or any unknown value shows "全部".
            holder.sendStatusText.setText(getSendStateText(baseData.getSend_state()));
        }
        // The status colour is applied on every path, so the hang-up reason and the state label
        // share one palette.
        holder.sendStatusText.setTextColor(ColorUtils.getStatusColor(holder.itemView.getContext(), baseData.getSend_state()));

        //微信短信错误提示
        if (StringUtils.isEmpty(baseData.getWxMessage())) {
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(baseData.getWxMessage());
            holder.wechatText.setVisibility(View.VISIBLE);
            Context con = holder.wechatText.getContext();
            // wx_state 3 turns the message red and 2 turns it green; any other value leaves the
            // text colour unchanged.
            if (baseData.getWx_state() == 3) {
                holder.wechatText.setTextColor(con.getResources().getColor(R.color.red_new));
            } else if (baseData.getWx_state() == 2) {
                holder.wechatText.setTextColor(con.getResources().getColor(R.color.green_new));
            }
        }

        // The failure message row shows only when the item has a non-empty fail message.
        if (StringUtils.isEmpty(baseData.getFailMessage())) {
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(baseData.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind; each lambda captures this holder and resolves the
        // position only when tapped.
        TakeManageItemAdapter2.ViewHolder.getCheckLayout(holder).setOnClickListener(v -> onCheckLayoutClick(holder, v));

        TakeManageItemAdapter2.ViewHolder.getTakePhoneText(holder).setOnClickListener(v -> onTakePhoneClick(holder, v));

        TakeManageItemAdapter2.ViewHolder.getTicketNoText(holder).setOnClickListener(v -> onTicketNoClick(holder, v));

        TakeManageItemAdapter2.ViewHolder.getCallPhoneLayout(holder).setOnClickListener(v -> onCallPhoneClick(holder, v));

        holder.imageLayout.setOnClickListener(v -> onImageLayoutClick(holder, v));

        TakeManageItemAdapter2.ViewHolder.getCameraLayout(holder).setOnClickListener(v -> onCameraLayoutClick(holder, v));

        //设置点击
        holder.imageIcon.setOnClickListener(v -> onImageIconClick(holder, v));

        //设置点击
        holder.cameraIcon.setOnClickListener(v -> onCameraIconClick(holder, v));

        //设置拍照点击事件
        TakeManageItemAdapter2.ViewHolder.getPhotoLayout(holder).setOnClickListener(v -> onPhotoLayoutClick(holder, v));

        // btn1 goes through onBtn1Click, which forwards btn1 itself, so the listener sees
        // btn1 whatever its label says.
        TakeManageItemAdapter2.ViewHolder.getBtn1(holder).setOnClickListener(v -> onBtn1Click(holder, v));

        // btn2 to btn4 use the same pattern: forward the button and position, then close the
        // swipe.
        TakeManageItemAdapter2.ViewHolder.getBtn2(holder).setOnClickListener(v -> onBtn2Click(holder, v));

        TakeManageItemAdapter2.ViewHolder.getBtn3(holder).setOnClickListener(v -> onBtn3Click(holder, v));

        TakeManageItemAdapter2.ViewHolder.getBtn4(holder).setOnClickListener(v -> onBtn4Click(holder, v));

        // The edit icon forwards only while visible, which the state branches above restrict to
        // reason types 1 and 2.
        TakeManageItemAdapter2.ViewHolder.getReasonEditIcon(holder).setOnClickListener(v -> onReasonEditClick(holder, v));

        //点击取件人
        TakeManageItemAdapter2.ViewHolder.getGroupNameLayout(holder).setOnClickListener(v -> onGroupNameLayoutClick(holder, v));

        //收起侧滑
        holder.swipeLayout.close();

        // Every row gets the same listener instance, which works only through the views passed to
        // it and not through any holder.
        holder.swipeLayout.setSlidingListener(slideListener);
    }

    /**
     * When a row slides open, the listener reads the tag on the slid view's parent. If that tag is
     * non-empty and the image view is visible, it loads the picture into item_iv_image. HTTP URLs
     * go through Glide; other values are treated as local files.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {

        @Override
        public void onSlideOpen(View v) {
            // The image view is looked up inside the slid view, so the layout must keep
            // item_iv_image under it.
            ImageView img = v.findViewById(R.id.item_iv_image);
            // Both the parent and its tag must be present; otherwise nothing is loaded.
            if(v.getParent() != null && ((View)v.getParent()).getTag() != null){
                String url = ((View)v.getParent()).getTag().toString();
                if (!StringUtils.isEmpty(url)) {
                    // Loading is skipped while the image view is not visible on screen, so a plain
                    // ticket-number tag with a hidden image does nothing.
                    if(ScreenUtils.isViewVisible(v.getContext(), img)){
                        //显示图片
                        Context context = v.getContext();
                        // Glide is started only from an Activity context that is not finishing;
                        // other contexts silently skip the load.
                        if (context == null || !(context instanceof Activity)) {
                            return ;
                        }
                        else if (((Activity) context).isFinishing()) {
                            return ;
                        }

                        // Remote URLs go through Glide with the launcher icon as both the
                        // placeholder and the error image.
                        if(ImageFileUtil.isHttpUrl(url)){

                            //这里加载远程url的图片
                            RequestBuilder<Drawable> result = Glide.with(v.getContext())
                                    .load(url)
                                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                                    .listener(new RequestListener<Drawable>() {
                                        // Returning false lets Glide go on to put the drawable
                                        // into the target as usual.
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }

                                        // Returning false on failure lets Glide show the
                                        // configured error drawable.
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                    });
                            // The 300ms cross-fade has cross-fading enabled, so the full image
                            // fades over the thumbnail or placeholder.
                            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                            // thumbnail(0.1f) first shows a 10%-size version of the same URL
                            // before the full image replaces it.
                            result.thumbnail(0.1f).transition(DrawableTransitionOptions.withCrossFade(factory)).into(img);
                        } else {

                            //加载本地图片，成功则显示图片并隐藏拍照图标
                            if (ImageFileUtil.loadImageInto(context, null, url, img)) {
                                // Only a successful local load reveals the image and hides the
                                // camera icon; on failure both stay as bind left them.
                                img.setVisibility(View.VISIBLE);
                                v.findViewById(R.id.item_iv_camera).setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }

        }

        @Override
        public void onSlideClose(LeftSlideView v) {
            // Closing resets the slide view so the next open starts from its default state.
            v.reset();
        }

    };

    @NonNull
    @Override
    public TakeManageItemAdapter2.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // With a null root, the XML root's layout_ attributes are not turned into LayoutParams for
        // the returned view.
        View view = inflater.inflate(R.layout.item_take_manage_layout2, null, false);
        return new TakeManageItemAdapter2.ViewHolder(view);
    }

    /**
     * Views are looked up once per holder. Private ones are read through the static getters taking
     * a holder, and public ones are read directly by the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;

        private TextView sendNoText;

        private TextView takeStateText;

        private TextView takePhoneText;

        /**
         * Hidden on bind for is_third "1"; final because it is assigned only here.
         */
        private final LinearLayout callPhoneLayout;

        private TextView btn1;

        private TextView btn2;

        private TextView btn3;

        private TextView btn4;

        private TextView ticketNoText;

        private RelativeLayout reasonLayout;

        private final TextView reasonText;

        private final ImageView reasonEditIcon;

        private final TextView sendTimeText;

        private final TextView pullTimeText;

        /**
         * The image area's taps are redirected to cameraLayout by onImageLayoutClick.
         */
        public LinearLayout imageLayout;

        private LinearLayout cameraLayout;

        private LinearLayout photoLayout;

        public ImageView cameraIcon;

        public ImageView imageIcon;

        private LinearLayout checkLayout;

        public ImageView checkIcon;

        public TextView sendStatusText;

        public TextView repeatNumText;

        public TextView wechatText;

        public TextView failText;

        private LinearLayout groupNameLayout;

        public ImageView groupNameIcon;

        public TextView groupNameText;

        public TextView roleText;

        public RelativeLayout sendStatusLayout;

        /**
         * The slide container is closed on each bind and after most action taps.
         */
        public LeftSlideView swipeLayout;

        public ViewHolder(@NonNull View v) {
            super(v);
            // Every id below must exist in item_take_manage_layout2; a missing one leaves its
            // field null until bind touches it.
            swipeLayout = v.findViewById(R.id.adapter_list_item_lsv);
            contentLayout = v.findViewById(R.id.ll_content);
            checkLayout = v.findViewById(R.id.adapter_list_take_manage_item_ll_check);
            checkIcon = v.findViewById(R.id.adapter_list_take_manage_item_iv_check);

            groupNameLayout = v.findViewById(R.id.ll_groupName);
            groupNameIcon = v.findViewById(R.id.iv_groupName);
            groupNameText = v.findViewById(R.id.tv_groupName);
            callPhoneLayout = v.findViewById(R.id.ll_callPhone);
            roleText = v.findViewById(R.id.tv_role);
            repeatNumText = v.findViewById(R.id.tv_repeatNum);

            takePhoneText = v.findViewById(R.id.tv_take_phone);
            sendNoText = v.findViewById(R.id.tv_sendNo);
            takeStateText = v.findViewById(R.id.tv_take_state);
            ticketNoText = v.findViewById(R.id.tv_ticketNo);
            btn1 = v.findViewById(R.id.tv_btn_1);
            btn2 = v.findViewById(R.id.tv_btn_2);
            btn3 = v.findViewById(R.id.tv_btn_3);
            btn4 = v.findViewById(R.id.tv_btn_4);
            reasonLayout = v.findViewById(R.id.rl_reason);
            reasonText = v.findViewById(R.id.tv_reason_text);
            reasonEditIcon = v.findViewById(R.id.iv_reason_edit);
            sendTimeText = v.findViewById(R.id.tv_send_time);
            pullTimeText = v.findViewById(R.id.tv_pull_time);

            cameraLayout = v.findViewById(R.id.adapter_list_take_manage_item_ll_camera);
            photoLayout = v.findViewById(R.id.adapter_list_take_manage_item_ll_photo);
            imageLayout = v.findViewById(R.id.adapter_list_item_ll_image);
            cameraIcon = v.findViewById(R.id.item_iv_camera);
            imageIcon = v.findViewById(R.id.item_iv_image);
            sendStatusText = v.findViewById(R.id.tv_sendStatus);
            wechatText = v.findViewById(R.id.tv_wechat);
            failText = v.findViewById(R.id.tv_fail);
            sendStatusLayout = v.findViewById(R.id.rl_send_status);
        }

        /**
         * Each static getter returns the holder's field unchanged and takes the holder explicitly
         * instead of being called on it.
         */
        public static LinearLayout getContentLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.contentLayout;
        }

        public static TextView getSendNoText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.sendNoText;
        }

        public static TextView getBtn2(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.btn2;
        }

        public static TextView getBtn3(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.btn3;
        }

        public static TextView getBtn4(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.btn4;
        }

        public static RelativeLayout getReasonLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.reasonLayout;
        }

        public static TextView getReasonText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.reasonText;
        }

        public static ImageView getReasonEditIcon(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.reasonEditIcon;
        }

        public static LinearLayout getCheckLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.checkLayout;
        }

        public static LinearLayout getCameraLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.cameraLayout;
        }

        public static LinearLayout getGroupNameLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.groupNameLayout;
        }

        public static TextView getTakeStateText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.takeStateText;
        }

        public static TextView getTakePhoneText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.takePhoneText;
        }

        public static LinearLayout getCallPhoneLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.callPhoneLayout;
        }

        public static TextView getTicketNoText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.ticketNoText;
        }

        public static LinearLayout getPhotoLayout(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.photoLayout;
        }

        public static TextView getSendTimeText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.sendTimeText;
        }

        public static TextView getPullTimeText(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.pullTimeText;
        }

        /**
         * btn1's getter sits with the others; bind always sets btn1 visible, and only its label
         * changes with state.
         */
        public static TextView getBtn1(@NonNull TakeManageItemAdapter2.ViewHolder holder){
            return holder.btn1;
        }

    }

    /**
     * Replaces any earlier listener; passing null turns off forwarding, and the swipe-closing
     * behaviour stays.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * v tells which control was tapped, with camera-related taps normalised to cameraLayout;
     * position comes from getPosition at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Maps send_state 1 to 4 to labels; 0 and any other value fall to "全部".
     */
    private String getSendStateText(int s_state) {
        switch (s_state) {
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
     * States 2 to 5 get their own labels; everything else, including 0 and negatives, reuses the
     * unpicked label of state 2.
     */
    public String getReceiveStateText(int r_state) {
        if (r_state == 2) {
            return "未取件";
        } else if (r_state == 3) {
            return "已取件";
        } else if (r_state == 4) {
            return "代签收";
        } else if (r_state == 5) {
            return "拒收";
        } else {
            //其他则定义为未取件
            return "未取件";
        }
    }

}
