/*
 * Binds SendNotify items into swipeable LeftSlideView rows showing a formatted mobile, send
 * number, ticket number, repeat or merge badge and customer role details. The widths of the mobile
 * and send-number columns are measured once, in the first ViewHolder built, from sample text, then
 * applied on every bind so columns line up across rows. Taps on the mobile, send number, ticket,
 * image area and role view each forward the current position and a type code (20, 21, 22, 1, 23)
 * to one optional OnItemClickListener, and the delete button reuses the image area's tap.
 * RoleHelper.fillRole runs on each item before its role is read to choose group icon, group letter
 * and role text.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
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
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.util.ScreenUtils;
import app.shared.core.view.ui.role.helper.RoleHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListScanPhoneAdapter extends ItemViewBinder<HttpSendNotifyResult.SendNotify, ListScanPhoneAdapter.ViewHolder> {
    /**
     * 0 makes every row show the fixed send-number placeholder regardless of data; any other value
     * shows the item's own send number or "".
     */
    private int mode = 0;

    /**
     * pos is the position read when the tap happens; type tells which part of the row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, int type);
    }

    private OnItemClickListener itemClickListener;
    /**
     * Shared by all holders of this adapter; 0 means not yet measured, and the first ViewHolder
     * constructor fills both widths.
     */
    private int sendNoWidth = 0;
    private int mobileWidth = 0;


    public ListScanPhoneAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * May be left unset or null; every click handler then does nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_scan_notify_item2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final HttpSendNotifyResult.SendNotify sendNotify) {
        // Closes any open slide menu so a recycled row does not appear swiped for the new item.
        holder.slideView.closeMenu();
        //各种宽度调整
        int dp_32 = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_32);
        // Content width is screen width minus dp_32 minus 10 px, e.g. a 1080 px screen with dp_32
        // at 96 px gives 974 px.
        holder.contentLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(holder.itemView.getContext()) - dp_32 - 10;
        // Widths come from the one-time measurement in the ViewHolder constructor, so the values
        // are fixed for every row.
        holder.mobileView.getLayoutParams().width = mobileWidth;//固定其宽度
        holder.sendNoView.getLayoutParams().width = sendNoWidth;

        // Only the row where getPosition(holder) equals getAdapter().getItemCount() - 1 turns green (#4cd964). Every
        // other row is set back to white because rows are recycled.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.mobileView.setTextColor(Color.parseColor("#4cd964"));
            holder.sendNoView.setTextColor(Color.parseColor("#4cd964"));
            holder.ticketNoView.setTextColor(Color.parseColor("#4cd964"));
        } else {
            holder.mobileView.setTextColor(Color.WHITE);
            holder.sendNoView.setTextColor(Color.WHITE);
            holder.ticketNoView.setTextColor(Color.WHITE);
        }
        //手机号码
        if (PhoneUtils.isMobile(sendNotify.getMobile())) {
            String first = sendNotify.getMobile().substring(0, 3);
            String middle = sendNotify.getMobile().substring(3, 7);
            String last = sendNotify.getMobile().substring(7, sendNotify.getMobile().length());
            holder.mobileView.setText(first + "-" + middle + "-" + last);
        } else {
            if (TextUtils.isEmpty(sendNotify.getMobile())) {
                holder.mobileView.setText("");
            } else {
                holder.mobileView.setText(sendNotify.getMobile());
            }
        }
        //货号
        if (mode == 0) {
            holder.sendNoView.setText("无");
        } else {
            if (StringUtils.isEmpty(sendNotify.getSend_no())) {
                holder.sendNoView.setText("");
            } else {
                holder.sendNoView.setText(sendNotify.getSend_no());
            }
        }
        //单号
        if (StringUtils.isEmpty(sendNotify.getTicket_no())) {
            holder.ticketNoView.setText("");
        } else {
            holder.ticketNoView.setText(sendNotify.getTicket_no());
        }
        //重号或者合号
        if (sendNotify.getRepeat() > 0) {
            holder.repeatNumView.setVisibility(View.VISIBLE);
            holder.repeatNumView.setText("重" + sendNotify.getRepeat());
        } else if (sendNotify.getMerge() > 0) {
            holder.repeatNumView.setVisibility(View.VISIBLE);
            holder.repeatNumView.setText("合" + sendNotify.getMerge());
        } else {
            holder.repeatNumView.setVisibility(View.INVISIBLE);
        }

        //mobileView点击事件

        holder.mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // getPosition(holder) is read when the click happens, not captured at bind time.
                    itemClickListener.onItemClick(ListScanPhoneAdapter.this.getPosition(holder), 20);
                }
            }
        });
        //sendNoView点击事件
        holder.sendNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ListScanPhoneAdapter.this.getPosition(holder), 21);
                }
            }
        });
        //ticket点击事件
        holder.ticketNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ListScanPhoneAdapter.this.getPosition(holder), 22);
                }
            }
        });
        //imageView点击事件
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ListScanPhoneAdapter.this.getPosition(holder), 1);
                }
            }
        });

        // The delete button calls performClick on the image area, so it reports type 1 exactly
        // like a tap on the image and is ignored when no listener is set.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.imageLayout.performClick();
            }
        });

        //roleView点击事件
        holder.roleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ListScanPhoneAdapter.this.getPosition(holder), 23);
                }
            }
        });
        //对角色进行处理
        RoleHelper.getInstance(holder.itemView.getContext()).fillRole(sendNotify);
        // Without a role, the icon, group letter and role text are all hidden.
        if (sendNotify.getRole() == null) {
            holder.groupIconView.setVisibility(View.GONE);
            holder.groupNameView.setVisibility(View.GONE);
            holder.roleView.setVisibility(View.GONE);
        } else {
            holder.roleView.setVisibility(View.VISIBLE);
            // Group name "白名单" with a non-empty gid shows the red customer icon and hides the
            // group letter; "黑名单" with a gid does the same with the black icon.
            if (StringUtils.isEquals("白名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                holder.roleView.setTextColor(Color.WHITE);
                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.groupIconView.setImageResource(R.drawable.icon_customer_red);
                RoleHelper.getInstance(holder.itemView.getContext()).showRole(holder.roleView, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), false, false);
            } else if (StringUtils.isEquals("黑名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                holder.roleView.setTextColor(Color.WHITE);
                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.VISIBLE);
                holder.groupIconView.setImageResource(R.drawable.icon_customer_black);
                RoleHelper.getInstance(holder.itemView.getContext()).showRole(holder.roleView, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                holder.roleView.setTextColor(Color.WHITE);
                holder.groupNameView.setVisibility(View.VISIBLE);
                holder.groupIconView.setVisibility(View.GONE);
                boolean showMobile = false;
                if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                    if (TextUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        holder.groupNameView.setVisibility(View.GONE);
                        showMobile = true;
                    } else {
                        holder.groupNameView.setText("未");
                        showMobile = false;
                    }
                } else {
                    String firstName = sendNotify.getRole().getGroup_name().substring(0, 1);
                    holder.groupNameView.setText(firstName);
                    showMobile = false;
                }
                // Unlike the other branches, group_name rather than the role's mobile is passed as
                // the second argument here.
                RoleHelper.getInstance(holder.itemView.getContext()).showRole(holder.roleView, sendNotify.getRole().getNick_name(), sendNotify.getRole().getGroup_name(), false, showMobile);
            } else {
                // Role with neither a matching list group nor a cid: only this branch passes true
                // as the fourth argument, and both group views are hidden.
                RoleHelper.getInstance(holder.itemView.getContext()).showRole(holder.roleView, sendNotify.getRole().getNick_name(), sendNotify.getRole().getMobile(), true, false);
                holder.groupNameView.setVisibility(View.GONE);
                holder.groupIconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Caches the row's views; the constructor also performs the one-time column width measurement.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slideView;
        public RelativeLayout contentLayout;
        public TextView mobileView;//电话
        public ImageView groupIconView;
        public TextView groupNameView;
        public TextView roleView;//名称
        public TextView sendNoView;//货号
        public TextView ticketNoView;//单号
        public TextView repeatNumView;//重号、合号
        public LinearLayout imageLayout;
        public LinearLayout deleteLayout;//删除按钮

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            // The inflated root must be a LeftSlideView, or this cast throws.
            slideView = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_send_notify_item_rl_content);
            mobileView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_mobile);
            // Measures "888-8888-8888" with UNSPECIFIED specs to get the natural width of a
            // formatted mobile in this TextView's font, adds 1 px, then clears the text. Only the
            // first holder does this because the field is shared.
            if (mobileWidth <= 0) {
                mobileView.setText("888-8888-8888");
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mobileView.measure(w, h);
                mobileWidth = mobileView.getMeasuredWidth() + 1;//多留1像素
                mobileView.setText("");
            }
            groupIconView = itemView.findViewById(R.id.adapter_list_send_notify_item_iv_groupName);
            groupNameView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_groupName);
            roleView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_role);
            sendNoView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_sendNo);
            // Same one-time measurement for the send-number column using "DDDDDDDD", without the
            // extra pixel.
            if (sendNoWidth <= 0) {
                sendNoView.setText("DDDDDDDD");
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                sendNoView.measure(w, h);
                sendNoWidth = sendNoView.getMeasuredWidth();
                sendNoView.setText("");
            }
            ticketNoView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_ticketNo);
            repeatNumView = itemView.findViewById(R.id.adapter_list_send_notify_item_tv_repeatNum);
            imageLayout = itemView.findViewById(R.id.adapter_list_item_ll_image);
            deleteLayout = itemView.findViewById(R.id.adapter_list_send_notify_item_ll_delete);
        }
    }
}
