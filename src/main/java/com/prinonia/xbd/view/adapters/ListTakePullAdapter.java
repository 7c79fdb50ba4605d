/*
 * Binds each PostStage record of the pickup list to a row in a multitype RecyclerView list. Each
 * row shows the send number, ticket number, phone number, stay days, creation time and pull
 * status. The three constructor flags decide which field is highlighted in red and which action
 * buttons appear. Clicks are not handled here: each one posts a MobilePullEvent with an action
 * code and the row position on the default EventBus, so a subscriber elsewhere must map the
 * position back to the item. The visibility of every action view is set in every branch, because
 * holders are recycled.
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
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;

import app.util.DateFormatter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 出库记录列表
 */
public class ListTakePullAdapter extends ItemViewBinder<PostStage, ListTakePullAdapter.ViewHolder> {

    /**
     * Mode flag: 2 shows the remark action, and any other value hides it and may show the photo
     * actions instead, depending on showActions. The constructor always replaces these defaults.
     */
    private int pullType = 2;
    // 红色高亮：0 ticket_no，1 mobile，2 send_no
    private int highlightType = 0;
    /**
     * Only read when pullType is not 2; when false, no photo action and no divider is shown.
     */
    private boolean showActions = false;

    public ListTakePullAdapter(int pullType, int highlightType, boolean showActions) {
        this.pullType = pullType;
        this.highlightType = highlightType;
        this.showActions = showActions;
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.adapter_list_take_pull_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostStage itemData) {

        // An empty send number shows the placeholder 无 and is never highlighted, even when
        // highlightType is 2.
        if (StringUtils.isEmpty(itemData.getSend_no())) {
            holder.sendNoView.setText("无");
        } else {
            if (highlightType == 2) {
                holder.sendNoView.setText(Html.fromHtml("<font color=\"#FF0000\">" + itemData.getSend_no() + "</font>"));
            } else {
                holder.sendNoView.setText(itemData.getSend_no());
            }
        }

        // When a name exists it is put before the ticket number with a space; in the highlighted
        // case only the ticket number sits inside the red font tag, so the name keeps its normal
        // color.
        if (StringUtils.isEmpty(itemData.getEname())) {
            if (highlightType == 0) {
                holder.ticketNoView.setText(Html.fromHtml("<font color=\"#FF0000\">" + itemData.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoView.setText(itemData.getTicket_no());
            }
        } else {
            if (highlightType == 0) {
                holder.ticketNoView.setText(Html.fromHtml(itemData.getEname() + " " + "<font color=\"#FF0000\">" + itemData.getTicket_no() + "</font>"));
            } else {
                holder.ticketNoView.setText(itemData.getEname() + " " + itemData.getTicket_no());
            }
        }

        // Numbers with mtype 1, or numbers PhoneUtils.isMobile rejects, are shown unchanged. Only
        // the other branch splits the string, so it relies on isMobile having rejected anything
        // shorter than 7 characters, which substring(3, 7) would otherwise throw on.
        if (itemData.getMtype() == 1 || !PhoneUtils.isMobile(itemData.getMobile())) {
            if (highlightType == 1) {
                holder.mobileView.setText(Html.fromHtml("<font color=\"#FF0000\">" + itemData.getMobile() + "</font>"));
            } else {
                holder.mobileView.setText(itemData.getMobile());
            }
        } else {
            // 手机号按 3-4-余下 分段显示
            StringBuilder middleMobile = new StringBuilder();
            middleMobile.append(itemData.getMobile().substring(0, 3));
            middleMobile.append("-");
            middleMobile.append(itemData.getMobile().substring(3, 7));
            middleMobile.append("-");

            // Only the part after the first 7 digits turns red; for example, 13812345678 with
            // highlightType 1 becomes 138-1234- followed by a red 5678.
            if (highlightType == 1) {
                middleMobile.append("<font color=\"#FF0000\">" + itemData.getMobile().substring(7, itemData.getMobile().length()) + "</font>");
                holder.mobileView.setText(Html.fromHtml(middleMobile.toString()));
            } else {
                middleMobile.append(itemData.getMobile().substring(7, itemData.getMobile().length()));
                holder.mobileView.setText(middleMobile.toString());
            }
        }

        holder.daysView.setText(itemData.getDayNum());
        holder.putTimeView.setText(DateFormatter.formatTime(itemData.getCreate_time()));

        // Type 1 reads 待出库, while types 2, 3 and 4 all read 出库成功 and differ only by background
        // color. Any other type leaves the text from this holder's previous bind.
        if (itemData.getType().equals("1")) {
            holder.pullStatusView.setText("待出库");
        } else if (itemData.getType().equals("2")) {
            holder.pullStatusView.setText("出库成功");
        } else if (itemData.getType().equals("3")) {
            holder.pullStatusView.setText("出库成功");
        } else if (itemData.getType().equals("4")) {
            holder.pullStatusView.setText("出库成功");
        }
        // The type string must be numeric, since Integer.valueOf throws otherwise. getStatusColor
        // then maps it: type 3 gives the tuijianchuku color, and any code outside 0 to 4 falls
        // back to black.
        holder.pullStatusView.setBackgroundColor(getStatusColor(holder.itemView.getContext(), Integer.valueOf(itemData.getType())));

        // Listeners are set on each bind because holders are reused. getPosition runs inside
        // onClick, so the event carries the row's position at click time, not at bind time. Cancel
        // posts action code 1.
        holder.cancelPullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MobilePullEvent(1, getPosition(holder)));
            }
        });

        // Mode 2 always shows the remark action and the divider and hides both photo actions; the
        // remark label shows whether a remark already exists.
        if (pullType == 2) {
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.lookPicView.setVisibility(View.GONE);
            holder.rePhotoView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(itemData.getRemark())) {
                holder.remarkView.setText("添加备注");
            } else {
                holder.remarkView.setText("查看备注");
            }
        } else {
            holder.remarkView.setVisibility(View.GONE);

            // With actions on, a type 1 row shows no photo action. Otherwise, a row without a
            // picture url offers re-photo (code 5) and a row with one offers view picture (code
            // 4), each with the divider.
            if (showActions) {
                if (itemData.getType().equals("1")) {
                    holder.lookPicView.setVisibility(View.GONE);
                    holder.rePhotoView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                } else if (StringUtils.isEmpty(itemData.getUrl())) {
                    holder.lookPicView.setVisibility(View.GONE);
                    holder.rePhotoView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lookPicView.setVisibility(View.VISIBLE);
                    holder.rePhotoView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.lookPicView.setVisibility(View.GONE);
                holder.rePhotoView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            }
        }

        // Click listeners are attached only to visible actions; a hidden view keeps any listener
        // from an earlier bind, which has no effect while the view is GONE.
        if (holder.lookPicView.getVisibility() == View.VISIBLE) {
            holder.lookPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MobilePullEvent(4, getPosition(holder)));
                }
            });
        }

        if (holder.rePhotoView.getVisibility() == View.VISIBLE) {
            holder.rePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MobilePullEvent(5, getPosition(holder)));
                }
            });
        }

        if (holder.remarkView.getVisibility() == View.VISIBLE) {
            holder.remarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new MobilePullEvent(6, getPosition(holder)));
                }
            });
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding needs no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sendNoView;
        public TextView ticketNoView;
        public TextView mobileView;
        public TextView daysView;
        public TextView putTimeView;
        public TextView pullStatusView;
        public TextView cancelPullView;
        public TextView remarkView;
        public TextView lookPicView;
        public TextView rePhotoView;
        public View lineView;

        public ViewHolder(View view) {
            super(view);
            sendNoView = view.findViewById(R.id.adapter_list_take_pull_item_tv_sendNo);
            ticketNoView = view.findViewById(R.id.adapter_list_take_pull_item_tv_ticketNo);
            mobileView = view.findViewById(R.id.adapter_list_take_pull_item_tv_mobile);
            daysView = view.findViewById(R.id.adapter_list_take_pull_item_tv_days);
            putTimeView = view.findViewById(R.id.adapter_list_take_pull_item_tv_putTime);
            pullStatusView = view.findViewById(R.id.adapter_list_take_pull_item_tv_pullStatus);
            cancelPullView = view.findViewById(R.id.adapter_list_take_pull_item_tv_cancelPull);
            remarkView = view.findViewById(R.id.adapter_list_take_pull_item_tv_remark);
            lookPicView = view.findViewById(R.id.adapter_list_take_pull_item_tv_lookPic);
            rePhotoView = view.findViewById(R.id.adapter_list_take_pull_item_tv_reCamera);
            lineView = view.findViewById(R.id.adapter_list_take_pull_item_line);
        }
    }

    /**
     * Maps a numeric pull type to a color resource: 0 black, 1 daichuku, 2 qujianchuku, 3
     * tuijianchuku, 4 wentijian, and anything else black. Resources.getColor(int) resolves the
     * color without a theme.
     */
    private int getStatusColor(Context context, int statusCode) {
        switch (statusCode) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
        }
        return context.getResources().getColor(R.color.black);
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their old
     * highlight until the list rebinds them.
     */
    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }
}
