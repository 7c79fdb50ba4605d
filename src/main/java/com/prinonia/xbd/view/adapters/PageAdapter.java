/*
 * Binds SendNotify entries into rows that let the user edit a notification's mobile number, ticket
 * number and send number, plus a delete button and a customer role badge. Tapping any of the three
 * fields opens a WaybillNumberDialog at the bottom of the screen. The dialog starts with the
 * field's current text and limits the allowed characters, length and input type. On confirm, the
 * new text and the holder's adapter position go to OnPageActionListener, and the dialog closes.
 * The adapter does not change the entity itself. The role badge picks one of four looks:
 * whitelist, blacklist, has a cid, or any other role.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.base.CommonAdapter;
import com.prinonia.xbd.model.TextBean;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.widget.CircleView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.util.PhoneFormatter;
import app.dialog.WaybillNumberDialog;
import app.ui.main.common.util.StringUtils;

import java.util.List;

public class PageAdapter extends CommonAdapter<HttpSendNotifyResult.SendNotify> {


    /**
     * Every dialog confirm and the delete tap call this without a null check, so it must be set
     * through setOnPageActionListener before a row can be tapped.
     */
    private OnPageActionListener listener;
    /**
     * The context passed to the constructor, kept to create the edit dialogs.
     */
    public Context context2 ;
    public PageAdapter(Context context, int layoutId, List<HttpSendNotifyResult.SendNotify> datas) {
        super(context, layoutId, datas);
        this.context2 = context;
    }


    @Override
    public void convert(final ViewHolder holder, final HttpSendNotifyResult.SendNotify entity,int position) {
        holder.setText(R.id.et_phone,  PhoneFormatter.formatMobile( entity.getMobile() ) );
        holder.setText(R.id.et_yundan_num, entity.getTicket_no() );
        // The repeat marker is only ever hidden here, never shown again, so rows with repeat above
        // 0 rely on the layout's default visibility.
        if ( entity.getRepeat() <= 0  ){
            holder.getView(R.id.is_rep).setVisibility(View.INVISIBLE);
        }
        // Concatenating with "" turns the send number into text so setText gets a string, whatever
        // the getter's type.
        holder.setText(R.id.et_num, "" + entity.getSend_no());
        // Keeps this row out of RecyclerView's reuse pool, so the one-way visibility and color
        // changes below cannot carry over to another entry's row.
        holder.setIsRecyclable(false);
        final TextView phoneView = holder.getView(R.id.et_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextBean textBean1 = new TextBean();
                // Removes any dashes in the shown number, so the dialog edits only digits; for
                // example "138-1234-5678" becomes "13812345678", which fits the 11-character limit
                // and the digits-only filter.
                textBean1.setText(phoneView.getText().toString().replaceAll("-", ""));
                textBean1.setHint("请输入手机号");
                textBean1.setDigits("0123456789");
                textBean1.setMaxLength(11);
                textBean1.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                WaybillNumberDialog wbnd1 = new WaybillNumberDialog(context2, textBean1);
                wbnd1.setListener(new WaybillNumberDialog.TextInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        // The position is read when the user confirms, not at bind time, so it
                        // reflects any moves made while the dialog was open.
                        listener.onPhoneEdit(holder.getAdapterPosition(), text);
                        wbnd1.dismiss();
                    }
                });
                // The dialog's window is made full-width with content height, then docked at the
                // bottom before show.
                wbnd1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                wbnd1.getWindow().setGravity(Gravity.BOTTOM);
                wbnd1.show();
            }
        });
        final TextView ticketView = holder.getView(R.id.et_yundan_num);
        ticketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextBean textBean2 = new TextBean();
                textBean2.setText(ticketView.getText().toString());
                textBean2.setHint("请输入运单号");
                // The ticket field accepts ASCII letters and digits only, up to 25 characters.
                textBean2.setDigits("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                textBean2.setMaxLength(25);
                textBean2.setInputType(EditorInfo.TYPE_TEXT_VARIATION_FILTER);
                WaybillNumberDialog wbnd2 = new WaybillNumberDialog(context2, textBean2);
                wbnd2.setListener(new WaybillNumberDialog.TextInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        listener.onTicketEdit(holder.getAdapterPosition(), text);
                        wbnd2.dismiss();
                    }
                });
                wbnd2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                wbnd2.getWindow().setGravity(Gravity.BOTTOM);
                wbnd2.show();
            }
        });
        final TextView numView = holder.getView(R.id.et_num);
        numView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextBean textBean3 = new TextBean();
                textBean3.setText(numView.getText().toString());
                textBean3.setHint("请输入货号");
                textBean3.setDigits("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
                // The number field uses the same character set as the ticket field but allows at
                // most 8 characters.
                textBean3.setMaxLength(8);
                textBean3.setInputType(EditorInfo.TYPE_TEXT_VARIATION_FILTER);
                WaybillNumberDialog wbnd3 = new WaybillNumberDialog(context2, textBean3);
                wbnd3.setListener(new WaybillNumberDialog.TextInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        listener.onNumEdit(holder.getAdapterPosition(), text);
                        wbnd3.dismiss();
                    }
                });
                wbnd3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                wbnd3.getWindow().setGravity(Gravity.BOTTOM);
                wbnd3.show();
            }
        });
        holder.getView(R.id.ll_deln).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Only reports the position; removing the row and its data is left to the listener.
               listener.onDelete(holder.getAdapterPosition());
           }
       });
        // With no role, both group views are hidden and the role text keeps whatever the layout
        // sets.
        if (entity.getRole() != null) {
            // The whitelist look requires the group name to equal "白名单" exactly and a non-empty
            // gid; failing either, the row falls through to the later branches.
            if (StringUtils.isEqual("白名单", entity.getRole().getGroup_name()) && !StringUtils.isEmpty(entity.getRole().getGid()) ) {
                holder.setBackgroundColor(R.id.adapter_list_send_notify_item_tv_role, Color.TRANSPARENT);
                holder.setTextColorRes(R.id.adapter_list_send_notify_item_tv_role, R.color.white);
                holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,false);
                holder.setVisible(R.id.adapter_list_send_notify_item_iv_groupName,true);
                // The whitelist uses the red customer icon, shown in place of the text group
                // badge.
                holder.setImageResource(R.id.adapter_list_send_notify_item_iv_groupName, R.drawable.icon_customer_red);
                // An empty nickname shows "老客户" in its place, and the blacklist and cid branches
                // below do the same.
                if (StringUtils.isEmpty(entity.getRole().getNick_name())){
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,"老客户");
                }else {
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,entity.getRole().getNick_name());
                }
            } else if (StringUtils.isEqual("黑名单", entity.getRole().getGroup_name()) && !StringUtils.isEmpty(entity.getRole().getGid())) {
                holder.setBackgroundColor(R.id.adapter_list_send_notify_item_tv_role, Color.TRANSPARENT);
                holder.setTextColorRes(R.id.adapter_list_send_notify_item_tv_role, R.color.white);
                holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,false);
                holder.setVisible(R.id.adapter_list_send_notify_item_iv_groupName,true);
                holder.setImageResource(R.id.adapter_list_send_notify_item_iv_groupName, R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(entity.getRole().getNick_name())){
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,"老客户");
                }else {
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,entity.getRole().getNick_name());
                }
            } else if (!StringUtils.isEmpty(entity.getRole().getCid())) {
                // A role with a cid but no whitelist or blacklist match gets the round text badge
                // instead of the icon, with black role text.
                holder.setBackgroundColor(R.id.adapter_list_send_notify_item_tv_role, Color.TRANSPARENT);
                holder.setTextColorRes(R.id.adapter_list_send_notify_item_tv_role, R.color.black);
                holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,true);
                holder.setVisible(R.id.adapter_list_send_notify_item_iv_groupName,false);

                // With no group name, the badge shows "未" only when a nickname exists; otherwise
                // the badge is hidden.
                if (StringUtils.isEmpty(entity.getRole().getGroup_name())) {
                    if (!TextUtils.isEmpty(entity.getRole().getNick_name())) {
                        holder.setText(R.id.adapter_list_send_notify_item_tv_groupName, "未");
                    } else {
                        holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,false);

                    }
                } else {
                    // The badge shows the first character of the group name, for example "VIP"
                    // gives "V"; the isEmpty check above keeps the string from being empty.
                    String group_name = entity.getRole().getGroup_name().substring(0, 1);
                    holder.setText(R.id.adapter_list_send_notify_item_tv_groupName, group_name);
                }
                if (StringUtils.isEmpty(entity.getRole().getNick_name())){
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,"老客户");
                }else {
                    holder.setText(R.id.adapter_list_send_notify_item_tv_role,entity.getRole().getNick_name());
                }

                // The group-name view must be a CircleView for this cast; its fill color is set on
                // every bind in this branch.
                CircleView tv_groupName = holder.itemView.findViewById(R.id.adapter_list_send_notify_item_tv_groupName);
                tv_groupName.setColor(Color.parseColor("#4cd964"));
            } else {
                // Any other role shows the selected-style background with no badge, and the
                // nickname is shown as it is, with no "老客户" fallback.
                holder.setBackgroundRes(R.id.adapter_list_send_notify_item_tv_role, R.drawable.adapter_list_send_notify_role_selected);
                holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,false);
                holder.setVisible(R.id.adapter_list_send_notify_item_iv_groupName,false);
                holder.setTextColorRes(R.id.adapter_list_send_notify_item_tv_role, R.color.black);
                holder.setText(R.id.adapter_list_send_notify_item_tv_role,entity.getRole().getNick_name());
            }
        } else {
            holder.setVisible(R.id.adapter_list_send_notify_item_iv_groupName, false);
            holder.setVisible(R.id.adapter_list_send_notify_item_tv_groupName,false);

        }

    }

    public void setOnPageActionListener(OnPageActionListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks from the row: new text for each of the three fields and delete, each with the
     * holder's adapter position when the action happened.
     */
    public interface OnPageActionListener{
        void onPhoneEdit(int position, String text);
        void onTicketEdit(int position, String text);
        void onDelete(int position);
        void onNumEdit(int position, String text);
    }


}
