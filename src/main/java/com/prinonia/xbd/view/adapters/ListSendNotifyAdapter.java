/*
 * Binds one send-notification row for a multitype RecyclerView list: it formats the phone number,
 * send code, ticket number and repeat/merge badge, then fills the customer role area after
 * CustomerHelper has been asked to fill the item's role. Every tappable area posts a
 * SendNotifyEvent on the default EventBus with an action code and the adapter position read at tap
 * time, and most of them then close the row's LeftSlideView menu. The phone and send-code columns
 * get fixed widths that the first ViewHolder measures and stores in adapter fields, so all rows
 * line up. sendNoMode is adapter-wide state set through setSendNoMode and read on every bind.
 */
package com.prinonia.xbd.view.adapters;

import android.text.TextUtils;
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
import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.helper.CustomerHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListSendNotifyAdapter extends ItemViewBinder<HttpSendNotifyResult.SendNotify, ListSendNotifyAdapter.ViewHolder> {

    private View.OnClickListener clickListener;
    /**
     * Any value other than 0 shows the item's own send code, and the default 2 takes that path.
     */
    private int sendNoMode = 2;//为 0 时寄件码显示“无”

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpSendNotifyResult.SendNotify sendNotify) {
        // Recomputed on every bind from the current screen width, e.g. a 1080 px screen with dp_32
        // resolving to 96 px gives a 984 px content area; the cast truncates the float dimension.
        int i = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_32);
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) - i;
        holder.mobileText.getLayoutParams().width = mobileWidth;
        holder.sendNoText.getLayoutParams().width = sendNoWidth;

        // A number accepted by isMobile is split into the first three digits, the next four and
        // the rest, so 13800001234 becomes 138-0000-1234; the substrings assume such a number has
        // at least seven characters. The empty case sets "" explicitly so a recycled row drops the
        // previous number, and any other value is shown unformatted.
        if (PhoneUtils.isMobile(sendNotify.getMobile())) {
            String mobile1 = sendNotify.getMobile().substring(0, 3);
            String mobile2 = sendNotify.getMobile().substring(3, 7);
            String mobile3 = sendNotify.getMobile().substring(7, sendNotify.getMobile().length());
            holder.mobileText.setText(mobile1 + "-" + mobile2 + "-" + mobile3);
        } else if (TextUtils.isEmpty(sendNotify.getMobile())) {
            holder.mobileText.setText("");
        } else {
            holder.mobileText.setText(sendNotify.getMobile());
        }

        // Mode 0 ignores the item's data entirely; otherwise a null or empty send code clears text
        // left over from the item previously bound to this row.
        if (sendNoMode == 0) {
            holder.sendNoText.setText("无");
        } else if (StringUtils.isEmpty(sendNotify.getSend_no())) {
            holder.sendNoText.setText("");
        } else {
            holder.sendNoText.setText(sendNotify.getSend_no());
        }

        if (StringUtils.isEmpty(sendNotify.getTicket_no())) {
            holder.ticketNoText.setText("");
        } else {
            holder.ticketNoText.setText(sendNotify.getTicket_no());
        }

        // Repeat takes precedence over merge, so an item with repeat 2 and merge 3 shows 重2.
        // INVISIBLE rather than GONE keeps the badge's space, so rows without a count stay aligned
        // with rows that have one.
        if (sendNotify.getRepeat() > 0) {
            holder.repeatText.setVisibility(View.VISIBLE);
            holder.repeatText.setText("重" + sendNotify.getRepeat());
        } else if (sendNotify.getMerge() > 0) {
            holder.repeatText.setVisibility(View.VISIBLE);
            holder.repeatText.setText("合" + sendNotify.getMerge());
        } else {
            holder.repeatText.setVisibility(View.INVISIBLE);
        }

        // getPosition(holder) is called inside onClick, so it is read at tap time rather than bind time.
        // Each tap area sends its own code and then closes the slide menu.
        holder.mobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendNotifyEvent(SendNotifyActivity.WHAT_EDIT_MOBILE, getPosition(holder)));
                holder.slideView.closeMenu();
            }
        });
        holder.sendNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendNotifyEvent(SendNotifyActivity.WHAT_ITEM_DELETE, getPosition(holder)));
                holder.slideView.closeMenu();
            }
        });

        holder.ticketNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendNotifyEvent(SendNotifyActivity.WHAT_ITEM_EDIT, getPosition(holder)));
                holder.slideView.closeMenu();
            }
        });
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendNotifyEvent(1, getPosition(holder)));
                holder.slideView.closeMenu();
            }
        });

        // The delete area has no event of its own: it replays the image area's click, so both post
        // code 1 and close the menu.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageLayout.performClick();
            }
        });
        holder.roleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendNotifyEvent(SendNotifyActivity.WHAT_EDIT_CUSTOMER, getPosition(holder)));
                holder.slideView.closeMenu();
            }
        });


        // The role is read only after fillSendNotifyRole has been called on the item, and a role
        // that is still null hides all three customer views.
        CustomerHelper.getInstance(holder.itemView.getContext())
                .fillSendNotifyRole(sendNotify);
        if (sendNotify.getRole() == null) {
            holder.groupIcon.setVisibility(View.GONE);
            holder.groupNameText.setVisibility(View.GONE);
            holder.roleText.setVisibility(View.GONE);
        } else {
            // Every branch below sets the visibility of both groupIcon and groupNameText, because
            // a recycled row may still show the icon or letter of the item bound before it.
            holder.roleText.setVisibility(View.VISIBLE);
            // The two list-group branches need both a matching group name and a non-empty gid; a
            // matching name without a gid falls through to the cid check.
            if (StringUtils.isEqual("白名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.drawable.icon_customer_red);
                CustomerHelper.getInstance(holder.itemView.getContext())
                        .bindUserTag(holder.roleText, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.drawable.icon_customer_black);
                CustomerHelper.getInstance(holder.itemView.getContext())
                        .bindUserTag(holder.roleText, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                holder.groupNameText.setVisibility(View.VISIBLE);
                holder.groupIcon.setVisibility(View.GONE);
                // shouFirst becomes true only when the item has a cid but neither a group name nor
                // a nick name; it is then passed as bindUserTag's last argument.
                boolean shouFirst = false;
                String groupName = sendNotify.getRole().getGroup_name();
                if (StringUtils.isEmpty(groupName)) {
                    shouFirst = TextUtils.isEmpty(sendNotify.getRole().getNick_name());
                    if (shouFirst) {
                        //没有备注名等其他数据，就是当作没有客户信息显示
                        holder.groupNameText.setVisibility(View.GONE);
                    } else {
                        holder.groupNameText.setText("未");
                    }
                } else {
                    // Only the first character of the group name is shown, e.g. a group named VIP
                    // shows V, and shouFirst stays false.
                    groupName = sendNotify.getRole().getGroup_name().substring(0, 1);
                    holder.groupNameText.setText(groupName);
                }
                CustomerHelper.getInstance(holder.itemView.getContext())
                        .bindUserTag(holder.roleText, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), false, shouFirst);
            } else {
                // With no list group and no cid, this is the only bindUserTag call that passes
                // true as its fourth argument, and both group indicators are hidden.
                CustomerHelper.getInstance(holder.itemView.getContext())
                        .bindUserTag(holder.roleText, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), true, false);
                holder.groupNameText.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.GONE);
            }
        }

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params are still applied.
        View view = inflater.inflate(R.layout.adapter_list_send_notify_item2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Takes effect only for rows bound after the call; rows already on screen keep their text
     * until they are rebound.
     */
    public void setSendNoMode(int sendNoMode) {
        this.sendNoMode = sendNoMode;
    }

    /**
     * Shared by every ViewHolder because ViewHolder is an inner class; 0 means not yet measured,
     * so the first holder created fills both values and later holders skip the measurement.
     */
    private int mobileWidth = 0;
    private int sendNoWidth = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView mobileText; //手机号
        public ImageView groupIcon; //分组头像
        public TextView groupNameText; //分组名
        public TextView roleText; //称呼
        public TextView sendNoText; //寄件码
        public TextView ticketNoText; //单号
        public TextView repeatText; //重复或合并次数
        public LinearLayout imageLayout; //图片
        public LinearLayout deleteLayout; //删除
        public LeftSlideView slideView;

        public ViewHolder(View itemView) {
            super(itemView);
            slideView = itemView.findViewById(R.id.adapter_list_send_notify_item_rl_item);

            contentLayout = itemView.findViewById(R.id.adapter_list_send_notify_item_rl_content);
            mobileText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_mobile);
            //首次创建时按格式化后的手机号测量宽度，供所有条目使用
            if (mobileWidth <= 0) {
                mobileText.setText("888-8888-8888");
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mobileText.measure(spec, spec);
                mobileWidth = mobileText.getMeasuredWidth();
                mobileText.setText("");
            }
            groupIcon = itemView.findViewById(R.id.adapter_list_send_notify_item_iv_groupName);
            groupNameText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_groupName);
            roleText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_role);
            sendNoText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_sendNo);
            // Measured with an UNSPECIFIED spec, so the width is the natural width of an
            // eight-character sample in this view's font and size; the sample is then cleared so
            // it never shows in a bound row.
            if (sendNoWidth <= 0) {
                sendNoText.setText("DDDDDDDD");
                int sendNospec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                sendNoText.measure(sendNospec, sendNospec);
                sendNoWidth = sendNoText.getMeasuredWidth();
                sendNoText.setText("");
            }
            ticketNoText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_ticketNo);
            repeatText = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_repeatNum);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
            deleteLayout = itemView.findViewById(R.id.adapter_list_send_notify_item_ll_delete);
        }

    }
}
