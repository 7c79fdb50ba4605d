/*
 * Binds each HttpRepeatSendResult.ListBean to a plain, non-swipeable row and posts
 * SendReminderEvent on EventBus for two taps. The phone view posts type 3 and the customer layout
 * posts type 21, each with the position read at tap time. Binding fills the send number (or 无),
 * the phone, the ticket number (or 无运单号), a role badge and a repeat or merge tag.
 * CustomerHelper.loadSendRole is called on the model before getRole is read, so the badge reflects
 * whatever role that call leaves on the bean.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.CircleView;

import app.ui.helper.CustomerHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListSendDetailAdapter extends ItemViewBinder<HttpRepeatSendResult.ListBean, ListSendDetailAdapter.ViewHolder> {

    /**
     * Both helpers return the same value from getPosition. Only the event type sent with them
     * differs: 3 or 21.
     */
    public static int holderPosition(ListSendDetailAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    /**
     * Despite its name, this is paired with the customer-layout tap and event type 21.
     */
    public static int holderPositionForDetail(ListSendDetailAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false because RecyclerView adds the row to the list itself.
		View view = inflater.inflate(R.layout.adapter_list_send_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpRepeatSendResult.ListBean model) {

        // An empty send number shows the placeholder 无, so the field is never blank.
        if (StringUtils.isEmpty(model.getSend_no())) {
            holder.sendNoView.setText("无");
        } else {
            holder.sendNoView.setText(model.getSend_no());
        }

        // Unlike the scan lists, there is no mtype check, and only isMobile numbers are split. The
        // 3-4-rest split needs at least 7 characters, or substring throws, e.g. an 11-character
        // number splits 3-4-4.
        if (PhoneUtils.isMobile(model.getMobile())) {
            String startPhone = model.getMobile().substring(0, 3);
            String middlePhone = model.getMobile().substring(3, 7);
            String endPhone = model.getMobile().substring(7, model.getMobile().length());
            holder.phoneView.setText(startPhone + "-" + middlePhone + "-" + endPhone);
        } else {
            holder.phoneView.setText(model.getMobile());
        }

        //设置快捷操作电话
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is called when the phone is tapped, not captured at bind time, so a
                // reused holder reports its current binding.
                EventBus.getDefault().post(new SendReminderEvent(3, ListSendDetailAdapter.holderPosition(ListSendDetailAdapter.this, holder)));
            }
        });

        //设置快捷选择角色
        holder.customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SendReminderEvent(21, ListSendDetailAdapter.holderPositionForDetail(ListSendDetailAdapter.this, holder)));
            }
        });

        // A missing ticket number shows the placeholder 无运单号.
        if (StringUtils.isEmpty(model.getTicket_no())) {
            holder.ticketNoView.setText("无运单号");
        } else {
            holder.ticketNoView.setText(model.getTicket_no());
        }


        //设置角色显示
        CustomerHelper.getInstance(holder.itemView.getContext()).loadSendRole(model);

        //角色显示保护
        if (model.getRole() == null) {
            // Because holders are reused, all three badge views are hidden explicitly for a row
            // without a role.
            holder.groupIconView.setVisibility(View.GONE);
            holder.groupCircleView.setVisibility(View.GONE);
            holder.roleView.setVisibility(View.GONE);

        } else {

            // This makes the badge visible again after an earlier null-role bind of this holder.
            holder.roleView.setVisibility(View.VISIBLE);//可见

            // A whitelist badge needs both the group-name match and a non-empty gid. Without a
            // gid, the role drops to the cid check below.
            if (StringUtils.isEqual("白名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                holder.roleView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明

                holder.groupCircleView.setVisibility(View.GONE);//隐藏分组圆圈
                holder.groupIconView.setVisibility(View.VISIBLE);//显示分组图标
                holder.groupIconView.setImageResource(R.drawable.icon_customer_red);//显示红点
                // When there is no nick name, the badge reads 老客户.
                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    holder.roleView.setText("老客户");
                } else {
                    holder.roleView.setText(model.getRole().getNick_name());
                }


            } else if (StringUtils.isEqual("黑名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                // This matches the whitelist branch, with the black icon in place of the red one.
                holder.roleView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明

                holder.groupCircleView.setVisibility(View.GONE);//隐藏分组圆圈
                holder.groupIconView.setVisibility(View.VISIBLE);//显示分组图标
                holder.groupIconView.setImageResource(R.drawable.icon_customer_black);//显示黑点
                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    holder.roleView.setText("老客户");
                } else {
                    holder.roleView.setText(model.getRole().getNick_name());
                }


            } else if (!StringUtils.isEmpty(model.getRole().getCid())) {//客户
                // This branch covers a role that has a cid but is in neither named group with a
                // gid; it shows the circle and hides the icon.
                holder.roleView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明

                holder.groupCircleView.setVisibility(View.VISIBLE);//显示分组圆圈

                holder.groupIconView.setVisibility(View.GONE);//隐藏分组图标
                //设置用户名分组信息  为空的时候为未  不为空的时候显示正确名字。
                if (StringUtils.isEmpty(model.getRole().getGroup_name())) {
                    if (TextUtils.isEmpty(model.getRole().getNick_name())) {//没有昵称时不显示分组
                        holder.groupCircleView.setVisibility(View.GONE);
                    } else {
                        holder.groupCircleView.setText("未");//否则显示未
                    }
                } else {
                    // Only the first character goes in the circle; for example, a group name of
                    // "VIP" shows "V". The empty case was handled above, so substring(0, 1) always
                    // has a character.
                    String groupName = model.getRole().getGroup_name().substring(0, 1);
                    holder.groupCircleView.setText(groupName);//设置分组名称

                }
                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    holder.roleView.setText("老客户");//设置角色名称
                } else {
                    holder.roleView.setText(model.getRole().getNick_name());//设置角色名称
                }

                // The circle color is the same fixed green for every customer.
                holder.groupCircleView.setCircleColor(Color.parseColor("#4cd964"));//设置圆圈颜色

            } else {//收件信息角色
                //角色是否选择
                if (StringUtils.isEmpty(model.getRole().getMobile())) {
                    // Whether the role has a mobile number picks the badge background: the plain
                    // drawable without one, the blue drawable with one.
                    holder.roleView.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                } else {
                    holder.roleView.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                }

                holder.groupCircleView.setVisibility(View.GONE);//隐藏分组圆圈
                holder.groupIconView.setVisibility(View.GONE);//隐藏分组图标
                // With no fallback in this branch, an empty nick name shows an empty badge.
                holder.roleView.setText(model.getRole().getNick_name());//设置角色名称
            }
        }

        // The repeat count is checked first, so a row with repeat 1 and merge 4 shows 重1. The
        // merge count shows only when repeat is 0 or less.
        if (model.getRepeat() > 0) {
            holder.repeatView.setText("重" + model.getRepeat());
            holder.repeatView.setVisibility(View.VISIBLE);
        } else if (model.getMerge() > 0) {
            holder.repeatView.setText("合" + model.getMerge());//合并号
            holder.repeatView.setVisibility(View.VISIBLE);
        } else {
            holder.repeatView.setText("");
            // INVISIBLE keeps the tag's space reserved, and clearing the text keeps an old count
            // off a reused holder.
            holder.repeatView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * This is an inner class, so each holder references the adapter instance that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This public field hides the inherited itemView. The constructor assigns it the same root
         * passed to super, so both names refer to one view.
         */
        public View itemView;//item
        public TextView sendNoView;//编号
        public TextView phoneView;//手机
        public CircleView groupCircleView;//分组圆圈
        public ImageView groupIconView;//分组图标
        public TextView roleView;//角色
        public TextView repeatView;
        public TextView ticketNoView;//运单号
        public RelativeLayout customerLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            itemView = rootView;
            sendNoView = itemView.findViewById(R.id.adapter_list_send_item_sendNo);
            phoneView = itemView.findViewById(R.id.adapter_list_send_item_tv_phone);
            groupIconView = itemView.findViewById(R.id.adapter_list_send_item_iv_groupName);
            groupCircleView = itemView.findViewById(R.id.adapter_list_send_item_tv_groupName);
            roleView = itemView.findViewById(R.id.adapter_list_send_item_tv_role);
            repeatView = itemView.findViewById(R.id.adapter_list_send_item_tv_repeat);
            ticketNoView = itemView.findViewById(R.id.adapter_list_send_item_ticketNo);
            // The whole customer area is the tap target for the type 21 event, not just the role
            // badge.
            customerLayout = itemView.findViewById(R.id.ll_customer);
        }
    }
}
