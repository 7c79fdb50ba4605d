/*
 * Binds PostStage rows in a move-pull list. It stretches each row's content area to nearly the
 * screen width and shows the combined track text, the ticket number with an optional ename, and
 * the mobile, dash-formatted when it qualifies. Tapping the image area posts a ScanTicketEvent
 * with code 1 and the item's adapter position on the default EventBus, for a subscriber elsewhere
 * to handle.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.ScanTicketEvent;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListMovePullAdapter extends ItemViewBinder<PostStage, ListMovePullAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.adapter_list_move_pull_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage model) {
        int screenWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        // Writes the width straight into the existing layout params as screen width minus 10. For
        // example, a screen width of 1080 gives 1070.
        holder.contentLayout.getLayoutParams().width = screenWidth - 10;
        // When strano is present it is appended directly after strack with no separator.
        if (StringUtils.isEmpty(model.getStrano())) {
            holder.sendNoText.setText(model.getStrack());
        } else {
            holder.sendNoText.setText(model.getStrack() + model.getStrano());
        }
        if (StringUtils.isEmpty(model.getEname())) {
            holder.ticketNoText.setText(model.getTicket_no());
        } else {
            holder.ticketNoText.setText(model.getEname() + " " + model.getTicket_no());
        }
        // Mobiles are shown as 3-4-rest with dashes only when mtype is not 1 and
        // PhoneUtils.isMobile accepts the number; everything else is shown as is.
        if (model.getMtype() != 1&&PhoneUtils.isMobile(model.getMobile())) {
            String startPhone = model.getMobile().substring(0, 3);
            String middlePhone = model.getMobile().substring(3, 7);
            String stopPhone = model.getMobile().substring(7, model.getMobile().length());
            String phone = startPhone + "-" + middlePhone + "-" + stopPhone;
            holder.mobileText.setText(phone);
        } else {
            holder.mobileText.setText(model.getMobile());
        }

        // The listener is set again on each bind. It reads the adapter position at tap time, so it
        // follows the holder's current place in the list.
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ScanTicketEvent(1, getPosition(holder)));
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView sendNoText;
        public TextView ticketNoText;
        public TextView mobileText;
        public LinearLayout imageLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.adapter_list_move_pull_item_rl_content);
            sendNoText = itemView.findViewById(R.id.adapter_list_move_pull_item_tv_sendNo);
            ticketNoText = itemView.findViewById(R.id.adapter_list_move_pull_item_tv_ticketNo);
            mobileText = itemView.findViewById(R.id.adapter_list_move_pull_item_tv_mobile);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
        }
    }
}
