/*
 * Binds each PostStage to a swipeable row and turns taps on the row into bus events.
 * onCreateViewHolder inflates the row and the ViewHolder looks up its child views once.
 * onBindViewHolder fills the send number, the phone number (grouped when it qualifies), the ticket
 * number and a role badge, then a repeat or merge tag. The role badge reads getRole only after
 * CustomerHelper.loadStageRole has run on the same model. Each tap posts a SendReminderEvent with
 * a type code (3, 4 or 21) and the adapter position, which a subscriber elsewhere handles.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.ScreenUtils;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListScanPullAdapter extends ItemViewBinder<PostStage, ListScanPullAdapter.ViewHolder> {

    /**
     * All three holder helpers return the same value from getPosition. Only the event type sent
     * with them differs: 3, 4 or 21.
     */
    public static int holderPosition(ListScanPullAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    /**
     * The contentLayout listener calls this one, paired with event type 4.
     */
    public static int holderPositionForDetail(ListScanPullAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    /**
     * The roleView listener calls this one, paired with event type 21.
     */
    public static int holderPositionForGroup(ListScanPullAdapter adapter, RecyclerView.ViewHolder holder) {
        return adapter.getPosition(holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params are resolved.
        View view = inflater.inflate(R.layout.adapter_list_scan_pull_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage model) {
        ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
        // The shared LayoutParams object is edited in place rather than passed back through
        // setLayoutParams, so the new width applies at the next layout pass. For example, a screen
        // width of 1080 gives a content width of 1070.
        layoutParams.width = ScreenUtils.getScreenWidth(holder.slideView.getContext()) - 10;

        holder.sendNoView.setText(model.getSend_no());

        // Rows with mtype 1, and numbers that isMobile rejects, are shown exactly as stored.
        // Otherwise substring cuts at 0–3, 3–7 and 7–end, so an 11-digit number shows as three
        // groups of 3, 4 and 4 joined by dashes.
        if (model.getMtype() != 1 && PhoneUtils.isMobile(model.getMobile())) {
            String startPhone = model.getMobile().substring(0, 3);
            String middlePhone = model.getMobile().substring(3, 7);
            String endPhone = model.getMobile().substring(7, model.getMobile().length());
            holder.phoneView.setText(startPhone + "-" + middlePhone + "-" + endPhone);
        } else {
            holder.phoneView.setText(model.getMobile());
        }
        
        // A non-empty ename is placed before the ticket number with one space between them. When
        // ename is empty, only the ticket number is shown.
        if (StringUtils.isEmpty(model.getEname())) {
            holder.ticketNoView.setText(model.getTicket_no());
        } else {
        	holder.ticketNoView.setText(model.getEname() + " " + model.getTicket_no());
		}
        
        
      //设置角色显示
        CustomerHelper.getInstance(holder.slideView.getContext()).loadStageRole(model);

        //角色显示保护
        if (model.getRole() == null) {
            // Holders are reused across rows, so every view a previous bind may have shown must be
            // hidden here explicitly. Otherwise an old badge would remain on a row that has no
            // role.
            holder.groupIconView.setVisibility(View.GONE);
            holder.groupCircleView.setVisibility(View.GONE);
            holder.roleView.setVisibility(View.GONE);

        } else {

            // This undoes a GONE left by an earlier null-role bind of the same holder.
            holder.roleView.setVisibility(View.VISIBLE);//可见

            // A group-name match alone is not enough: gid must also be non-empty. A role named
            // after the group but lacking a gid falls through to the cid check below.
            if (StringUtils.isEqual("白名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                holder.roleView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明

                holder.groupCircleView.setVisibility(View.GONE);//隐藏分组圆圈
                holder.groupIconView.setVisibility(View.VISIBLE);//显示分组图标
                holder.groupIconView.setImageResource(R.drawable.icon_customer_red);//显示红点
                // When the nick name is empty, the fixed label 老客户 is shown instead.
                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    holder.roleView.setText("老客户");
                } else {
                    holder.roleView.setText(model.getRole().getNick_name());
                }

            } else if (StringUtils.isEqual("黑名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                // This matches the whitelist branch except for the icon drawable.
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
                // This branch covers a role that has a cid but is not in either named group with a
                // gid. Here the circle replaces the icon.
                holder.roleView.setBackgroundColor(Color.TRANSPARENT);//背景设为透明

                // The circle is shown first and may be hidden again just below. That happens only
                // when both the group name and the nick name are empty.
                holder.groupCircleView.setVisibility(View.VISIBLE);//显示分组圆圈

                holder.groupIconView.setVisibility(View.GONE);//隐藏分组图标
                if (StringUtils.isEmpty(model.getRole().getGroup_name())) {
                    if (TextUtils.isEmpty(model.getRole().getNick_name())) {
                        holder.groupCircleView.setVisibility(View.GONE);
                    } else {
                        holder.groupCircleView.setText("未");
                    }
                } else {
                    // Only the first character of the group name goes in the circle. For example,
                    // a group name of "VIP" shows "V". The outer check guarantees the string is
                    // non-empty, so substring(0, 1) has a character to take.
                    String groupName = model.getRole().getGroup_name().substring(0, 1);
                    holder.groupCircleView.setText(groupName);//设置分组名称
                }
                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    holder.roleView.setText("老客户");//设置角色名称
                } else {
                    holder.roleView.setText(model.getRole().getNick_name());//设置角色名称
                }

                // The same fixed green is used for every customer circle, whatever the group.
                holder.groupCircleView.setCircleColor(Color.parseColor("#4cd964"));//设置圆圈颜色

            } else {//收件信息角色
                //角色是否选择
                if (StringUtils.isEmpty(model.getRole().getMobile())) {
                    // The background marks whether the role carries a mobile number: empty uses
                    // the plain drawable, present uses the blue one. No branch in this adapter
                    // sets a text color, so roleView keeps the one from the layout.
                    holder.roleView.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                } else {
                    holder.roleView.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                }

                holder.groupCircleView.setVisibility(View.GONE);//隐藏分组圆圈
                holder.groupIconView.setVisibility(View.GONE);//隐藏分组图标
                // Unlike the branches above, there is no 老客户 fallback here, so an empty nick name
                // leaves the badge blank.
                holder.roleView.setText(model.getRole().getNick_name());//设置角色名称
            }
        }

        //重号显示保护
        if (model.getRepeat() > 0) {
            // A repeat count takes priority over a merge count. For example, repeat 2 with merge 5
            // shows 重2, and the merge count appears only when repeat is 0 or less.
            holder.repeatView.setText("重" + model.getRepeat());
            holder.repeatView.setVisibility(View.VISIBLE);
        } else if (model.getMerge() > 0) {
            holder.repeatView.setText("合" + model.getMerge());//合并号
            holder.repeatView.setVisibility(View.VISIBLE);
        } else {
            holder.repeatView.setText("");
            // INVISIBLE keeps the tag's space in the row so the other fields do not shift. The
            // text is also cleared so a reused holder shows nothing stale.
            holder.repeatView.setVisibility(View.INVISIBLE);
        }

        //设置图片快捷方式点击事件
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is called when the row is tapped, not captured at bind time, so a
                // reused holder reports its current binding. The menu is closed after the event is
                // sent.
                EventBus.getDefault().post(new SendReminderEvent(3, ListScanPullAdapter.holderPosition(ListScanPullAdapter.this, holder)));
                // Closing the menu after posting resets the swipe once the shortcut has been used.
                holder.slideView.closeMenu();
            }
        });

        // A recycled holder may still be swiped open from its previous row, so each bind starts it
        // closed.
        holder.slideView.closeMenu();


        // Tapping the content posts type 4 and leaves the menu state unchanged. New listeners are
        // created on every bind and replace the ones the reused holder had.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new SendReminderEvent(4, ListScanPullAdapter.holderPositionForDetail(ListScanPullAdapter.this, holder)));
            }
        });

        // Tapping the role badge posts type 21 for the current adapter position.
        holder.roleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new SendReminderEvent(21, ListScanPullAdapter.holderPositionForGroup(ListScanPullAdapter.this, holder)));
            }
        });

    }

    /**
     * This is an inner class, so each holder keeps a reference to the adapter instance. The child
     * views are looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideView;
        public LinearLayout contentLayout;
        public TextView sendNoView;//编号
        public TextView phoneView;//手机
        public CircleView groupCircleView;//分组圆圈
        public ImageView groupIconView;//分组图标
        public TextView roleView;//角色
        public TextView repeatView;
        public TextView ticketNoView;//运单号
        public LinearLayout imageLayout;// 客户图片按钮layout

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a LeftSlideView; any other root type makes this
            // cast throw ClassCastException.
            this.slideView = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_scan_pull_item_ll_content);
            sendNoView = itemView.findViewById(R.id.adapter_list_send_item_sendNo);
            phoneView = itemView.findViewById(R.id.adapter_list_send_item_tv_phone);
            groupIconView = itemView.findViewById(R.id.adapter_list_send_item_iv_groupName);
            groupCircleView = itemView.findViewById(R.id.adapter_list_send_item_tv_groupName);
            roleView = itemView.findViewById(R.id.adapter_list_send_item_tv_role);
            repeatView = itemView.findViewById(R.id.adapter_list_send_item_tv_repeat);
            ticketNoView = itemView.findViewById(R.id.adapter_list_send_item_ticketNo);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
        }
    }
}
