/*
 * Renders batch send records as a MultiType ItemViewBinder. Each row shows the formatted update
 * time, the template title, the SMS and call text, and a line with the send count and the billed
 * template count. A click on the row passes the view and the row's current adapter position to the
 * listener set through setOnItemClickListener.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpBatchListResult;

import app.util.DateFormatter;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class BatchListAdapter extends ItemViewBinder<HttpBatchListResult.BatchList, BatchListAdapter.ViewHolder> {

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull HttpBatchListResult.BatchList batchList) {
        viewHolder.tvSendTime.setText(DateFormatter.formatDateTimeFromString(batchList.getUpdate_time())); // 更新时间
        viewHolder.tvTemplateName.setText(batchList.getTemp_title());
        // Chooses the content text: only call text when SMS is empty, only SMS when call text is
        // empty, one copy when both are equal, and otherwise both on two lines. Example: SMS "A"
        // and call "B" give "A\nB".
        if (StringUtils.isEmpty(batchList.getSms_content())) {
            viewHolder.tvSendContent.setText(batchList.getCall_content());
        } else if (StringUtils.isEmpty(batchList.getCall_content())) {
            viewHolder.tvSendContent.setText(batchList.getSms_content());
        } else if (batchList.getSms_content().equals(batchList.getCall_content())) {
            viewHolder.tvSendContent.setText(batchList.getSms_content());
        } else {
            viewHolder.tvSendContent.setText(batchList.getSms_content() + "\n" + batchList.getCall_content());
        }
        // Example: send_num 10 and succ_temp_num 12 give "发送:10/模板计费条数:12".
        viewHolder.tvSendCost.setText("发送:" + batchList.getSend_num() + "/模板计费条数:" + batchList.getSucc_temp_num()); // 模板计费数/发送数

        // The lambda asks for the position at click time, so a recycled holder reports its current
        // row, not the one it was first bound to.
        viewHolder.rlList.setOnClickListener(view -> notifyItemClick(viewHolder, view));
    }

    private void notifyItemClick(ViewHolder viewHolder, View view) {
        // The listener is used with no null check, so setOnItemClickListener must be called before
        // any row can be clicked.
        listener.onItemClick(view, getPosition(viewHolder));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_record_batch_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTemplateName;
        public TextView tvSendTime;
        public TextView tvSendContent;
        public TextView tvSendCost;
        public RelativeLayout rlList;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTemplateName = itemView.findViewById(R.id.tv_template_name);

            rlList = itemView.findViewById(R.id.rl_list);

            tvSendTime = itemView.findViewById(R.id.tv_send_time);

            tvSendContent = itemView.findViewById(R.id.tv_send_content);

            tvSendCost = itemView.findViewById(R.id.tv_send_cost);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
