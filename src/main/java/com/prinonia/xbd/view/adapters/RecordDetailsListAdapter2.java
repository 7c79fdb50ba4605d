/*
 * Binds send-record details into swipeable list rows. onBindViewHolder reads one SendDetail and
 * sets the row's texts, visibility, colours and content width. The private click handlers close
 * the row's slide menu and pass the clicked view and its position to the single
 * OnItemClickListener. Two flags shape each row. groupMode turns the list into a header at
 * position 0 followed by compact member rows. mode 4 shows the newest content entry and the unread
 * marker. toggleSelection keeps its own list of keys, which binding does not read; the check icon
 * follows record.isChecked instead.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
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

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.ScreenUtils;
import app.ui.helper.ColorUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;

import lib.recycler.adapter.BaseRecyclerAdapter;

public class RecordDetailsListAdapter2 extends BaseRecyclerAdapter<HttpSendRecordResult.SendDetail, RecordDetailsListAdapter2.ViewHolder> {

    private Context context;
    /**
     * Only the value 4 changes binding. Any other value takes the default content path, which uses
     * the first entry and the default colour.
     */
    private int mode;
    /**
     * Set only by the boolean constructor. The int constructor leaves it false.
     */
    private boolean groupMode;//false非分组模式；true分组模式
    /**
     * Builds a non-group adapter, so groupMode stays false.
     */
    public RecordDetailsListAdapter2(int mode) {
        this.mode = mode;
    }

    private OnItemClickListener itemClickListener;

    /**
     * Takes effect from the next bind. Rows already on screen keep their old text until the
     * adapter is notified.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Created on the first toggleSelection call, so it stays null until then.
     */
    private ArrayList<Object> selectedItems ;

    /**
     * Flips whether key is in the list. Calling with "a" adds it, and calling with "a" again
     * removes it, so no duplicates build up. A null key clears the whole list instead.
     */
    public void toggleSelection(String key) {
        if (selectedItems == null)
            selectedItems = new ArrayList<>();
        if (key == null)
            selectedItems.clear();//清空
        else if (selectedItems.contains(key)) {
            selectedItems.remove(key);
        } else {
            selectedItems.add(key);
        }
    }

    /**
     * All six click handlers report through this one callback, so the receiver must tell actions
     * apart by the view it gets, such as its id.
     */
    public interface OnItemClickListener {//定义ClickListener接口
        void onItemClick(View view, int pos);//单击回调函数
    }

    /**
     * Set this before any row can be clicked, because the handlers call the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_record_details_layout2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * One instance is shared by every row. When any row starts sliding, that row's LeftSlideView
     * is passed to closeOpenMenu. State changes are ignored.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSliding(LeftSlideView leftSlideView) {
            leftSlideView.closeOpenMenu();
        }

        @Override
        public void onStateChanged(View view) {
        }
    };


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpSendRecordResult.SendDetail record) {
        holder.sendAccount.setText("操作人 " + record.getZid_nickname());

        // An empty send number clears the text, so a recycled row does not show the old number.
        if (StringUtils.isEmpty(record.getSend_no())) {
            holder.sendNo.setText("");
        } else {
            holder.sendNo.setText(record.getSend_no());
        }

        if (StringUtils.isEmpty(record.getTicket_no())) {
            holder.ticketNo.setText("运单号 无");
            holder.ticketNo.setVisibility(View.GONE);
        } else {
            holder.ticketNo.setVisibility(View.VISIBLE);
            holder.ticketNo.setText("运单号 " + record.getTicket_no());
        }

        // The content area is the screen width minus the dp_32 dimension, minus a further 10 px
        // when send_state is 3 (shown as "send failed"). Those 10 px make room for the image
        // layout, which is visible only in that state. For example, a 1080 px screen with dp_32
        // resolving to 96 px gives 984 px, or 974 px for state 3.
        int width = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        holder.sendContentLayout.getLayoutParams().width = width;
        int rightMarginWidth =
                (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_32);
        if (record.getSend_state() == 3) {
            holder.sendContentLayout.getLayoutParams().width = width - rightMarginWidth - 10;
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sendContentLayout.getLayoutParams().width = width - rightMarginWidth;
            holder.imageLayout.setVisibility(View.GONE);
        }

        if (record.isChecked()) {
            holder.checkIcon.setSelected(true);
        } else {
            holder.checkIcon.setSelected(false);
        }



        //设置电话号码
        if (PhoneUtils.isMobileNumber(record.getMobile()) || PhoneUtils.isValidMobile(record.getMobile())) {
            String mobile1 = record.getMobile().substring(0, 3);
            String mobile2 = record.getMobile().substring(3, 7);
            String mobile3 = record.getMobile().substring(7, record.getMobile().length());
            holder.clientPhone.setText(mobile1 + "-" + mobile2 + "-" + mobile3);
        } else {
            holder.clientPhone.setText(record.getMobile());
        }

        // An is_third of "1" hides the call button. In group mode the branch below overrides this:
        // position 0 always shows the button and other rows always hide it.
        if ("1".equals(record.getIs_third())) {
            //第三方短信，屏蔽打电话
            holder.callPhoneLayout.setVisibility(View.GONE);
        }else {
            //非第三方短信，显示打电话
            holder.callPhoneLayout.setVisibility(View.VISIBLE);
        }
        // In group mode, position 0 is the header with full ticket and status details. It shows
        // the merge icon and description when is_merge is "1". Other positions show only the merge
        // info block. Every group row hides the check box and shows placeLayout. The merge button
        // is made INVISIBLE, so it still takes up its space.
        if (groupMode) {
            if (holder.getAdapterPosition() == 0) {
                holder.headCard.setVisibility(View.VISIBLE);
                holder.callPhoneLayout.setVisibility(View.VISIBLE);
                holder.mergeInfoLayout.setVisibility(View.GONE);
                holder.ticketContentLayout.setVisibility(View.VISIBLE);
                holder.sendStatusLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(record.getIs_merge()) && record.getIs_merge().equals("1")) {
                    holder.mergeIcon.setVisibility(View.VISIBLE);
                    holder.mergeDescLayout.setVisibility(View.VISIBLE);
                    holder.mergeDescText.setText(record.getMerge_str());
                } else {
                    holder.mergeIcon.setVisibility(View.GONE);
                    holder.mergeDescLayout.setVisibility(View.GONE);
                }
            } else {
                holder.headCard.setVisibility(View.GONE);
                holder.callPhoneLayout.setVisibility(View.GONE);
                holder.mergeInfoLayout.setVisibility(View.VISIBLE);
                holder.ticketContentLayout.setVisibility(View.GONE);
                holder.sendStatusLayout.setVisibility(View.GONE);
                holder.mergeIcon.setVisibility(View.GONE);
                holder.mergeDescLayout.setVisibility(View.GONE);

            }
            holder.checkLayout.setVisibility(View.GONE);
            holder.placeLayout.setVisibility(View.VISIBLE);
            holder.mergeDescButton.setVisibility(View.INVISIBLE);
        } else {
            // In non-group mode, the header card appears only on a record that is both first and
            // showing. The merge description needs is_merge "1" and also a merge_key that parses
            // to a number above 0, so merge_key must be numeric when present.
            if (record.isFirst() && record.isShowing()) {
                //第一条可以是头部
                holder.headCard.setVisibility(View.VISIBLE);
            } else {
                holder.headCard.setVisibility(View.GONE);
            }
            holder.mergeInfoLayout.setVisibility(View.GONE);
            holder.ticketContentLayout.setVisibility(View.VISIBLE);
            holder.sendStatusLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(record.getIs_merge()) && record.getIs_merge().equals("1")) {
                if (!TextUtils.isEmpty(record.getMerge_key()) && Integer.parseInt(record.getMerge_key()) > 0) {
                    holder.mergeIcon.setVisibility(View.VISIBLE);
                    holder.mergeDescLayout.setVisibility(View.VISIBLE);
                    holder.mergeDescText.setText(record.getMerge_str());
                } else {
                    holder.mergeIcon.setVisibility(View.GONE);
                    holder.mergeDescLayout.setVisibility(View.GONE);
                }
            } else {
                holder.mergeIcon.setVisibility(View.GONE);
                holder.mergeDescLayout.setVisibility(View.GONE);
            }
        }

        //发送内容处理
        if (record.getContent() != null && record.getContent().size() > 0) {
            holder.clientUnread.setVisibility(View.GONE);
            if (mode == 4) {
                if (record.getSee_reply() == 1) {
                    holder.clientUnread.setVisibility(View.VISIBLE);
                    holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                } else {
                    holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                }
                int last = record.getContent().size() - 1;
                if (StringUtils.isEmpty(record.getContent().get(last).getContent())) {
                    holder.sendContent.setText("发送内容 ");
                } else {
                    holder.sendContent.setText("发送内容 " + record.getContent().get(last).getContent());
                }
            } else {
                holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
                holder.sendContent.setText("发送内容 " + record.getContent().get(0).getContent());
            }
        } else {
            holder.clientUnread.setVisibility(View.GONE);
            holder.sendContent.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_default));
            holder.sendContent.setText("发送内容 ");
        }
        // Visibility depends only on isShowing, so content text is still prepared for hidden rows.
        if (record.isShowing()) {
            holder.sendContent.setVisibility(View.VISIBLE);
        } else {
            holder.sendContent.setVisibility(View.GONE);
        }

        //微信短信处理
        if (StringUtils.isEmpty(record.getWxMessage())) {
            holder.wechatText.setText("");
            holder.wechatText.setVisibility(View.GONE);
        } else {
            holder.wechatText.setText(record.getWxMessage());
            holder.wechatText.setVisibility(View.VISIBLE);
            Context context = holder.wechatText.getContext();
            if (record.getWx_state() == 3) {
                holder.wechatText.setTextColor(context.getResources().getColor(R.color.red_new));
            } else if (record.getWx_state() == 2) {
                holder.wechatText.setTextColor(context.getResources().getColor(R.color.green_new));
            }
        }

        //失败描述
        if (StringUtils.isEmpty(record.getFailMessage())) {
            holder.failText.setText("");
            holder.failText.setVisibility(View.GONE);
        } else {
            holder.failText.setText(record.getFailMessage());
            holder.failText.setVisibility(View.VISIBLE);
        }

        //获取发送状态文字
        if (StringUtils.isEmpty(record.getHungupreason())) {
            holder.sendStatus.setText(getSendStateText(record.getSend_state()));
        } else {
            holder.sendStatus.setText(record.getHungupreason());
            if (record.getWx_first().equals("1")) {
                record.getSms_send();
            }
        }
        holder.sendStatus.setTextColor(ColorUtils.getSendStateColor(holder.itemView.getContext(), record.getSend_state()));//设置字体颜色

        // Listeners are reassigned on every bind. Each one looks up the position when clicked, not
        // when bound, so it stays correct after items move.
        holder.checkLayout.setOnClickListener(view -> onCheckClick(holder, view));//选择按钮
        holder.callPhoneLayout.setOnClickListener(view -> onCallClick(holder, view));//拨打电话
        holder.clientPhone.setOnClickListener(view -> onPhoneClick(holder, view));//手机号
        holder.ticketNo.setOnClickListener(view -> onTicketClick(holder, view));//运单号
        holder.imageLayout.setOnClickListener(view -> onImageClick(holder, view));

        holder.mergeDescButton.setOnClickListener(view -> onMergeClick(holder, view));//合并组事件
        holder.slideView.setSlidingListener(slideListener);

    }

    /**
     * Builds a group adapter. mode stays 0, so rows show the first content entry.
     */
    public RecordDetailsListAdapter2(boolean groupMode) {
        this.groupMode = groupMode;
    }

    //checkbox点击回调
    private void onCheckClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));
    }

    //电话点击回调
    private void onCallClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));

    }

    //手机号点击回调
    private void onPhoneClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));

    }

    //运单号点击回调
    private void onTicketClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));
    }

    //发送图片点击回调
    private void onImageClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));
    }

    //合并组点击回调
    private void onMergeClick(ViewHolder holder, View view) {
        holder.slideView.closeMenu();

        itemClickListener.onItemClick(view, getPosition(holder));
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public LeftSlideView slideView;
        public CCardView headCard;
        public LinearLayout contentDetails;
        public View lineView;
        public TextView sendAccount;
        public TextView clientUnread;
        public LinearLayout placeLayout;
        public LinearLayout checkLayout;
        public ImageView checkIcon;
        public TextView sendNo;
        public ImageView mergeIcon;
        public TextView ticketNo;
        public TextView clientPhone;
        public TextView sendStatus;
        public LinearLayout callPhoneLayout;
        public TextView sendContent;
        public TextView wechatText;
        public TextView failText;
        public RelativeLayout sendContentLayout;
        public LinearLayout mergeDescLayout;
        public TextView mergeDescText;
        public TextView mergeDescButton;
        public LinearLayout imageLayout;

        public RelativeLayout mergeInfoLayout;
        public LinearLayout ticketContentLayout;
        public RelativeLayout sendStatusLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            slideView = itemView.findViewById(R.id.left_view);
            headCard = itemView.findViewById(R.id.cc_send_record_head);
            contentDetails = itemView.findViewById(R.id.ll_content_details);
            lineView = itemView.findViewById(R.id.view_line);
            sendAccount = itemView.findViewById(R.id.tv_send_account);
            clientUnread = itemView.findViewById(R.id.tv_client_unread);
            placeLayout = itemView.findViewById(R.id.ll_place);
            checkLayout = itemView.findViewById(R.id.ll_check);
            checkIcon = itemView.findViewById(R.id.iv_check);
            sendNo = itemView.findViewById(R.id.tv_sendNo);
            mergeIcon = itemView.findViewById(R.id.iv_merge);
            ticketNo = itemView.findViewById(R.id.tv_ticketNo);
            clientPhone = itemView.findViewById(R.id.tv_client_phone);
            sendStatus = itemView.findViewById(R.id.tv_sendStatus);
            callPhoneLayout = itemView.findViewById(R.id.ll_callPhone);
            sendContent = itemView.findViewById(R.id.tv_send_content);
            wechatText = itemView.findViewById(R.id.tv_wechat);
            failText = itemView.findViewById(R.id.tv_fail);
            sendContentLayout = itemView.findViewById(R.id.ll_send_content);
            mergeDescLayout = itemView.findViewById(R.id.ll_merge_desc);
            // These two views are searched inside mergeDescLayout, so the row layout must contain
            // ll_merge_desc.
            mergeDescText = mergeDescLayout.findViewById(R.id.tv_merge_desc);
            mergeDescButton = mergeDescLayout.findViewById(R.id.btn_merge_desc);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);

            mergeInfoLayout = itemView.findViewById(R.id.rl_merge_info);
            ticketContentLayout = itemView.findViewById(R.id.ll_ticket_content);
            sendStatusLayout = itemView.findViewById(R.id.rl_send_status);

        }
    }

    /**
     * Maps 1 to "sent", 2 to "sent successfully", 3 to "send failed" and 4 to "replied". Any other
     * value, including 0, gives "all".
     */
    private String getSendStateText(int sendState) {
        String text;
        switch (sendState) {
            case 1:
                text = "已发送";
                break;
            case 2:
                text = "发送成功";
                break;
            case 3:
                text = "发送失败";
                break;
            case 4:
                text = "已回复";
                break;
            default:
                text = "全部";
                break;
        }
        return text;
    }
}
