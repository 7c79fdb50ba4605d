/*
 * Binds chat messages in a MultiType list. Each row inflates one layout that holds both a courier
 * bubble and a customer bubble. Binding shows one bubble, hides the other according to the message
 * mode, and fills the time and content of the visible bubble. The holder looks up all six views
 * once at creation, so binding only changes visibility and text.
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
import com.prinonia.xbd.view.ui.post.bean.HttpChatResult;

import me.drakeet.multitype.ItemViewBinder;

public class ListChatAdapter extends ItemViewBinder<HttpChatResult.ChatDetail, ListChatAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpChatResult.ChatDetail item) {
        // Mode 0 is the customer side; every other mode value shows the courier layout.
        if (item.getMode() == 0) {
            // Both bubbles get an explicit visibility in each branch because holders are recycled;
            // a row last bound as a courier message would otherwise keep its courier bubble
            // showing.
            holder.courierLayout.setVisibility(View.GONE);
            holder.customerLayout.setVisibility(View.VISIBLE);
            holder.customerSendTimeText.setText(item.getTime());
            holder.customerReplyContentText.setText(item.getContent());
        } else {
            holder.customerLayout.setVisibility(View.GONE);
            holder.courierLayout.setVisibility(View.VISIBLE);
            holder.courierSendTimeText.setText(item.getTime());
            holder.courierReplyContentText.setText(item.getContent());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.adapter_list_chat, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Courier fields map to the ..._ll_kdy and ..._tv_k... ids, and customer fields map to the
     * ..._ll_customer and ..._tv_c... ids in adapter_list_chat.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout courierLayout;
        public TextView courierSendTimeText;
        public TextView courierReplyContentText;

        public LinearLayout customerLayout;
        public TextView customerSendTimeText;
        public TextView customerReplyContentText;


        public ViewHolder(View itemView) {
            super(itemView);
            courierLayout = itemView.findViewById(R.id.adapter_list_chat_ll_kdy);
            courierSendTimeText = itemView.findViewById(R.id.adapter_list_chat_tv_ksendTime);
            courierReplyContentText = itemView.findViewById(R.id.adapter_list_chat_tv_kreplayContent);


            customerLayout = itemView.findViewById(R.id.adapter_list_chat_ll_customer);
            customerSendTimeText = itemView.findViewById(R.id.adapter_list_chat_tv_csendTime);
            customerReplyContentText = itemView.findViewById(R.id.adapter_list_chat_tv_creplayContent);
        }
    }
}
