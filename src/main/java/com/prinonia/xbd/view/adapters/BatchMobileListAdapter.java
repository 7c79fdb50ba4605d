/*
 * Binds send-detail rows in a MultiType ItemViewBinder: send number, formatted phone, check state,
 * WeChat icon, failure text and a status label whose text, colour and icon come from the send
 * state and hang-up reason. The waybill and content fields are filled but always hidden. The check
 * icon, call area and waybill label forward clicks, with the row's position, to one
 * OnItemClickListener. The adapter also keeps a mode, which changes how content is picked, and a
 * string selection list that toggleSelection maintains.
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

import app.ui.main.common.util.StringUtils;
import app.ui.main.common.utils.PhoneUtils;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class BatchMobileListAdapter extends ItemViewBinder<HttpSendRecordResult.SendDetail, BatchMobileListAdapter.ViewHolder> {

    /**
     * Checked against 4 only in onBindViewHolder, where it picks between the last and the first
     * content entry.
     */
    private int mode;
    /**
     * Created on the first toggleSelection call; bound check icons read sendDetail.isChecked, not
     * this list.
     */
    private ArrayList<Object> selectedMobiles;

    private OnItemClickListener onItemClickListener;//声明自定义的接口

    public BatchMobileListAdapter( int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull HttpSendRecordResult.SendDetail sendDetail) {
        //设置数据
        if (StringUtils.isEmpty(sendDetail.getSend_no())) {
            viewHolder.tvSendNo.setText("");
        } else {
            viewHolder.tvSendNo.setText(sendDetail.getSend_no());
        }

        // The waybill label is GONE in both branches; its text is still set.
        if (StringUtils.isEmpty(sendDetail.getTicket_no())) {
            viewHolder.tvTicketNo.setText("运单号：无");
            viewHolder.tvTicketNo.setVisibility(View.GONE);
        } else {
            viewHolder.tvTicketNo.setVisibility(View.GONE);
            viewHolder.tvTicketNo.setText("运单号：" + sendDetail.getTicket_no());
        }

        viewHolder.ivCheck.setSelected(sendDetail.isChecked());

        // The substrings assume isValidMobile only accepts strings of at least 7 characters.
        // Example: "13800000000" becomes "138-0000-0000".
        if (PhoneUtils.isValidMobile(sendDetail.getMobile())) {
            String num1 = sendDetail.getMobile().substring(0, 3);
            String num2 = sendDetail.getMobile().substring(3, 7);
            String num3 = sendDetail.getMobile().substring(7, sendDetail.getMobile().length());
            viewHolder.tvClientPhone.setText(num1 + "-" + num2 + "-" + num3);
        } else {
            viewHolder.tvClientPhone.setText(sendDetail.getMobile());
        }

        if (sendDetail.getContent() != null && sendDetail.getContent().size() > 0) {
            // In mode 4 the text turns red when see_reply is 1 and shows the last content entry;
            // other modes show the first entry in the default colour. Example: entries "a" and "b"
            // show "b" in mode 4 and "a" otherwise.
            if (mode == 4) {
                if (sendDetail.getSee_reply() == 1) {
                    viewHolder.tvSendContent.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    viewHolder.tvSendContent.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.text_default));
                }
                int size = sendDetail.getContent().size();
                if (StringUtils.isEmpty(sendDetail.getContent().get(size - 1).getContent())) {
                    viewHolder.tvSendContent.setText("发送内容：");
                } else {
                    viewHolder.tvSendContent.setText("发送内容：" + sendDetail.getContent().get(size - 1).getContent());
                }
            } else {
                viewHolder.tvSendContent.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.text_default));
                viewHolder.tvSendContent.setText("发送内容：" + sendDetail.getContent().get(0).getContent());
            }
        } else {
            viewHolder.tvSendContent.setText("发送内容：");
        }
        // Set to GONE after being filled, so the content line takes no space in any row.
        viewHolder.tvSendContent.setVisibility(View.GONE); //去掉内容，释放空间

        if (StringUtils.isEmpty(sendDetail.getWxMessage())) {
            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            viewHolder.ivWechat.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvWechat.setVisibility(View.GONE);
            viewHolder.ivWechat.setVisibility(View.VISIBLE);
        }

        // The failure line appears only when a message exists and is GONE otherwise, so rows
        // without one take no space for it.
        if (StringUtils.isEmpty(sendDetail.getFailMessage())) {
            viewHolder.tvFail.setText("");
            viewHolder.tvFail.setVisibility(View.GONE);
        } else {
            viewHolder.tvFail.setText(sendDetail.getFailMessage());
            viewHolder.tvFail.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(sendDetail.getHungupreason())) {
            // With no hang-up reason the status text comes from send_state and any WeChat icon is
            // cleared; with a reason the reason is shown, and the icon with 10 px padding is added
            // only when wx_first is "1" and sms_send is 0.
            viewHolder.tvSendStatus.setText(getSendStateText(sendDetail.getSend_state()));
            viewHolder.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.tvSendStatus.setCompoundDrawablePadding(0);
        } else {
            viewHolder.tvSendStatus.setText(sendDetail.getHungupreason());
            if (sendDetail.getWx_first().equals("1") && sendDetail.getSms_send() == 0) { // 是否微信优先(0.否 1.是)
                Drawable drawable = viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx);
                viewHolder.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                viewHolder.tvSendStatus.setCompoundDrawablePadding(10);
            } else {
                viewHolder.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.tvSendStatus.setCompoundDrawablePadding(0);
            }
        }
        // The colour always follows send_state, even when the text shows the hang-up reason.
        viewHolder.tvSendStatus.setTextColor(getStateColor(viewHolder.itemView.getContext(), sendDetail.getSend_state()));


        // All three targets call the same listener with the clicked view, so the receiver tells
        // them apart by view id.
        viewHolder.ivCheck.setOnClickListener(view -> onCheckClick(viewHolder, view));

        viewHolder.llCallPhone.setOnClickListener(view -> onCallClick(viewHolder, view));

        viewHolder.tvTicketNo.setOnClickListener(view -> onTicketClick(viewHolder, view));

    }


    /**
     * States 1 to 4 get their own colours; 0 and any other value get black.
     */
    private int getStateColor(Context context, int sendState) {
        switch (sendState) {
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

            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_batch_mobile_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvSendNo;
        public TextView tvTicketNo;
        public TextView tvClientPhone;
        public TextView tvSendStatus;
        public TextView tvSendContent;
        public ImageView ivCheck;
        public LinearLayout llCheck;
        public LinearLayout llCallPhone;
        public ImageView ivWechat;
        public TextView tvWechat;
        public TextView tvFail;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llCheck = itemView.findViewById(R.id.ll_check);

            ivCheck = itemView.findViewById(R.id.iv_check);

            tvSendNo = itemView.findViewById(R.id.tv_sendNo);

            tvTicketNo = itemView.findViewById(R.id.tv_ticketNo);

            tvClientPhone = itemView.findViewById(R.id.tv_client_phone);

            tvSendStatus = itemView.findViewById(R.id.tv_sendStatus);

            llCallPhone = itemView.findViewById(R.id.ll_callPhone);

            tvSendContent = itemView.findViewById(R.id.tv_send_content);

            ivWechat = itemView.findViewById(R.id.iv_wechat);

            tvWechat = itemView.findViewById(R.id.tv_wechat);

            tvFail = itemView.findViewById(R.id.tv_fail);
        }
    }

    /**
     * States 1 to 4 map to sent, delivered, failed and replied; 0 and any other value show "全部".
     */
    private String getSendStateText(int state) {
        switch (state) {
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

    private void onCheckClick(ViewHolder viewHolder, View view) {
        // Like the other click handlers, this uses onItemClickListener without a null check, so it
        // must be set before clicks arrive.
        onItemClickListener.onItemClick(view, getPosition(viewHolder));
    }

    private void onCallClick(ViewHolder viewHolder, View view) {
        onItemClickListener.onItemClick(view, getPosition(viewHolder));
    }

    private void onTicketClick(ViewHolder viewHolder, View view) {
        onItemClickListener.onItemClick(view, getPosition(viewHolder));
    }


    //自定义一个回调接口来实现Click事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null clears the list; a string already present is removed and any other is added, so the
     * list holds no duplicates by equals. Rows are not refreshed here.
     */
    public void toggleSelection(String item) {
        if (selectedMobiles == null) {
            selectedMobiles = new ArrayList<>();
        }
        if (item == null) { // 清空选择列表
            selectedMobiles.clear();
        } else if (selectedMobiles.contains(item)) {
            selectedMobiles.remove(item);
        } else {
            selectedMobiles.add(item);
        }
    }

    /**
     * Takes effect only on rows bound afterwards; nothing here refreshes the list.
     */
    public void setMode(int batchContentMode) {
        this.mode = batchContentMode;
    }

}
