/*
 * Binds send records to swipeable rows and routes taps back to one listener with the tapped view
 * and row position. Each bind recomputes the text, colour, width and visibility of the views it
 * touches from the item, so a recycled holder carries nothing over from its last row. The mode
 * field chooses which entry of a record's content list is shown. The send state drives the status
 * label, its colour and the image strip, and an optional hang-up reason replaces the state label.
 * A send-id selection list is kept separately through toggleSelection and is not read during
 * binding, which takes the check state from the item.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;

import lib.recycler.adapter.BaseRecyclerAdapter;

@Deprecated
public class RecordDetailsListAdapter extends BaseRecyclerAdapter<HttpSendRecordResult.SendDetail, RecordDetailsListAdapter.ViewHolder> {
    private Context context;

    /**
     * Must be set through setOnItemClickListener before any tap, since every click handler calls
     * it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Value 4 shows the newest content entry and colours replied records; any other value shows
     * the first entry.
     */
    private int mode;

    /**
     * Created on first toggle and holds send ids, not rows.
     */
    private ArrayList<Object> selectedItems;

    public RecordDetailsListAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, @NonNull HttpSendRecordResult.SendDetail item) {

        holder.sendAccount.setText("操作人 " + item.getZid_nickname());

        // Blank text is set explicitly rather than skipped, so a recycled holder drops the
        // previous send number.
        if (StringUtils.isEmpty(item.getSend_no())) {
            holder.sendNo.setText("");
        } else {
            holder.sendNo.setText(item.getSend_no());
        }

        // An empty waybill number hides the line entirely; the placeholder text is set but is
        // never seen while hidden.
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.ticketNo.setText("运单号 " + "无");
            holder.ticketNo.setVisibility(View.GONE);
        } else {
            holder.ticketNo.setVisibility(View.VISIBLE);
            holder.ticketNo.setText("运单号 " + item.getTicket_no());
        }

        // Width is reset to the full screen width before the state check, so a row narrowed for
        // state 3 does not stay narrow. On a 1080-pixel screen, state 3 gives 1070 and shows the
        // image strip.
        int screenW = ScreenUtils.getScreenWidth(holder.itemView.getContext()); //屏幕宽度
        holder.sendContentLayout.getLayoutParams().width = screenW;
        if (item.getSend_state() == 3) {
            holder.sendContentLayout.getLayoutParams().width = screenW - 10;
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }

        // Details appear only when the record is both first and showing.
        if (item.isFirst() && item.isShowing()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        holder.checkIcon.setSelected(item.isChecked());

        // Only numbers accepted by isMobile are split 3-4-rest, which needs at least 7
        // characters. For example, an 11-digit number becomes xxx-xxxx-xxxx. Any other value is
        // shown unchanged.
        if (!PhoneUtils.isMobile(item.getMobile())) {
            holder.clientPhone.setText(item.getMobile());
        } else {
            String startPhone = item.getMobile().substring(0, 3);
            String middlePhone = item.getMobile().substring(3, 7);
            String endPhone = item.getMobile().substring(7, item.getMobile().length());
            holder.clientPhone.setText(startPhone + "-" + middlePhone + "-" + endPhone);
        }

        // The emptiness check runs before equals, so a null merge flag just hides the description.
        if (!TextUtils.isEmpty(item.getIs_merge()) && item.getIs_merge().equals("1")) {
            holder.mergeDesc.setText(item.getMerge_str());
            holder.mergeDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mergeDesc.setVisibility(View.GONE);
        }
        // 模式4显示最后一条内容，其他模式显示第一条内容
        if (item.getContent() != null && item.getContent().size() > 0) {
            // Mode 4 colours the text red when see_reply is 1, and uses the default colour
            // otherwise.
            if(mode == 4) {
                if(item.getSee_reply() == 1) {
                    holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                }
                // The last index is size minus one, so a list of three entries shows entry 2.
                int index = item.getContent().size() - 1;
                if(StringUtils.isEmpty(item.getContent().get(index).getContent())) {
                    holder.sendContent.setText("发送内容 ");
                } else {
                    //index下标表示数组中的最后一个内容，即最新内容
                    holder.sendContent.setText("发送内容 " + item.getContent().get(index).getContent());
                }
            } else {
                // Colour is set again in this branch and in the empty branch because a recycled
                // holder may still be red from mode 4.
                holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                holder.sendContent.setText("发送内容 " + item.getContent().get(0).getContent());
            }
        } else {
            holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
            holder.sendContent.setText("发送内容 ");
        }

        // Visibility follows isShowing alone, so text filled in above can still be hidden.
        if (item.isShowing()) {
            holder.sendContent.setVisibility(View.VISIBLE);
        } else {
            holder.sendContent.setVisibility(View.GONE);
        }
        // An empty message hides the line; otherwise the WeChat icon sits left of the text with 10
        // pixels of padding.
        if (StringUtils.isEmpty(item.getWxMessage())) {
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(item.getWxMessage());
            holder.wechatText.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx), null, null, null);
            holder.wechatText.setCompoundDrawablePadding(10);
            holder.wechatText.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(item.getFailMessage())) {
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(item.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        // Without a hang-up reason, the label comes from getStateText and any icon is cleared.
        // With one, the reason is shown, and the WeChat icon appears only when wx_first is "1" and
        // sms_send is 0.
        if (StringUtils.isEmpty(item.getHungupreason())) {
            holder.sendStatus.setText(getStateText(item.getSend_state()));
            holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.sendStatus.setCompoundDrawablePadding(0);
        } else {
            holder.sendStatus.setText(item.getHungupreason());
            if("1".equals(item.getWx_first()) && item.getSms_send() == 0) {
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_send_record_wx);
                holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.sendStatus.setCompoundDrawablePadding(10);
            } else {
                holder.sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.sendStatus.setCompoundDrawablePadding(0);
            }
        }

        // Colour always follows the send state, even when a hang-up reason replaces the label.
        holder.sendStatus.setTextColor(getStateColor(holder.itemView.getContext(), item.getSend_state()));

        // Listeners are replaced on every bind; each lambda keeps the holder, so getPosition is
        // asked at tap time, not at bind time.
        holder.checkIcon.setOnClickListener(view -> onCheckClicked(holder, view));
        holder.callPhoneLayout.setOnClickListener(view -> onCallPhoneClicked(holder, view));
        holder.sendContentLayout.setOnClickListener(view -> onSendContentClicked(holder, view));
        holder.ticketNo.setOnClickListener(view -> onTicketNoClicked(holder, view));
        holder.imageLayout.setOnClickListener(view -> onImageListClicked(holder, view));
        // All rows share one slide listener.
        holder.slideView.setSlidingListener(slideListener);
    }

    /**
     * Closes a row as soon as it slides open, so no row stays open; closing needs no action.
     */
    private LeftSlideView.OnSlidingListener slideListener = new LeftSlideView.OnSlidingListener() {
        @Override
        public void onSlideOpened(LeftSlideView testListView) {
            testListView.close();
        }

        @Override
        public void onSlideClosed(View view) {

        }
    };

    /**
     * States 1 to 4 get their own colours; 0 and any other value fall back to black.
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

    /**
     * Each of the five handlers resets the row's slide view, then forwards the tapped view and
     * position; the listener tells them apart by the view's id.
     */
    private void onCheckClicked(ViewHolder holder, View view) {
        holder.slideView.reset();
        onItemClickListener.onItemClick(view, getPosition(holder));
    }

    private void onCallPhoneClicked(ViewHolder holder, View view) {
        holder.slideView.reset();
        onItemClickListener.onItemClick(view, getPosition(holder));
    }

    private void onSendContentClicked(ViewHolder holder, View view) {
        holder.slideView.reset();
        onItemClickListener.onItemClick(view, getPosition(holder));
    }

    private void onTicketNoClicked(ViewHolder holder, View view) {
        holder.slideView.reset();
        onItemClickListener.onItemClick(view, getPosition(holder));
    }

    private void onImageListClicked(ViewHolder holder, View view) {
        holder.slideView.reset();
        onItemClickListener.onItemClick(view, getPosition(holder));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_record_details_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null send id clears the whole selection; the same send id passed twice is removed again.
     */
    public void toggleSelection(String sendId) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (sendId == null) {
            selectedItems.clear();
        } else {
            // contains and remove compare by equals, so an equal id string from another object
            // toggles the same entry.
            if (selectedItems.contains(sendId)) {
                selectedItems.remove(sendId);
            } else {
                selectedItems.add(sendId);
            }
        }
    }

    //设置模式
    public void setMode(int mode) {
        // Only rows bound after this call use the new mode; nothing here refreshes rows already on
        // screen.
        this.mode = mode;
    }

    /**
     * 获取发送状态文字
     */
    private String getStateText(int sendStatus) {
        // States 1 to 4 have their own labels; 0 and any other value give the catch-all label.
        switch (sendStatus) {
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
     * Looks up the row's views once when the holder is created, so convert works only through
     * these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sendAccount;
        public TextView sendStatus;
        public TextView sendNo;
        public TextView ticketNo;
        public TextView clientPhone;
        public TextView sendContent;
        public TextView wechatText;
        public TextView failText;
        public ImageView checkIcon;
        public TextView titleText;
        public TextView subtitleText;
        public View divider;
        public LinearLayout checkLayout;
        public LeftSlideView slideView;
        public LinearLayout contentLayout;
        public LinearLayout callPhoneLayout;
        public RelativeLayout sendContentLayout;
        public TextView mergeDesc;
        public LinearLayout imageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            //左推
            slideView = itemView.findViewById(R.id.left_view);
            //内容
            contentLayout = itemView.findViewById(R.id.ll_content_details);
            divider = itemView.findViewById(R.id.view_line);
            //发送账号
            sendAccount = itemView.findViewById(R.id.tv_send_account);
            //批量选中
            checkLayout = itemView.findViewById(R.id.ll_check);
            //选中
            checkIcon = itemView.findViewById(R.id.iv_check);
            //发送单号
            sendNo = itemView.findViewById(R.id.tv_sendNo);
            //运单号
            ticketNo = itemView.findViewById(R.id.tv_ticketNo);
            //收件人电话
            clientPhone = itemView.findViewById(R.id.tv_client_phone);
            //发送状态
            sendStatus = itemView.findViewById(R.id.tv_sendStatus);

            callPhoneLayout = itemView.findViewById(R.id.ll_callPhone);
            //发送内容
            sendContent = itemView.findViewById(R.id.tv_send_content);
            //微信
            wechatText = itemView.findViewById(R.id.tv_wechat);
            //失败
            failText = itemView.findViewById(R.id.tv_fail);
            //操作发送内容
            sendContentLayout = itemView.findViewById(R.id.ll_send_content);
            //合并
            mergeDesc = itemView.findViewById(R.id.tv_merge_desc);
            //图片列表
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
        }
    }

    /**
     * Receives the tapped child view and the row position that getPosition gives for that holder
     * at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
