/*
 * Binds one pickup record (HttpTakeResult.TakeList) to a swipeable list row, and passes every tap
 * inside that row to a single OnItemClickListener. onBindViewHolder rewrites every view from the
 * model on each bind. It picks labels, colours, buttons and the reason or send-status area from
 * receive_state first and theState type second. The image URL is the one value passed from binding
 * to later callbacks. It is stored as the itemView tag, then read by onImageClick to choose
 * between camera and view-image handling, and by the slide listener to load the picture with Glide
 * when the row is swiped open. Click handlers look up the position at tap time, and most of them
 * close the slide panel afterwards.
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
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The binder keeps no per-row state of its own: its only fields are the click listener and one
 * slide listener shared by every row, so all row state lives in the ViewHolder and the bound
 * model.
 */
@Deprecated
public class TakeManageItemAdapter extends ItemViewBinder<HttpTakeResult.TakeList, TakeManageItemAdapter.ViewHolder> {

    /**
     * This is the single receiver for clicks from every row. While it is null, taps are ignored,
     * but most handlers still close the slide panel.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Caches every child view of item_take_manage_layout once per row, so binding does no view
     * lookups. The outer class reaches the private views through the static getters below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideView;
        private LinearLayout contentLayout;  //主Item布局
        public ImageView checkIcon;  //选择
        private LinearLayout cameraLayout;
        private LinearLayout groupNameLayout;

        public ImageView groupIcon;    //分组图标
        public CircleView groupNameCircle; //分组名首字
        private final LinearLayout callPhoneLayout;
        public TextView roleText;

        public TextView repeatNumText;     //N次
        private TextView takePhoneText;    //电话
        private TextView sendNoText;       //配送码
        private TextView takeStateText;    //取件状态
        private TextView ticketNoText;     //快递单号
        private TextView lookImageText;    //点击查看图片
        private TextView button1Text;
        private TextView button2Text;
        private TextView button3Text;
        private TextView button4Text;

        private RelativeLayout reasonLayout;    //未取件原因
        private final TextView reasonText;
        private final ImageView reasonEditIcon;//编辑原因
        private final TextView sendTimeText;//发送时间

        private final TextView pullTimeText;  //取件时间
        public LinearLayout imageLayout;   //图片
        public ImageView cameraIcon;       //打开摄像头
        public ImageView imageView;        //直接显示图片


        public TextView sendStatusText; //发送状态
        public TextView wechatText;        //微信
        public TextView failText;          //失败
        public RelativeLayout sendStatusLayout;   //状态相关
        public ViewHolder(@NonNull View v) {
            super(v);
            // The layout root must itself be a LeftSlideView, because itemView is cast directly.
            // slideView and itemView are therefore the same object, so anything set on itemView,
            // such as the image URL tag, is also set on slideView.
            slideView = (LeftSlideView) v;
            contentLayout = v.findViewById(R.id.ll_content);
            checkIcon = v.findViewById(R.id.adapter_list_take_manage_item_iv_check);   //选择
            cameraLayout = v.findViewById(R.id.adapter_list_take_manage_item_ll_camera);
            groupNameLayout = v.findViewById(R.id.ll_groupName);
            groupIcon = v.findViewById(R.id.iv_groupName);    //分组图标
            groupNameCircle = v.findViewById(R.id.tv_groupName);  //分组名首字
            callPhoneLayout = v.findViewById(R.id.ll_callPhone);
            roleText = v.findViewById(R.id.tv_role);

            repeatNumText = v.findViewById(R.id.tv_repeatNum);     //N次
            takePhoneText = v.findViewById(R.id.tv_take_phone);    //电话
            sendNoText = v.findViewById(R.id.tv_sendNo);       //配送码
            takeStateText = v.findViewById(R.id.tv_take_state);    //取件状态
            ticketNoText = v.findViewById(R.id.tv_ticketNo);   //快递单号

            lookImageText = v.findViewById(R.id.tv_look_image);    //点击查看图片
            button1Text = v.findViewById(R.id.tv_btn_1);
            button2Text = v.findViewById(R.id.tv_btn_2);
            button3Text = v.findViewById(R.id.tv_btn_3);
            button4Text = v.findViewById(R.id.tv_btn_4);

            reasonLayout = v.findViewById(R.id.rl_reason);    //未取件原因
            reasonText = v.findViewById(R.id.tv_reason_text);
            reasonEditIcon = v.findViewById(R.id.iv_reason_edit);   //编辑原因
            sendTimeText = v.findViewById(R.id.tv_send_time);   //发送时间
            pullTimeText = v.findViewById(R.id.tv_pull_time);   //取件时间
            imageLayout = v.findViewById(R.id.adapter_list_item_ll_image);   //图片
            cameraIcon = v.findViewById(R.id.item_iv_camera);        //打开摄像头
            imageView = v.findViewById(R.id.item_iv_image);          //直接显示图片


            sendStatusText = v.findViewById(R.id.tv_sendStatus);          //发送状态
            wechatText = v.findViewById(R.id.tv_wechat);          //微信
            failText = v.findViewById(R.id.tv_fail);          //失败
            sendStatusLayout = v.findViewById(R.id.rl_send_status);   //状态相关
        }
        /**
         * These static accessors take the holder and return its cached views. onBindViewHolder and
         * the click handlers use them to reach the private fields.
         */
        public static LinearLayout getContentLayout(ViewHolder holder) {
            return holder.contentLayout;
        }

        public static TextView getSendNoText(ViewHolder holder) {
            return holder.sendNoText;
        }

        public static TextView getButton3Text(ViewHolder holder) {
            return holder.button3Text;
        }

        public static TextView getButton4Text(ViewHolder holder) {
            return holder.button4Text;
        }

        public static RelativeLayout getReasonLayout(ViewHolder holder) {
            return holder.reasonLayout;
        }

        public static TextView getReasonText(ViewHolder holder) {
            return holder.reasonText;
        }

        public static ImageView getReasonEditIcon(ViewHolder holder) {
            return holder.reasonEditIcon;
        }

        public static LinearLayout getCallPhoneLayout(ViewHolder holder) {
            return holder.callPhoneLayout;
        }

        public static LinearLayout getCameraLayout(ViewHolder holder) {
            return holder.cameraLayout;
        }

        public static LinearLayout getGroupNameLayout(ViewHolder holder) {
            return holder.groupNameLayout;
        }

        public static TextView getTakeStateText(ViewHolder holder) {
            return holder.takeStateText;
        }

        public static TextView getTakePhoneText(ViewHolder holder) {
            return holder.takePhoneText;
        }

        public static TextView getTicketNoText(ViewHolder holder) {
            return holder.ticketNoText;
        }

        public static TextView getLookImageText(ViewHolder holder) {
            return holder.lookImageText;
        }

        public static TextView getSendTimeText(ViewHolder holder) {
            return holder.sendTimeText;
        }

        public static TextView getPullTimeText(ViewHolder holder) {
            return holder.pullTimeText;
        }

        public static TextView getButton1Text(ViewHolder holder) {
            return holder.button1Text;
        }

        public static TextView getButton2Text(ViewHolder holder) {
            return holder.button2Text;
        }
    }
    /**
     * 设置item单击 监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns click forwarding off for all rows.
        itemClickListener = listener;
    }

    /**
     * item中子视图的点击侦听器的接口
     */
    public interface OnItemClickListener {
        /**
         * v is usually the tapped view. Taps on the camera icon, the image and the image layout
         * are reported as cameraLayout or lookImageText instead, so a listener can branch on v's
         * id and cover those areas with two cases. position is asked from the binder when the tap
         * happens.
         */
        void onItemClick(View v, int position);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // The row is inflated with no parent and is not attached; the RecyclerView attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.item_take_manage_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult.TakeList model) {
        // The screen width is read on every bind, so the content always follows the current width.
        // For example, a width of 1080 makes the content layout 1070 wide.
        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        //设置整个内容的宽度
        ViewHolder.getContentLayout(holder).getLayoutParams().width = screenWidth - 10;

        // Selection state is kept on the model, so a recycled row shows the check state of the
        // item now bound, not of the item it showed before.
        holder.checkIcon.setSelected(model.isChecked());

        // An empty send_no shows the literal 无 instead of leaving the field blank.
        if(StringUtils.isEmpty(model.getSend_no())){  //配送码
            ViewHolder.getSendNoText(holder).setText("无");
        } else {
            ViewHolder.getSendNoText(holder).setText(model.getSend_no());
        }
        // Colour and text come from the two lookups at the end of the class, which use the same
        // receive-state codes 2 to 5 and the same default.
        ViewHolder.getTakeStateText(holder).setTextColor(getStateColor(model.getReceive_state())); //设置取件状态文字颜色
        ViewHolder.getTakeStateText(holder).setText(getReceiveStateText(model.getReceive_state()));  //设置取件状态文字

        // An empty mobile clears the text, so a recycled row drops the previous item's number.
        if(TextUtils.isEmpty(model.getMobile())) {    //电话号码
            ViewHolder.getTakePhoneText(holder).setText("");
        } else if (model.getMobile().length() < 7) {
            ViewHolder.getTakePhoneText(holder).setText(model.getMobile());
        } else {
            // Only mobile numbers with at least 7 characters reach here; shorter ones are shown
            // as is. For example, 12345678901 becomes 123-4567-8901.
            String part1 = model.getMobile().substring(0,3); //部分1
            String part2 = model.getMobile().substring(3, 7); //部分2
            // When the number has exactly 7 characters this substring is empty, so 1234567 is
            // shown as 123-4567- with a trailing dash.
            String part3 = model.getMobile().substring(7, model.getMobile().length()); //部分3
            ViewHolder.getTakePhoneText(holder).setText(part1 + "-" + part2 + "-" + part3);
        }

        // An empty ticket_no still sets a placeholder text before hiding the view, because the
        // image block below may make the view visible again.
        if(StringUtils.isEmpty(model.getTicket_no())){        //运单号
            ViewHolder.getTicketNoText(holder).setText("运单号 无");
            ViewHolder.getTicketNoText(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getTicketNoText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTicketNoText(holder).setText("运单号 " + model.getTicket_no());
        }

        // This block must run after the ticket block: when an image exists it forces the ticket
        // line visible, so an item with an image but no ticket number shows 运单号 无. It needs both
        // is_upload equal to 1 and a non-empty url; otherwise the camera icon is shown in place of
        // the image.
        if (model.getIs_upload() == 1 && !StringUtils.isEmpty(model.getUrl())) {  //图片信息
            ViewHolder.getLookImageText(holder).setVisibility(View.VISIBLE);
            if (ViewHolder.getTicketNoText(holder).getVisibility() != View.VISIBLE) {
                ViewHolder.getTicketNoText(holder).setVisibility(View.VISIBLE);
            }
            holder.itemView.setTag(model.getUrl());    //直接把URL地址给到itemView，那回调里面就直接可以取到url地址
            holder.cameraIcon.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getLookImageText(holder).setVisibility(View.GONE);
            // Clearing the tag matters on reuse. Without it, a row with no image would keep the
            // previous item's URL, and the slide listener would load that old picture when the row
            // is opened.
            holder.itemView.setTag(null);
            holder.cameraIcon.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }

        // Only the first entry of content is read. A null or empty list, or an empty create_time,
        // blanks the send time so no old value is left behind.
        if(model.getContent()!=null&&model.getContent().size()>0){ //发送
            if(!StringUtils.isEmpty(model.getContent().get(0).getCreate_time())){  //第一条服务通知
                ViewHolder.getSendTimeText(holder).setText("发送 "+model.getContent().get(0).getCreate_time());//第一条服务通知-时间
            }else {
                ViewHolder.getSendTimeText(holder).setText("");
            }
        }else {
            ViewHolder.getSendTimeText(holder).setText("");
        }
        // The pickup time is blanked for receive_state 2 (未取) even when content has a time. For
        // every other state it comes from the same first content entry.
        if(model.getReceive_state()!=2&&model.getContent()!=null&&model.getContent().size()>0){
            if(!StringUtils.isEmpty(model.getContent().get(0).getTime())){  //取件
                ViewHolder.getPullTimeText(holder).setText("取件 "+model.getContent().get(0).getTime());//取件
            }else {
                ViewHolder.getPullTimeText(holder).setText("");
            }
        }else {
            ViewHolder.getPullTimeText(holder).setText("");
        }

        // theState is read for every model, so each bound item is expected to carry one. type only
        // refines the chosen state: 1 under 未取 shows the not-picked reason, 3 under 已取 shows who
        // picked it up, and 2 under 拒收 shows the refusal reason.
        int receive_state = model.getReceive_state();  //取件状态，先判断状态，再判断类型
        HttpTakeResult.TheState theState = model.getTheState();
        int type = theState.getType();
        // In each branch for codes 2 to 5, showing the reason row hides the send-status row and
        // hiding it shows the send-status row, so the two never appear together.
        if(receive_state == 2) { // 未取
            if(type == 1) {  //未取原因
                ViewHolder.getButton1Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton2Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton3Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton1Text(holder).setText("发送详情");
                ViewHolder.getButton2Text(holder).setText("标记/备注");
                ViewHolder.getButton3Text(holder).setText("快速取件");
                ViewHolder.getButton4Text(holder).setVisibility(View.GONE);
                ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReasonText(holder).setText("未取原因:" +theState.getReason());
                ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#FF0000"));
                ViewHolder.getReasonEditIcon(holder).setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                ViewHolder.getButton1Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton2Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton3Text(holder).setVisibility(View.VISIBLE);
                ViewHolder.getButton4Text(holder).setVisibility(View.GONE);
                ViewHolder.getButton1Text(holder).setText("发送详情");
                ViewHolder.getButton2Text(holder).setText("标记/备注");
                ViewHolder.getButton3Text(holder).setText("快速取件");
                // Button 4 gets a label here but stays GONE, as it does in every branch from 2 to
                // 5.
                ViewHolder.getButton4Text(holder).setText("快速取件");
                ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }
        } else if (receive_state == 3) {  // 已取
            ViewHolder.getButton1Text(holder).setText("发送详情");
            ViewHolder.getButton2Text(holder).setText("取消取件");
            ViewHolder.getButton1Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton2Text(holder).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE hides button 3 but keeps its space in the layout.
            ViewHolder.getButton3Text(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getButton4Text(holder).setVisibility(View.GONE);
            if(type == 3) { // 类型，取件人
                ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReasonText(holder).setText("取件人:" + theState.getReason());
                // The pickup person uses blue text and has no edit icon, unlike the red, editable
                // reasons shown for 未取 and 拒收.
                ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#617ff4"));
                ViewHolder.getReasonEditIcon(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }
        } else if(receive_state == 4){ // 代签收
            ViewHolder.getButton1Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton2Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton3Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton1Text(holder).setText("发送详情");
            ViewHolder.getButton2Text(holder).setText("标记/备注");
            ViewHolder.getButton3Text(holder).setText("快速取件");
            ViewHolder.getButton4Text(holder).setVisibility(View.GONE);
            ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
            holder.sendStatusLayout.setVisibility(View.VISIBLE);
        } else if(receive_state == 5){ //拒收
            ViewHolder.getButton1Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton2Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton3Text(holder).setVisibility(View.VISIBLE);
            ViewHolder.getButton1Text(holder).setText("发送详情");
            ViewHolder.getButton2Text(holder).setText("标记/备注");
            ViewHolder.getButton3Text(holder).setText("快速取件");
            ViewHolder.getButton4Text(holder).setVisibility(View.GONE);
            if(type == 2) { // 类型，拒收
                ViewHolder.getReasonLayout(holder).setVisibility(View.VISIBLE);
                ViewHolder.getReasonText(holder).setText("拒收原因:" + theState.getReason());
                ViewHolder.getReasonText(holder).setTextColor(Color.parseColor("#FF0000"));
                ViewHolder.getReasonEditIcon(holder).setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.GONE);
            } else {
                ViewHolder.getReasonLayout(holder).setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Codes outside 2 to 5 only relabel the four buttons; this branch changes no
            // visibility.
            ViewHolder.getButton1Text(holder).setText("未取原因");
            ViewHolder.getButton2Text(holder).setText("取件备注");
            ViewHolder.getButton3Text(holder).setText("发送详情");
            ViewHolder.getButton4Text(holder).setText("快速取件");
        }

        // The repeat count is always hidden by this binder.
        holder.repeatNumText.setVisibility(View.GONE);

        // This runs before the role checks below, which read model.getRole() immediately
        // afterwards.
        CustomerHelper.getInstance(holder.itemView.getContext()).fillTakeListRole(model);

        // The role display is chosen by four cases in order. 白名单 and 黑名单 each need a matching
        // group_name and a non-empty gid. Next, any non-empty cid gives the green group circle.
        // Anything else shows a plain tag whose background depends on whether the role has a
        // mobile.
        if(model.getRole()==null){
            holder.groupIcon.setVisibility(View.GONE);
            holder.groupNameCircle.setVisibility(View.GONE);
            holder.roleText.setVisibility(View.GONE);
        } else {
            holder.roleText.setVisibility(View.VISIBLE);
            if (StringUtils.isEqual("白名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {  //白名单
                holder.roleText.setBackgroundColor(Color.TRANSPARENT); //设置TextView背景颜色透明
                holder.groupNameCircle.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.drawable.icon_customer_red);
                // In the first three cases a missing nick name falls back to 老客户. The last case
                // sets nick_name as it is, even when it is empty.
                if(StringUtils.isEmpty(model.getRole().getNick_name())){
                    holder.roleText.setText("老客户");
                }else{
                    holder.roleText.setText(model.getRole().getNick_name());
                }
            } else if (StringUtils.isEqual("黑名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {  //黑名单
                holder.roleText.setBackgroundColor(Color.TRANSPARENT); //设置TextView背景颜色透明
                holder.groupNameCircle.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.drawable.icon_customer_black);
                if(StringUtils.isEmpty(model.getRole().getNick_name())){
                    holder.roleText.setText("老客户");
                }else{
                    holder.roleText.setText(model.getRole().getNick_name());
                }
            }else if(!StringUtils.isEmpty(model.getRole().getCid())){  // 有客户id时展示绿色的分组圆圈
                holder.roleText.setBackgroundColor(Color.TRANSPARENT); //设置TextView背景颜色透明
                holder.groupNameCircle.setVisibility(View.VISIBLE);
                holder.groupIcon.setVisibility(View.GONE);
                // With no group name, the circle shows 未 only when a nick name exists. When both
                // are empty, the circle that was just made visible is hidden again.
                if(StringUtils.isEmpty(model.getRole().getGroup_name())){
                    if(TextUtils.isEmpty(model.getRole().getNick_name())) { //当用户没有联系人和组名时，隐藏未圆圈
                        holder.groupNameCircle.setVisibility(View.GONE);
                    } else {
                        holder.groupNameCircle.setText("未");
                    }
                }else{
                    // Only the first char is taken, so a group name of 快递组 shows 快 in the circle.
                    String groupName = model.getRole().getGroup_name().substring(0, 1);
                    holder.groupNameCircle.setText(groupName); //组名首字
                }
                if(StringUtils.isEmpty(model.getRole().getNick_name())){
                    holder.roleText.setText("老客户");
                }else{
                    holder.roleText.setText(model.getRole().getNick_name());
                }
                // The circle colour is set last, and it is applied even when the circle was hidden
                // above.
                holder.groupNameCircle.setCircleColor(Color.parseColor("#4cd964"));
            }else{
                if (StringUtils.isEmpty(model.getRole().getMobile())) {
                    holder.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                } else {
                    holder.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                }
                holder.groupNameCircle.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.GONE);
                holder.roleText.setText(model.getRole().getNick_name());
            }
        }
        // A non-empty hungupreason replaces the send-state text. The compound drawable and its
        // padding are reset on every path, so a reused row never keeps a WeChat icon it no longer
        // needs.
        if(StringUtils.isEmpty(model.getHungupreason())){
            // 发送状态
            holder.sendStatusText.setText(getSendStateText(model.getSend_state()));
            holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.sendStatusText.setCompoundDrawablePadding(0);
        } else {
            // 发送状态
            holder.sendStatusText.setText(model.getHungupreason());
            // The WeChat icon is shown only when wx_first is the string 1 and sms_send is 0. The
            // padding of 10 is in pixels, the unit setCompoundDrawablePadding takes.
            if("1".equals(model.getWx_first()) && model.getSms_send()==0){
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx),null,null,null);
                holder.sendStatusText.setCompoundDrawablePadding(10);
            }else {
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                holder.sendStatusText.setCompoundDrawablePadding(0);
            }
        }

        // The text colour always follows send_state, including when hungupreason is the text being
        // shown.
        holder.sendStatusText.setTextColor(getSendStateColor(holder.itemView.getContext(),model.getSend_state()));

        // An empty wxMessage clears and hides the line; otherwise the line shows the message with
        // the WeChat icon on its left.
        if(StringUtils.isEmpty(model.getWxMessage())){  //微信
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(model.getWxMessage());
            holder.wechatText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx),null,null,null);
            holder.wechatText.setCompoundDrawablePadding(10);
            holder.wechatText.setVisibility(View.VISIBLE);
        }

        // The failure message follows the same show-or-hide rule, but without an icon.
        if(StringUtils.isEmpty(model.getFailMessage())){    //失败
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(model.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind and capture the holder, not a position. Each
        // handler therefore asks for the position when tapped, which stays correct after items
        // move.
        holder.checkIcon.setOnClickListener(v -> onCheckClick(holder,v));
        ViewHolder.getTakePhoneText(holder).setOnClickListener(v -> onTakePhoneClick(holder,v));
        ViewHolder.getTicketNoText(holder).setOnClickListener(v -> onTicketNoClick(holder,v));
        ViewHolder.getCallPhoneLayout(holder).setOnClickListener(v -> onCallPhoneClick(holder,v));
        holder.imageLayout.setOnClickListener(v -> onImageLayoutClick(holder,v));//直接显示图片
        ViewHolder.getCameraLayout(holder).setOnClickListener(v -> onCameraLayoutClick(holder,v));
        holder.imageView.setOnClickListener(v -> onImageClick(holder,v));
        holder.cameraIcon.setOnClickListener(v -> onCameraClick(holder,v));
        ViewHolder.getLookImageText(holder).setOnClickListener(v -> onLookImageClick(holder,v));
        ViewHolder.getButton1Text(holder).setOnClickListener(v -> onButton1Click(holder,v));
        ViewHolder.getButton2Text(holder).setOnClickListener(v -> onButton2Click(holder,v));
        ViewHolder.getButton3Text(holder).setOnClickListener(v -> onButton3Click(holder,v));
        ViewHolder.getButton4Text(holder).setOnClickListener(v -> onButton4Click(holder,v));
        ViewHolder.getReasonEditIcon(holder).setOnClickListener(v -> onReasonEditClick(holder,v));
        ViewHolder.getGroupNameLayout(holder).setOnClickListener(v -> onGroupNameLayoutClick(holder,v));

        // Closing the panel on bind makes a recycled row start shut even if its previous item was
        // swiped open. The same single slideListener instance is attached to every row.
        holder.slideView.close();
        holder.slideView.setSlidingListener(slideListener);

    }

    /**
     * Buttons 1 to 4 are handled the same way: each forwards the tapped button and the position,
     * then closes the panel. The listener tells them apart by the view it receives.
     */
    private void onButton4Click(ViewHolder holder, View v) {        //按钮4
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    private void onButton3Click(ViewHolder holder, View v) {        //按钮3
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    private void onButton2Click(ViewHolder holder, View v) {         //按钮2
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    private void onButton1Click(ViewHolder holder, View v) {       //按钮1
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    /**
     * Reports lookImageText itself. onImageClick reports this same view for rows that have an
     * image, so the listener handles both taps with one case.
     */
    private void onLookImageClick(ViewHolder holder, View v) { //查看图片
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    // 点击摄像头图标，按点击图片区域处理
    private void onCameraClick(ViewHolder holder, View v) {
        // Reports cameraLayout rather than the icon, and leaves the slide panel as it is.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(ViewHolder.getCameraLayout(holder), this.getPosition(holder));
        }
    }

    // 点击到了图片上，如果含有路径就是查看图片
    private void onImageClick(ViewHolder holder, View v) {
        // The tag holds the URL stored in onBindViewHolder. An empty value routes the tap as a
        // camera-area tap and any URL routes it as a view-image tap, each reported as that area's
        // view. The panel is not closed here.
        if (StringUtils.isEmpty(holder.itemView.getTag().toString())) { //空的
            if (itemClickListener != null) {
                itemClickListener.onItemClick(ViewHolder.getCameraLayout(holder), this.getPosition(holder));
            }
        }else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(ViewHolder.getLookImageText(holder), this.getPosition(holder));
            }
        }
    }

    // 点击图片区域
    private void onCameraLayoutClick(ViewHolder holder, View v) {
        // A direct tap on this area reports the area itself and, unlike the image and icon taps
        // that report this same view, also closes the panel.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    //imageLayout 按点击图片区域处理
    private void onImageLayoutClick(ViewHolder holder, View v) {
        // Reports cameraLayout and keeps the panel open, in the same way as onCameraClick.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(ViewHolder.getCameraLayout(holder), this.getPosition(holder));
        }
    }

   private void onCallPhoneClick(ViewHolder holder, View v) {      // 拨打电话
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    private void onTicketNoClick(ViewHolder holder, View v) {  //快递单号
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    private void onGroupNameLayoutClick(ViewHolder holder, View v) { //点击分组区域
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    /**
     * Like the image and camera taps, the check toggle leaves the slide panel as it is, so
     * selecting an open row does not shut it.
     */
    private void onCheckClick(TakeManageItemAdapter.ViewHolder holder, View v) {   //点击选择
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
    }

    private void onTakePhoneClick(TakeManageItemAdapter.ViewHolder holder, View v) {   //点击电话号
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }

    /**
     * The edit icon is made visible only by the 未取 type 1 and 拒收 type 2 branches of
     * onBindViewHolder.
     */
    private void onReasonEditClick(ViewHolder holder, View v) {  //编辑原因
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, this.getPosition(holder));
        }
        holder.slideView.close();
    }


   // 侧滑监听，打开时加载图片
   private LeftSlideView.OnSlidingListener slideListener = new LeftSlideView.OnSlidingListener() {
       @Override
       public void onOpened(View slideView) {
           // The picture is loaded lazily, only when a row is swiped open. Loading stops early
           // when the view has no tag or an empty URL, when the image view is not visible on
           // screen, or when the context is not an Activity or that Activity is finishing.
           ImageView imageView = slideView.findViewById(R.id.item_iv_image);
           if (slideView.getTag() == null) return;
           String imageUrlPath = slideView.getTag().toString();
           if (StringUtils.isEmpty(imageUrlPath)) return;

           if (!ScreenUtils.isViewVisible(slideView.getContext(), imageView)) return;
           Context context = slideView.getContext();
           if (context == null) return;
           if (!(context instanceof Activity)) return;
           Activity activity = (Activity) context;
           if (activity.isFinishing()) return;
           // Glide.with on an Activity context ties the request to that Activity's lifecycle, so
           // the load is dropped when the screen goes away.
           RequestBuilder<Drawable> builder = Glide.with(context).load(imageUrlPath);
           // Both callbacks return false, which lets Glide go on and set the placeholder, error or
           // loaded drawable on the target as usual.
           RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
               @Override
               public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                   //加载失败会回调此方法
                   return false;
               }

               @Override
               public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                   //加载完成回调
                   return false;
               }
           };

           // The launcher icon is shown while the image loads and again if the load fails.
           RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher)
                   .error(R.mipmap.ic_launcher);
           builder = builder.apply(options).listener(requestListener);
           //淡入过渡
           DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
           // A thumbnail at 10 percent of full size appears first, then the full image cross-fades
           // in over 300 ms. setCrossFadeEnabled(true) also fades out the thumbnail or placeholder
           // instead of drawing the new image over it.
           builder.thumbnail(0.1f).transition(DrawableTransitionOptions.withCrossFade(factory)).into(imageView);
       }

       @Override
       public void onSliding(LeftSlideView slideView) {
           slideView.reset();
       }
   };

    // 发送状态颜色
    private int getSendStateColor(Context context, int send_state) {
        // Maps send_state to a colour resource. Code 0 and any unknown code both give black. The
        // case order does not matter, since every case returns.
        switch (send_state) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
        }
        return context.getResources().getColor(R.color.black);
    }
    // 发送状态文字
    private String getSendStateText(int send_state) {
        // Code 0 and unknown codes both read 全部. That is the same label the send-status text shows
        // for them, and getSendStateColor gives them black.
        switch (send_state) {
            case 1:
                return "已发送";
            case 2:
                return "发送成功";
            case 3:
                return "发送失败";
            case 4:
                return "已回复";
        }
        return "全部";
    }

    //取件状态颜色
    private int getStateColor(int receive_state) {
        // The receive-state codes 2 to 5 must match the branches in getReceiveStateText. Unknown
        // codes use the same colour as 2 (未取件).
        if (receive_state == 2) {
            return Color.parseColor("#545C6A");
        } else if (receive_state == 3) {
            return Color.parseColor("#47ED83");
        } else if (receive_state == 4) {
            return Color.parseColor("#3CC6F9");
        } else if (receive_state == 5) {
            return Color.parseColor("#ee4652");
        }
        return Color.parseColor("#545C6A");
    }

    //取件状态文字
    public String getReceiveStateText(int receive_state) {
        // Unlike the other lookups, this one is public, so code outside the binder can get the
        // same label. Unknown codes read 未取件, matching the default colour in getStateColor.
        if (receive_state == 2) {
            return "未取件";
        } else if (receive_state == 3) {
            return "已取件";
        } else if (receive_state == 4) {
            return "代签收";
        } else if (receive_state == 5) {
            return "拒收";
        }
        return "未取件";
    }


}
