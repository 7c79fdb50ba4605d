/*
 * Binds PostStage rows in a list where rows can be marked for no notice. Each row shows the send
 * number, the mobile (dash-formatted when it qualifies) and the ticket number. The row's selected
 * state mirrors the model's isSignNoNotice flag. A tap only posts a NoNoticeEvent with code 1 and
 * the position; the flag changes only if a subscriber updates the model and the row is bound
 * again.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.NoNoticeEvent;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListNoNoticeAdapter extends ItemViewBinder<PostStage, ListNoNoticeAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_no_notice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage model) {

        // An empty send number is replaced by a fixed placeholder text.
        if (StringUtils.isEmpty(model.getSend_no())) {
            holder.sendNoText.setText("无");
        } else {
            holder.sendNoText.setText(model.getSend_no());
        }
        // The mobile is split into 3-4-rest groups joined by dashes only when mtype is not 1 and
        // PhoneUtils.isMobile accepts it.
        if (model.getMtype() != 1&&PhoneUtils.isMobile(model.getMobile())) {
            String startPhone = model.getMobile().substring(0, 3);
            String middlePhone = model.getMobile().substring(3, 7);
            String stopPhone = model.getMobile().substring(7, model.getMobile().length());
            StringBuilder phoneBuilder = new StringBuilder();
            phoneBuilder.append(startPhone);
            phoneBuilder.append("-");
            phoneBuilder.append(middlePhone);
            phoneBuilder.append("-");
            phoneBuilder.append(stopPhone);
            holder.phoneText.setText(phoneBuilder.toString());
        } else {
            holder.phoneText.setText(model.getMobile());
        }
        if (StringUtils.isEmpty(model.getEname())) {
            holder.ticketNoText.setText(model.getTicket_no());
        } else {
            holder.ticketNoText.setText(model.getEname() + " " + model.getTicket_no());
        }
        // Both branches set the selected flag explicitly, so a recycled view never carries over
        // the previous row's selection.
        if (model.isSignNoNotice()) {
            holder.itemRoot.setSelected(true);
        } else {
            holder.itemRoot.setSelected(false);
        }
        // The handler does not toggle anything itself. It reports the holder's position at tap
        // time to the EventBus subscriber.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NoNoticeEvent(1, getPosition(holder)));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * itemRoot is the whole item view, so the entire row receives the click and the selected
         * state.
         */
        public View itemRoot;
        public TextView sendNoText;
        public TextView phoneText;
        public TextView ticketNoText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView;
            sendNoText = itemView.findViewById(R.id.adapter_list_no_notice_item_tv_sendNo);
            phoneText = itemView.findViewById(R.id.adapter_list_no_notice_item_tv_phone);
            ticketNoText = itemView.findViewById(R.id.adapter_list_no_notice_item_tv_ticketNo);
        }
    }
}
