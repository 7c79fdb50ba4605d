/*
 * Binds each PostStage row of a merged pickup list. It fills the send number, ticket number,
 * mobile, day count and status, and the constructor's mode picks one of those fields to show in
 * red. The row's type string sets the status label, its background colour, and whether the pull or
 * the cancel-pull button is visible. Taps on the two buttons are not handled here. They post a
 * MergePullEvent on the default EventBus, carrying an action code and the item's adapter position,
 * so a subscriber elsewhere must act on them.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.MergePullEvent;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListMergePullAdapter extends ItemViewBinder<PostStage, ListMergePullAdapter.ViewHolder> {

    // 0 highlights the ticket number, 1 the mobile tail, 2 the send number
    private int mode = 0;

    /**
     * The mode is fixed for the binder's life. A value other than 0, 1 or 2 leaves every field in
     * plain text.
     */
    public ListMergePullAdapter(int mode) {
        super();
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.adapter_list_merge_pull_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage model) {

        // An empty send number shows a fixed placeholder instead. The placeholder is never
        // highlighted, even in mode 2.
        if (StringUtils.isEmpty(model.getSend_no())) {
            holder.sendNoText.setText("无");
        } else {
            if (mode == 2) {
                holder.sendNoText.setText(Html.fromHtml("<font color=\"#FF0000\">" + model.getSend_no() + "</font>"));
            } else {
                holder.sendNoText.setText(model.getSend_no());
            }
        }
        // When an ename is present it prefixes the ticket number with a space between them. In
        // mode 0 only the ticket number part turns red; the ename stays plain.
        if (StringUtils.isEmpty(model.getEname())) {
            if (mode == 0) {
                holder.ticketNoText.setText(Html.fromHtml("<font color=\"#FF0000\">" + model.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoText.setText(model.getTicket_no());
            }
        } else {
            if (mode == 0) {
                holder.ticketNoText.setText(Html.fromHtml(model.getEname() + " <font color=\"#FF0000\">" + model.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoText.setText(model.getEname() + " " + model.getTicket_no());
            }
        }
        // Rows with mtype 1, or whose mobile PhoneUtils.isMobile rejects, show the raw mobile.
        // Otherwise the number is split after the third and seventh characters with dashes, so an
        // 11-character abcdefghijk becomes abc-defg-hijk.
        if (model.getMtype() != 1&&PhoneUtils.isMobile(model.getMobile())) {
            String startPhone = model.getMobile().substring(0, 3);
            String middlePhone = model.getMobile().substring(3, 7);
            StringBuilder phoneBuilder = new StringBuilder();
            phoneBuilder.append(startPhone);
            phoneBuilder.append("-");
            phoneBuilder.append(middlePhone);
            phoneBuilder.append("-");
            // In mode 1 only the part after the second dash is red; the first seven digits stay
            // plain.
            if (mode == 1) {
                phoneBuilder.append("<font color=\"#FF0000\">" + model.getMobile().substring(7, model.getMobile().length()) + "</font>");
                holder.mobileText.setText(Html.fromHtml(phoneBuilder.toString()));
            } else {
                phoneBuilder.append(model.getMobile().substring(7, model.getMobile().length()));
                holder.mobileText.setText(phoneBuilder.toString());
            }
        } else {
            // A mobile that is not reformatted is coloured red as a whole in mode 1.
            if (mode == 1) {
                holder.mobileText.setText(Html.fromHtml("<font color=\"#FF0000\">" + model.getMobile() + "</font>"));
            } else {
                holder.mobileText.setText(model.getMobile());
            }
        }
        holder.daysText.setText(model.getDayNum());

        // Types "1" to "4" each set their own status label. Any other value sets no text, so the
        // view keeps whatever label it showed for its previous row.
        if (model.getType().equals("1")) {
            holder.statusText.setText("待出库");
        } else if (model.getType().equals("2")) {
            holder.statusText.setText("出库成功");
        } else if (model.getType().equals("3")) {
            holder.statusText.setText("退件");
        } else if (model.getType().equals("4")) {
            holder.statusText.setText("问题件");
        }

        // The same type string is parsed as a number to pick the background colour. Unmatched
        // numbers fall back to black in statusColor.
        int color = statusColor(holder.itemView.getContext(), Integer.valueOf(model.getType()));
        holder.statusText.setBackgroundColor(color);
        // Only type "2" shows the cancel button. Every other type shows the pull button, and
        // exactly one of the two is visible per row.
        if (StringUtils.isEqual("2", model.getType())) {
            holder.cancelPullButton.setVisibility(View.VISIBLE);
            holder.pullButton.setVisibility(View.GONE);
        } else {
            holder.cancelPullButton.setVisibility(View.GONE);
            holder.pullButton.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind. The position is looked up when the tap happens,
        // not captured at bind time, and the action code is 1 for pull and 2 for cancel.
        holder.pullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MergePullEvent(1, getPosition(holder)));
            }
        });
        holder.cancelPullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MergePullEvent(2, getPosition(holder)));
            }
        });
    }


    /**
     * Looks up the item's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sendNoText;
        public TextView ticketNoText;
        public TextView mobileText;
        public TextView daysText;
        public TextView statusText;
        public TextView pullButton;
        public TextView cancelPullButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sendNoText = itemView.findViewById(R.id.adapter_list_merge_pull_item_tv_sendNo);
            ticketNoText = itemView.findViewById(R.id.adapter_list_merge_pull_item_tv_ticketNo);
            mobileText = itemView.findViewById(R.id.adapter_list_merge_pull_item_tv_mobile);
            daysText = itemView.findViewById(R.id.adapter_list_merge_pull_item_tv_days);
            statusText = itemView.findViewById(R.id.adapter_list_merge_pull_item_tv_pullStatus);
            pullButton = itemView.findViewById(R.id.activity_merge_pull_tv_pull);
            cancelPullButton = itemView.findViewById(R.id.activity_merge_pull_tv_cancelPull);

        }
    }

    /**
     * Maps a numeric status type to a colour resource. Type 0 and any value outside 1 to 4 both
     * give black, so for example type 7 renders black.
     */
    private int statusColor(Context context, int type) {
        int color;
        switch (type) {
            case 0:
                color = context.getResources().getColor(R.color.black);
                break;
            case 1:
                color = context.getResources().getColor(R.color.daichuku);
                break;
            case 2:
                color = context.getResources().getColor(R.color.qujianchuku);
                break;
            case 3:
                color = context.getResources().getColor(R.color.tuijianchuku);
                break;
            case 4:
                color = context.getResources().getColor(R.color.wentijian);
                break;
            default:
                color = context.getResources().getColor(R.color.black);
                break;
        }
        return color;
    }
}
