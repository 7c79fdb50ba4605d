/*
 * Binds one send-record row for a multitype RecyclerView list, showing send code, ticket number,
 * phone, message content, WeChat and failure notes, and a colored send status. viewMode, set in
 * the constructor or by setViewMode, decides which content entry is shown and how it is colored.
 * checkedIds, changed only through toggleChecked, hides the content line of the listed send ids.
 * Taps do not act directly: each area posts a SendRecordEvent with a numeric code and the adapter
 * position read at tap time, and a subscriber handles it.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendRecordEvent;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListSendRecordAdapter extends ItemViewBinder<HttpSendRecordResult.SendDetail, ListSendRecordAdapter.ViewHolder> {
    private int viewMode; //为 4 时按回复状态着色并显示最后一条内容
    /**
     * Created lazily by toggleChecked; while it is null no row hides its content.
     */
    private List<String> checkedIds; //其中 send_id 对应的条目不显示发送内容

    public ListSendRecordAdapter(int viewType) {
        this.viewMode = viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpSendRecordResult.SendDetail sendDetail) {
        ((View) holder.sendNoText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendRecordEvent(3, getPosition(holder)));
            }
        });

        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendRecordEvent(3, getPosition(holder)));
            }
        });
        holder.checkIcon.setSelected(sendDetail.isChecked());

        if (StringUtils.isEmpty(sendDetail.getSend_no())) {
            holder.sendNoText.setText("无");
        } else {
            holder.sendNoText.setText(sendDetail.getSend_no());
        }
        // The copy button is shown only when a ticket number exists and is hidden together with
        // the placeholder text; its visibility is compared first and changed only when it differs.
        if (StringUtils.isEmpty(sendDetail.getTicket_no())) {
            holder.ticketNoText.setText("无");
            if (holder.copyTicketText.getVisibility() != View.GONE) {
                holder.copyTicketText.setVisibility(View.GONE);
            }
        } else {
            holder.ticketNoText.setText(sendDetail.getTicket_no());
            if (holder.copyTicketText.getVisibility() != View.VISIBLE) {
                holder.copyTicketText.setVisibility(View.VISIBLE);
            }
        }
        holder.zidNameText.setText(sendDetail.getZid_nickname());
        // Same split of three digits, four digits and the rest as the notify list, e.g.
        // 13900001111 shows 139-0000-1111; any other value, including an empty one, is set as is.
        if (PhoneUtils.isMobile(sendDetail.getMobile())) {
            String mobile1 = sendDetail.getMobile().substring(0, 3);
            String mobile2 = sendDetail.getMobile().substring(3, 7);
            String mobile3 = sendDetail.getMobile().substring(7, sendDetail.getMobile().length());
            holder.phoneText.setText(mobile1 + "-" + mobile2 + "-" + mobile3);
        } else {
            holder.phoneText.setText(sendDetail.getMobile());
        }

        // In mode 4 the last content entry is shown, e.g. index 2 of a three-entry list, in red
        // when see_reply is 1; every other mode shows entry 0 in the default color. The color is
        // set on every path because rows are recycled.
        if (sendDetail.getContent() != null && sendDetail.getContent().size() > 0) {
            if (viewMode == 4) {
                if (sendDetail.getSee_reply() == 1) {
                    holder.contentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.contentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                }
                int index = sendDetail.getContent().size() - 1;
                if (StringUtils.isEmpty(sendDetail.getContent().get(index).getContent())) {
                    holder.contentText.setText("发送内容：");
                } else {
                    holder.contentText.setText("发送内容：" + sendDetail.getContent().get(index).getContent());
                }
            } else {
                holder.contentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                holder.contentText.setText("发送内容：" + sendDetail.getContent().get(0).getContent());
            }
        } else {
            holder.contentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
            holder.contentText.setText("发送内容：");
        }
        // Rows whose send_id is in checkedIds lose the content line entirely, and a null
        // checkedIds shows it for all rows.
        holder.contentText.setVisibility(this.checkedIds != null && this.checkedIds.contains(sendDetail.getSend_id()) ? View.GONE : View.VISIBLE);
        // The WeChat and fail notes are cleared and hidden when empty, so a recycled row never
        // keeps text from another record.
        if (StringUtils.isEmpty(sendDetail.getWxMessage())) {
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(sendDetail.getWxMessage());
            Drawable wxDrawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx);
            holder.wechatText.setCompoundDrawablesWithIntrinsicBounds(wxDrawable, null, null, null);
            holder.wechatText.setCompoundDrawablePadding(10);
            holder.wechatText.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(sendDetail.getFailMessage())) {
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(sendDetail.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        // A hang-up reason replaces the status label but not its color, which always comes from
        // send_state below. The WeChat icon appears beside the reason only when wx_first is the
        // string 1 and sms_send is 0, and it is removed on every other path.
        if (StringUtils.isEmpty(sendDetail.getHungupreason())) {
            holder.sendStatusText.setText(getStatusText(sendDetail.getSend_state()));
            holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.sendStatusText.setCompoundDrawablePadding(0);
        } else {
            holder.sendStatusText.setText(sendDetail.getHungupreason());
            if ("1".equals(sendDetail.getWx_first()) && sendDetail.getSms_send() == 0) {
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx);
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.sendStatusText.setCompoundDrawablePadding(10);
            } else {
                holder.sendStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.sendStatusText.setCompoundDrawablePadding(0);
            }

        }
        holder.sendStatusText.setTextColor(getStatusColor(holder.itemView.getContext(), sendDetail.getSend_state()));

        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendRecordEvent(2, getPosition(holder)));
            }
        });

        // Bound on every row, but it can only be tapped while the ticket branch above keeps the
        // button visible.
        holder.copyTicketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendRecordEvent(19, getPosition(holder)));
            }
        });

        // The whole row posts code 1; taps on inner views that have their own listeners post their
        // own codes instead.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SendRecordEvent(1, getPosition(holder)));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_send_record_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * States 0 to 4 each map to their own color resource; any other state falls back to the same
     * black as state 0.
     */
    private int getStatusColor(Context context, int state) {
        switch (state) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
        }
        return context.getResources().getColor(R.color.black);
    }

    /**
     * Only states 1 to 4 have their own label; state 0 and unknown states return the default label
     * 全部.
     */
    private String getStatusText(int state) {
        switch (state) {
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

    /**
     * A null sendId clears every checked id. Otherwise the id is removed if present and added if
     * not, so two calls with the same id restore the previous set. Rows change only when the
     * caller has them rebound.
     */
    public void toggleChecked(String sendId) {
        if (this.checkedIds == null) {
            this.checkedIds = (new ArrayList<>());
        }
        if (sendId == null) {
            this.checkedIds.clear();
        } else {
            if (this.checkedIds.contains(sendId))
                this.checkedIds.remove(sendId);
            else
                this.checkedIds.add(sendId);
        }
    }

    /**
     * Like toggleChecked, this only affects rows bound after the change.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout checkLayout; //选框的触发区域
        public ImageView checkIcon; //选框
        public TextView sendNoText; //寄件码
        public TextView ticketNoText; //单号
        public TextView copyTicketText; //复制按钮
        public TextView phoneText; //手机号
        public TextView contentText; //发送内容
        public TextView zidNameText;
        public TextView sendStatusText; //发送状态
        public LinearLayout callPhoneLayout; //电话按钮
        public TextView wechatText; //微信消息
        public TextView failText; //发送失败信息

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            checkLayout = itemView.findViewById(R.id.adapter_list_send_record_ll_check);
            checkIcon = itemView.findViewById(R.id.adapter_list_send_record_iv_check);
            sendNoText = itemView.findViewById(R.id.adapter_list_send_record_tv_sendNo);
            ticketNoText = itemView.findViewById(R.id.adapter_list_send_record_tv_ticketNo);
            copyTicketText = itemView.findViewById(R.id.adapter_list_send_record_tv_copyTicketNo);
            phoneText = itemView.findViewById(R.id.adapter_list_send_record_tv_phone);
            contentText = itemView.findViewById(R.id.adapter_list_send_record_tv_content);
            zidNameText = itemView.findViewById(R.id.tv_zid_name_2);
            sendStatusText = itemView.findViewById(R.id.adapter_list_send_record_tv_sendStatus);

            callPhoneLayout = itemView.findViewById(R.id.adapter_list_send_record_ll_callPhone);
            wechatText = itemView.findViewById(R.id.adapter_list_send_record_tv_wechat);
            failText = itemView.findViewById(R.id.adapter_list_send_record_tv_fail);
        }
    }
}
