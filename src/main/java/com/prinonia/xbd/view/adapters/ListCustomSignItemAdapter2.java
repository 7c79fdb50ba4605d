/*
 * Renders custom signature rows with a name, a coloured review-status label and a reason line,
 * plus edit and delete icons. Rows with no review status keep the status and reason views
 * INVISIBLE, so they still take up space and the rows stay aligned. Taps on the two icons go to an
 * optional child listener, and taps on the whole row go to an optional checked listener. Every tap
 * reads the row position at the time of the tap.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomSignResult;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomSignItemAdapter2 extends ItemViewBinder<HttpCustomSignResult.CustomSign, ListCustomSignItemAdapter2.ViewHolder> {

    private ItemChildListener childListener;
    private ItemCheckedListener checkedListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpCustomSignResult.CustomSign item) {
        holder.signNameText.setText(item.getName());

        // An empty status hides both status views; for a non-empty status, the status label is
        // made visible before the code is checked.
        if (StringUtils.isEmpty(item.getIs_examine())) {
            holder.examineStatusText.setVisibility(View.INVISIBLE);
            holder.examineReasonText.setVisibility(View.INVISIBLE);
        } else {
            holder.examineStatusText.setVisibility(View.VISIBLE);
            if (item.getIs_examine().equals("0")) {//0-未通过，1-通过，2-审核中
                holder.examineStatusText.setText("未通过");
                holder.examineStatusText.setTextColor(holder.rootView.getContext().getResources().getColor(R.color.red_new));
                // Only a not-passed status shows the reason line; the reason text is set as given,
                // including when it is empty.
                holder.examineReasonText.setVisibility(View.VISIBLE);
                holder.examineReasonText.setText(item.getReason());
            } else if (item.getIs_examine().equals("1")) {
                holder.examineStatusText.setText("已通过");
                holder.examineStatusText.setTextColor(holder.rootView.getContext().getResources().getColor(R.color.green_new));
                // The passed and in-review branches set the reason line INVISIBLE, so a recycled
                // holder never shows an earlier row's rejection reason.
                holder.examineReasonText.setVisibility(View.INVISIBLE);
            } else if (item.getIs_examine().equals("2")) {
                holder.examineStatusText.setText("审核中");
                holder.examineStatusText.setTextColor(holder.rootView.getContext().getResources().getColor(R.color.blue_new));
                holder.examineReasonText.setVisibility(View.INVISIBLE);
            }
        }

        // Read at click time, so the edit, delete and row listeners report the current position.
        holder.editIcon.setOnClickListener(v -> onEditClick(holder, getPosition(holder), v));
        holder.deleteIcon.setOnClickListener(v -> onDeleteClick(holder, getPosition(holder), v));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed on as getPosition returns it, without a NO_POSITION
                // check.
                if (checkedListener != null) {
                    checkedListener.onChecked(getPosition(holder));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_custom_sign_item2, parent, false);
        return new ViewHolder(view);
    }

    public void setItemChildListener(ItemChildListener listener) {
        this.childListener = listener;
    }

    public void setOnItemCheckedListener(ItemCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * The view argument is not used; the listener always receives editIcon, so it can tell edit
     * from delete by identity.
     */
    private void onEditClick(ViewHolder holder, int position, View view) {
        if (childListener != null) {
            childListener.onChildClick(holder.editIcon, position);
        }
    }

    /**
     * The listener receives deleteIcon, and the position captured when the tap happened.
     */
    private void onDeleteClick(ViewHolder holder, int position, View view) {
        if (childListener != null) {
            childListener.onChildClick(holder.deleteIcon, position);
        }
    }

    public interface ItemCheckedListener {
        void onChecked(int position);
    }

    public interface ItemChildListener {
        void onChildClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView signNameText, examineStatusText, examineReasonText;
        public ImageView editIcon, deleteIcon;

        /**
         * All five views are looked up once here, so binding does no view lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            signNameText = itemView.findViewById(R.id.tv_sign_name);
            examineStatusText = itemView.findViewById(R.id.tv_sign_examine_status);
            examineReasonText = itemView.findViewById(R.id.tv_sign_examine_reason);
            editIcon = itemView.findViewById(R.id.iv_sign_edit);
            deleteIcon = itemView.findViewById(R.id.iv_sign_delete);

        }
    }
}
