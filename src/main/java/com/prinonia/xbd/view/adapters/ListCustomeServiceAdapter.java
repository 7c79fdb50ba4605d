/*
 * Binds customer service contact rows showing a name, phone number, QQ id and WeChat id. A WeChat
 * id is optional: when it is empty, the text is cleared and its copy button is hidden. Taps on the
 * call area or the copy button are posted as events on the default EventBus. Each event carries an
 * action code and the row position, which is read at tap time through two static helpers.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomeServiceResult;
import com.prinonia.xbd.view.ui.post.bean.event.CustomeServiceEvent;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Customer service rows. Taps are not sent to a listener; they are posted as CustomeServiceEvent
 * objects through EventBus.getDefault().post.
 */
public class ListCustomeServiceAdapter extends ItemViewBinder<HttpCustomeServiceResult.CustomeService, ListCustomeServiceAdapter.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpCustomeServiceResult.CustomeService item) {
        holder.nameText.setText(item.getTitle());
        holder.phoneText.setText(item.getTel());
        holder.qqText.setText(item.getQq());

        // The text is cleared explicitly because a recycled holder could still show the previous
        // row's WeChat id.
        if (StringUtils.isEmpty(item.getWx())) {
            holder.wechatText.setText("");
            holder.copyWeChatText.setVisibility(View.GONE);
        } else {
            holder.copyWeChatText.setVisibility(View.VISIBLE);
            holder.wechatText.setText(item.getWx());
        }

        // event type 1: call phone
        holder.callPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read inside onClick, not at bind time, so rows shifted by later
                // inserts or removals still report where they are now.
                EventBus.getDefault().post(new CustomeServiceEvent(1, getCallPosition(ListCustomeServiceAdapter.this, holder)));
            }
        });
        // event type 17: copy WeChat id
        holder.copyWeChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action code is the activity's EVENT_COPY_WECHAT constant, and the call
                // action above uses a literal 1; subscribers tell the two taps apart by these
                // codes.
                EventBus.getDefault().post(new CustomeServiceEvent(CustomServiceActivity.EVENT_COPY_WECHAT, getCopyPosition(ListCustomeServiceAdapter.this, holder)));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_custome_service_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The copy button is a TextView that binding hides or shows per row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, phoneText, qqText;
        public LinearLayout callPhoneLayout;

        public TextView wechatText, copyWeChatText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.adapter_list_custome_service_item_tv_customeServiceName);
            phoneText = itemView.findViewById(R.id.adapter_list_custome_service_item_tv_customeServicePhone);
            qqText = itemView.findViewById(R.id.adapter_list_custome_service_item_tv_customeServiceQQ);
            callPhoneLayout = itemView.findViewById(R.id.adapter_list_custome_service_item_ll_callphone);

            wechatText = itemView.findViewById(R.id.adapter_list_custome_service_item_tv_wechat);
            copyWeChatText = itemView.findViewById(R.id.adapter_list_custome_service_item_tv_copyWeChat);
        }
    }

    /**
     * getCallPosition and getCopyPosition both return outer.getPosition(holder); the two names only mark
     * which action asked.
     */
    public static int getCallPosition(ListCustomeServiceAdapter outer, RecyclerView.ViewHolder holder) {
        return outer.getPosition(holder);
    }

    public static int getCopyPosition(ListCustomeServiceAdapter outer, RecyclerView.ViewHolder holder) {
        return outer.getPosition(holder);
    }
}
