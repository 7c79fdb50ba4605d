/*
 * Binds PostStage items into rows of a multitype list, each showing a send number, a ticket number
 * (prefixed by ename when present) and a mobile number. The mode chosen at construction picks
 * which one of the three fields is wrapped in a red font tag and rendered through Html.fromHtml.
 * Mobiles that pass PhoneUtils.isMobile (when mtype is not 1) are split into dash-separated
 * groups, and other values are shown raw. Tapping the pull view posts a PullShowEvent with type 1
 * and the row position on the default EventBus, so the response happens in whichever subscriber
 * receives that event.
 */
package com.prinonia.xbd.view.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.PullShowEvent;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListPullShowAdapter extends ItemViewBinder<PostStage, ListPullShowAdapter.ViewHolder> {
    /**
     * Read on every bind: 2 reddens the send number, 0 the ticket number, 1 the mobile; any other
     * value leaves all three in plain text.
     */
    private int mode = 0;//标红的内容：0单号，1手机号，2货号

    public ListPullShowAdapter(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.adapter_list_pull_show_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage postStage) {
        // An empty send number always shows the plain placeholder, even in mode 2, so red only
        // ever applies to a real value.
        if (StringUtils.isEmpty(postStage.getSend_no())) {
            holder.sendNoView.setText("无");
        } else {
            if (mode == 2) {
                holder.sendNoView.setText(Html.fromHtml("<font color=\"#FF0000\">" + postStage.getSend_no() + "</font>"));
            } else {
                holder.sendNoView.setText(postStage.getSend_no());
            }
        }

        if (StringUtils.isEmpty(postStage.getEname())) {
            // Without an ename the ticket number stands alone, wrapped in red only in mode 0.
            if (mode == 0) {
                holder.ticketNoView.setText(Html.fromHtml("<font color=\"#FF0000\">" + postStage.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoView.setText(postStage.getTicket_no());
            }
        } else {
            if (mode == 0) {
                // With an ename the name stays plain and only the ticket number after the space is
                // coloured.
                holder.ticketNoView.setText(Html.fromHtml(postStage.getEname() + " <font color=\"#FF0000\">" + postStage.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoView.setText(postStage.getEname() + " " + postStage.getTicket_no());
            }
        }
        // The fixed substrings need at least seven characters; this branch runs only when isMobile
        // accepts the value, e.g. "13812345678" becomes "138-1234-5678".
        if (postStage.getMtype() != 1 && PhoneUtils.isMobile(postStage.getMobile())) {
            StringBuilder str = new StringBuilder();
            str.append(postStage.getMobile().substring(0, 3));
            str.append("-");
            str.append(postStage.getMobile().substring(3, 7));
            str.append("-");
            // In mode 1 only the trailing group (from index 7 to the end) is red; the first two
            // groups and the dashes stay plain inside the HTML string.
            if (mode == 1) {
                str.append("<font color=\"#FF0000\">" + postStage.getMobile().substring(7, postStage.getMobile().length()) + "</font>");
                holder.mobileView.setText(Html.fromHtml(str.toString()));
            } else {
                str.append(postStage.getMobile().substring(7, postStage.getMobile().length()));
                holder.mobileView.setText(str.toString());
            }
        } else {
            // For mtype 1 or a value isMobile rejects, the mobile is shown unformatted, and mode 1
            // colours the whole string rather than one group.
            if (mode == 1) {
                holder.mobileView.setText(Html.fromHtml("<font color=\"#FF0000\">" + postStage.getMobile() + "</font>"));
            } else {
                holder.mobileView.setText(postStage.getMobile());
            }
        }
        // The listener is replaced on every bind, and getPosition(holder) is evaluated when the click
        // happens, not when the row is bound.
        holder.pullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the fixed type 1 together with the position read at click
                // time.
                EventBus.getDefault().post(new PullShowEvent(1, ListPullShowAdapter.this.getPosition(holder)));
            }
        });
    }

    /**
     * Holds the four TextViews found once per inflated row so each bind only sets text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sendNoView;
        public TextView ticketNoView;
        public TextView mobileView;
        public TextView pullView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sendNoView = itemView.findViewById(R.id.adapter_list_pull_show_item_tv_sendNo);
            ticketNoView = itemView.findViewById(R.id.adapter_list_pull_show_item_tv_ticketNo);
            mobileView = itemView.findViewById(R.id.adapter_list_pull_show_item_tv_mobile);
            pullView = itemView.findViewById(R.id.adapter_list_pull_show_item_tv_pull);
        }
    }
}
