/*
 * Renders custom signature rows in a MultiType list. Each row uses one of two layouts: a plain
 * name line when the item has no review status, or a review block with a status label, a reason
 * and modify/delete actions. Either way, the row whose sid equals the sid given to the constructor
 * gets a check icon and the checked colour. Taps on modify, delete or the whole row go to two
 * optional listeners set from outside, with the row position read when the tap happens.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomSignResult;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 废弃
 */
@Deprecated
public class ListCustomSignItemAdapter extends ItemViewBinder<HttpCustomSignResult.CustomSign, ListCustomSignItemAdapter.ViewHolder> {

    /**
     * Receives modify and delete taps; it may stay null, and then those taps are dropped.
     */
    private ItemChildListener childListener;
    /**
     * Receives whole-row taps; it may stay null, and then those taps are ignored.
     */
    private ItemCheckedListener checkedListener;

    /**
     * Fixed when the adapter is built; an empty or null value means no row is shown as checked.
     */
    private String selectedSid;

    public ListCustomSignItemAdapter(String selectedSid) {
        super();
        this.selectedSid = selectedSid;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpCustomSignResult.CustomSign item) {
        // An empty review status selects the plain name view; any non-empty value selects the
        // review block, even if it is not one of the three codes handled below.
        if (StringUtils.isEmpty(item.getIs_examine())) {
            holder.signLayout.setVisibility(View.GONE);
            holder.signNameText.setVisibility(View.VISIBLE);

            holder.signNameText.setText(item.getName());
            // Matching needs both a non-empty selectedSid and an equal sid, so rows whose sid is
            // empty never match an empty selection.
            if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.signNameText.setTextColor(holder.rootView.getResources().getColor(R.color.radiobutton_checked));
            } else {
                holder.signNameText.setTextColor(holder.rootView.getResources().getColor(R.color.black));
                holder.checkedIcon.setVisibility(View.GONE);
            }
        } else {
            // The same checked-state logic is repeated here for signNameTextAlt, because this
            // layout shows that view instead of signNameText.
            holder.signLayout.setVisibility(View.VISIBLE);
            holder.signNameText.setVisibility(View.GONE);

            holder.signNameTextAlt.setText("" + item.getName());
            if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.signNameTextAlt.setTextColor(holder.rootView.getResources().getColor(R.color.radiobutton_checked));
            } else {
                holder.signNameTextAlt.setTextColor(holder.rootView.getResources().getColor(R.color.black));
                holder.checkedIcon.setVisibility(View.GONE);
            }
            // Only the not-passed branch shows the reason line and the modify and delete actions;
            // the passed and in-review branches hide all three. Values other than "0", "1" and "2"
            // change none of these status views.
            if (item.getIs_examine().equals("0")) {//0-未通过，1-通过，2-审核中
                holder.approvalStatusText.setText("未通过");
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.modifyText.setVisibility(View.VISIBLE);
                holder.approvalStatusText.setBackgroundColor(holder.rootView.getResources().getColor(R.color.red));
                // An empty reason still shows the label with nothing after it, so the line keeps
                // its place in the row.
                if (StringUtils.isEmpty(item.getReason())) {
                    holder.reasonText.setText("未通过原因:");

                } else {
                    holder.reasonText.setText("未通过原因:" + item.getReason());
                }
                holder.reasonText.setVisibility(View.VISIBLE);

            } else if (item.getIs_examine().equals("1")) {
                holder.approvalStatusText.setText("审核通过");
                holder.deleteText.setVisibility(View.GONE);
                holder.modifyText.setVisibility(View.GONE);
                holder.reasonText.setVisibility(View.GONE);
                holder.approvalStatusText.setBackgroundColor(holder.rootView.getResources().getColor(R.color.colorPrimaryDark));

            } else if (item.getIs_examine().equals("2")) {
                holder.approvalStatusText.setText("审核中");
                holder.deleteText.setVisibility(View.GONE);
                holder.modifyText.setVisibility(View.GONE);
                holder.reasonText.setVisibility(View.GONE);
                holder.approvalStatusText.setBackgroundColor(holder.rootView.getResources().getColor(R.color.temp_examing));
            }
        }

        // The position is read when each click happens, so all three listeners report it as it
        // is when clicked, not as it was for this bind.

        holder.modifyText.setOnClickListener(v -> onModifyClick(holder, getPosition(holder), v));
        holder.deleteText.setOnClickListener(v -> onDeleteClick(holder, getPosition(holder), v));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getPosition(holder);
                // The row tap is forwarded only when a listener is set and the holder still has an
                // adapter position.
                if (checkedListener != null && position != RecyclerView.NO_POSITION) {
                    checkedListener.onChecked(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_custom_sign_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Must be set before the user taps; the click lambdas read this field at tap time, so it can
     * also be replaced later.
     */
    public void setItemChildListener(ItemChildListener listener) {
        this.childListener = listener;
    }

    public void setOnItemCheckedListener(ItemCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * The view argument is not used; the listener always receives modifyText, so it can tell the
     * action apart by comparing against holder views.
     */
    private void onModifyClick(ViewHolder holder, int position, View view) {
        if (childListener != null && position != RecyclerView.NO_POSITION) {
            childListener.onChildClick(holder.modifyText, position);
        }
    }

    private void onDeleteClick(ViewHolder holder, int position, View view) {
        if (childListener != null && position != RecyclerView.NO_POSITION) {
            childListener.onChildClick(holder.deleteText, position);
        }
    }

    /**
     * Called with the tapped row's position, so the caller can look up the item and, for example,
     * rebuild the adapter with a new selected sid.
     */
    public interface ItemCheckedListener {
        void onChecked(int position);
    }

    public interface ItemChildListener {
        void onChildClick(View v, int position);
    }

    /**
     * Holds the views of both layouts, so a recycled holder can switch between the plain and
     * review forms without being inflated again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView signNameText, reasonText, approvalStatusText, deleteText, modifyText, signNameTextAlt;
        public LinearLayout signLayout;
        public ImageView checkedIcon;


        /**
         * signNameText belongs to the plain layout, and signNameTextAlt belongs to the review
         * block inside signLayout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            signNameText = itemView.findViewById(R.id.adapter_list_custom_sign_tv_signName);
            checkedIcon = itemView.findViewById(R.id.adapter_list_custom_sign_item_iv_checked);

            reasonText = itemView.findViewById(R.id.tv_reason);
            modifyText = itemView.findViewById(R.id.tv_modify_sign);
            deleteText = itemView.findViewById(R.id.tv_delete_sign);
            signNameTextAlt = itemView.findViewById(R.id.tv_signName);
            signLayout = itemView.findViewById(R.id.ll_sign);//审核
            approvalStatusText = itemView.findViewById(R.id.tv_Approval_Status);
        }
    }
}
