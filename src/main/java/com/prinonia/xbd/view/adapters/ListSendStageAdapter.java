/*
 * Binds one PostStage per RecyclerView row. It turns the send number, mobile, ticket number,
 * repeat or merge count and customer role into text, icons and a colored circle badge. Each bind
 * first lets CustomerHelper fill the model's role, then picks one of four role layouts and sets
 * the role views' visibility itself, because holders are reused for other rows. Clicks are not
 * handled here. The row and the role label each post a SendReminderEvent with its own code and the
 * holder's position on the default EventBus, for a subscriber to act on.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.CircleView;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.helper.CustomerHelper;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListSendStageAdapter extends ItemViewBinder<PostStage, ListSendStageAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, @NonNull PostStage model) {

        if (StringUtils.isEmpty(model.getSend_no())) {
            vh.sendNoText.setText("无");
        } else {
            vh.sendNoText.setText(model.getSend_no());
        }

        // A number of mtype 1, or one PhoneUtils rejects, is shown exactly as stored. Only
        // accepted mobiles are split into 3-4-rest groups, e.g. "12345678901" becomes
        // "123-4567-8901". The split needs at least seven characters, and this code relies on
        // isValidMobile to ensure that.
        if (model.getMtype() == 1 || !PhoneUtils.isValidMobile(model.getMobile())) {
            vh.phoneText.setText(model.getMobile());
        } else {
            String mobile = model.getMobile();
            mobile = mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7, mobile.length());
            vh.phoneText.setText(mobile);
        }

        // With a ticket number, the courier name, when present, is prefixed with a space, e.g. "X
        // 123". With no ticket number a fixed placeholder is shown, whatever the name.
        if (StringUtils.isEmpty(model.getTicket_no())) {
            vh.ticketNoText.setText("无运单号");
        } else {
            if (StringUtils.isEmpty(model.getEname())){
                vh.ticketNoText.setText(model.getTicket_no());
            }else{
                vh.ticketNoText.setText(model.getEname()+" "+model.getTicket_no());
            }
        }

        // Repeat wins over merge: a row with repeat 2 and merge 3 shows "重2". When neither is
        // positive the label is made INVISIBLE rather than GONE, so it still takes its space in
        // the layout.
        if (model.getRepeat() > 0) {
            vh.repeatText.setText("重" + model.getRepeat());
            vh.repeatText.setVisibility(View.VISIBLE);
        } else if (model.getMerge() > 0) {
            vh.repeatText.setText("合" + model.getMerge());
            vh.repeatText.setVisibility(View.VISIBLE);
        } else {
            vh.repeatText.setText("");
            vh.repeatText.setVisibility(View.INVISIBLE);
        }

        // This call comes before getRole is read, so the role the helper leaves on the model is
        // what the branches below display. A null role hides all three role views.
        CustomerHelper.getInstance(vh.rootView.getContext()).fillPostStageRole(model);
        if (model.getRole() == null) {
            vh.groupIcon.setVisibility(View.GONE);
            vh.groupCircle.setVisibility(View.GONE);
            vh.roleText.setVisibility(View.GONE);
        } else {

            vh.roleText.setVisibility(View.VISIBLE);

            // The two list branches differ only in their icon resource. Both need a non-empty gid;
            // otherwise a role with that group name falls to the general branch. They clear any
            // label background the last branch may have left on a reused holder.
            if (StringUtils.isEqual("白名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                vh.roleText.setBackgroundColor(Color.TRANSPARENT);
                vh.groupCircle.setVisibility(View.GONE);
                vh.groupIcon.setVisibility(View.VISIBLE);
                vh.groupIcon.setImageResource(R.drawable.icon_customer_red);

                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    vh.roleText.setText("老客户");
                } else {
                    vh.roleText.setText(model.getRole().getNick_name());
                }

            } else if (StringUtils.isEqual("黑名单", model.getRole().getGroup_name()) && !StringUtils.isEmpty(model.getRole().getGid())) {
                vh.roleText.setBackgroundColor(Color.TRANSPARENT);
                vh.groupCircle.setVisibility(View.GONE);
                vh.groupIcon.setVisibility(View.VISIBLE);
                vh.groupIcon.setImageResource(R.drawable.icon_customer_black);

                if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                    vh.roleText.setText("老客户");
                } else {
                    vh.roleText.setText(model.getRole().getNick_name());
                }
            } else {

                // A role with a cid gets the green circle showing the first character of its group
                // name, e.g. group "VIP" shows "V". With no group name it shows "未", or hides the
                // circle when the nickname is empty too.
                if (!StringUtils.isEmpty(model.getRole().getCid())) {

                    vh.roleText.setBackgroundColor(Color.TRANSPARENT);
                    vh.groupCircle.setVisibility(View.VISIBLE);
                    vh.groupIcon.setVisibility(View.GONE);

                    if (StringUtils.isEmpty(model.getRole().getGroup_name())) {
                        if (TextUtils.isEmpty(model.getRole().getNick_name())) {
                            vh.groupCircle.setVisibility(View.GONE);
                        } else {
                            vh.groupCircle.setText("未");
                        }
                    } else {
                        // This line is reached only after isEmpty returned false for the group
                        // name, so taking one character stays in bounds.
                        String tip = model.getRole().getGroup_name().substring(0, 1);
                        vh.groupCircle.setText(tip);
                    }

                    if (StringUtils.isEmpty(model.getRole().getNick_name())) {
                        vh.roleText.setText("老客户");
                    } else {
                        vh.roleText.setText(model.getRole().getNick_name());
                    }
                    vh.groupCircle.setCircleColor(Color.parseColor("#4cd964"));
                } else {
                    if (StringUtils.isEmpty(model.getRole().getMobile())) {
                        vh.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                    } else {
                        vh.roleText.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    }
                    vh.groupCircle.setVisibility(View.GONE);
                    vh.groupIcon.setVisibility(View.GONE);
                    vh.roleText.setText(model.getRole().getNick_name());
                }
            }
        }


        // Listeners are replaced on every bind. getPosition runs at click time, so the event
        // carries the row's position at the moment of the tap.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击条目
                EventBus.getDefault().post(new SendReminderEvent(3, getPosition(vh)));
            }
        });

        vh.roleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击角色标签
                EventBus.getDefault().post(new SendReminderEvent(21, getPosition(vh)));
            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.adapter_list_send_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated layout so that binds avoid repeated findViewById
     * calls. rootView is the whole row and takes the row click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView sendNoText;
        public TextView phoneText;
        public TextView roleText;
        public ImageView groupIcon;
        public CircleView groupCircle;
        public TextView repeatText;
        public TextView ticketNoText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            sendNoText = itemView.findViewById(R.id.adapter_list_send_item_sendNo);
            phoneText = itemView.findViewById(R.id.adapter_list_send_item_tv_phone);
            roleText = itemView.findViewById(R.id.adapter_list_send_item_tv_role);
            groupIcon = itemView.findViewById(R.id.adapter_list_send_item_iv_groupName);
            groupCircle = itemView.findViewById(R.id.adapter_list_send_item_tv_groupName);
            repeatText = itemView.findViewById(R.id.adapter_list_send_item_tv_repeat);
            ticketNoText = itemView.findViewById(R.id.adapter_list_send_item_ticketNo);
        }
    }
}
