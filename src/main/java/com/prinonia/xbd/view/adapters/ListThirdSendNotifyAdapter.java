/*
 * Binds each repeat-send record into a slide-menu row showing the send number, a formatted phone
 * number, the ticket number, a repeat or merge badge, and customer-group tags. CustomerHelper
 * first attaches role data to the record. The bind then reads that role to choose among the
 * whitelist icon, the blacklist icon, a group-initial circle, or no group mark, and passes the
 * result to bindUserTag. Taps on the phone, customer area and image post SendNotifyEvent or
 * SendReminderEvent with the adapter position, which is read at tap time.
 */
package com.prinonia.xbd.view.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.ScreenUtils;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListThirdSendNotifyAdapter extends ItemViewBinder<HttpRepeatSendResult.ListBean, ListThirdSendNotifyAdapter.ViewHolder> {

    /**
     * Action codes carried by the posted events; the customer tap uses 21 inline.
     */
    public static final int SEND_REMINDER_ACTION = 1;
    public static final int SEND_NOTIFY_ACTION = 3;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.adapter_list_third_send_notify_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpRepeatSendResult.ListBean entity) {

        // The width is reset on each bind to the full screen width because holders are recycled.
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(holder.rootView.getContext());

        // An empty send number shows the placeholder "无" instead of a blank.
        if (StringUtils.isEmpty(entity.getSend_no())) {
            holder.sendNoView.setText("无");
        } else {
            holder.sendNoView.setText(entity.getSend_no());
        }

        if (PhoneUtils.isMobile(entity.getMobile())) {
            // Formats as 3-4-rest, e.g. 13800001234 becomes 138-0000-1234; it depends on
            // isMobile only accepting strings of at least seven characters.
            String mobile = entity.getMobile().substring(0, 3) + "-" + entity.getMobile().substring(3, 7) + "-" + entity.getMobile().substring(7);
            holder.phoneView.setText(mobile);
        } else if (TextUtils.isEmpty(entity.getMobile())) {
            holder.phoneView.setText("");
        } else {
            holder.phoneView.setText(entity.getMobile());
        }

        if (StringUtils.isEmpty(entity.getTicket_no())) {
            holder.ticketNoView.setText("无运单号");
        } else {
            holder.ticketNoView.setText(entity.getTicket_no());
        }

        // Repeat takes precedence over merge, so repeat 2 with merge 3 shows "重2". INVISIBLE
        // rather than GONE keeps the badge's space in the layout when there is no count.
        if (entity.getRepeat() > 0) {

            holder.repeatView.setText("重" + entity.getRepeat());
            holder.repeatView.setVisibility(View.VISIBLE);
        } else if (entity.getMerge() > 0) {

            holder.repeatView.setText("合" + entity.getMerge());
            holder.repeatView.setVisibility(View.VISIBLE);
        } else {
            holder.repeatView.setText("");
            holder.repeatView.setVisibility(View.INVISIBLE);
        }

        // Notify and reminder taps close the slide menu after posting; the customer tap does not.
        holder.phoneView.setOnClickListener(v -> onNotifyClick(holder, v));
        holder.customerLayout.setOnClickListener(v -> onCustomerClick(holder, v));
        holder.imageLayout.setOnClickListener(v -> onReminderClick(holder, v));

        // The getRole checks below run after this call, so any role it attaches is already visible
        // to this bind.
        CustomerHelper.getInstance(holder.rootView.getContext()).fillRepeatSendRole(entity);

        // A missing role hides all three role views. This matters for recycled rows that showed a
        // role before.
        if (entity.getRole() == null) {

            holder.groupIconView.setVisibility(View.GONE);
            holder.groupNameView.setVisibility(View.GONE);
            holder.roleView.setVisibility(View.GONE);
        } else {

            holder.roleView.setVisibility(View.VISIBLE);

            // The whitelist and blacklist icons require both a matching group name and a non-empty
            // gid. Otherwise the row falls through to the cid branch. The whitelist check runs
            // first.
            if (StringUtils.isEqual("白名单", entity.getRole().getGroup_name()) && !StringUtils.isEmpty(entity.getRole().getGid())) {

                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.groupIconView.setImageResource(R.drawable.icon_customer_red);

                CustomerHelper.getInstance(holder.rootView.getContext()).bindUserTag(holder.roleView, entity.getRole().getNick_name(), entity.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", entity.getRole().getGroup_name()) && !StringUtils.isEmpty(entity.getRole().getGid())) {

                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.groupIconView.setImageResource(R.drawable.icon_customer_black);

                CustomerHelper.getInstance(holder.rootView.getContext()).bindUserTag(holder.roleView, entity.getRole().getNick_name(), entity.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(entity.getRole().getCid())) {

                // This branch handles a customer with an id but no list icon, so the group circle
                // replaces the icon.
                holder.groupNameView.setVisibility(View.VISIBLE);
                holder.groupIconView.setVisibility(View.GONE);

                // This flag is true only when both the group name and the nick name are empty, and
                // then the circle is hidden. An empty group name with a nick name shows "未". A
                // non-empty group name shows its first character, e.g. "VIP" gives "V".
                boolean isNoGroupName;

                if (StringUtils.isEmpty(entity.getRole().getGroup_name())) {

                    isNoGroupName = TextUtils.isEmpty(entity.getRole().getNick_name());
                    if (isNoGroupName) {
                        holder.groupNameView.setVisibility(View.GONE);
                    } else {
                        holder.groupNameView.setText("未");
                    }
                } else {

                    String groupName = entity.getRole().getGroup_name().substring(0, 1);
                    holder.groupNameView.setText(groupName);
                    isNoGroupName = false;
                }
                CustomerHelper.getInstance(holder.rootView.getContext()).bindUserTag(holder.roleView, entity.getRole().getNick_name(), entity.getRole().getMobile(), false, isNoGroupName);

                // The circle color is set on every pass through this branch, so a recycled view
                // always ends up green here.
                holder.groupNameView.setCircleColor(Color.parseColor("#4cd964"));
            } else {

                // With no gid match and no cid, the fourth argument is true and both group marks
                // are hidden.
                CustomerHelper.getInstance(holder.rootView.getContext()).bindUserTag(holder.roleView, entity.getRole().getNick_name(), entity.getRole().getMobile(), true, false);

                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.GONE);
            }
        }

    }

    private void onNotifyClick(ViewHolder holder, View view) {

        // The event is posted before the menu closes. The view argument is not used.
        EventBus.getDefault().post(new SendNotifyEvent(SEND_NOTIFY_ACTION, getPosition(holder)));
        holder.slideView.closeMenu();
    }

    private void onCustomerClick(ViewHolder holder, View view) {

        // Code 21 is posted with the position, and the slide menu stays as it is.
        EventBus.getDefault().post(new SendReminderEvent(21, getPosition(holder)));
    }

    private void onReminderClick(ViewHolder holder, View view) {

        EventBus.getDefault().post(new SendReminderEvent(SEND_REMINDER_ACTION, getPosition(holder)));
        holder.slideView.closeMenu();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public LeftSlideView slideView;
        public LinearLayout contentLayout;
        public TextView sendNoView;
        public TextView phoneView;
        public ImageView groupIconView;
        public CircleView groupNameView;
        public TextView roleView;
        public TextView repeatView;
        public TextView ticketNoView;
        public RelativeLayout customerLayout;
        public LinearLayout imageLayout;

        public ViewHolder(View itemView) {

            super(itemView);
            rootView = itemView;
            slideView = itemView.findViewById(R.id.lsv_item);
            contentLayout = itemView.findViewById(R.id.ll_content);
            sendNoView = itemView.findViewById(R.id.adapter_list_send_item_sendNo);
            phoneView = itemView.findViewById(R.id.adapter_list_send_item_tv_phone);
            groupIconView = itemView.findViewById(R.id.adapter_list_send_item_iv_groupName);
            groupNameView = itemView.findViewById(R.id.adapter_list_send_item_tv_groupName);
            roleView = itemView.findViewById(R.id.adapter_list_send_item_tv_role);
            repeatView = itemView.findViewById(R.id.adapter_list_send_item_tv_repeat);
            ticketNoView = itemView.findViewById(R.id.adapter_list_send_item_ticketNo);
            customerLayout = itemView.findViewById(R.id.ll_customer);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
        }
    }

}
