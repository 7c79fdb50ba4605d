/*
 * Binds one notice row by showing its description and its notice time formatted from seconds.
 * Empty or missing values show a blank text, so a recycled row keeps nothing from its last record.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpInformResult;

import app.util.DateFormatter;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListInformAdapter extends ItemViewBinder<HttpInformResult.Inform, ListInformAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpInformResult.Inform data) {
        // An empty description is set to "" explicitly so text from a previously bound record is
        // cleared.
        if (StringUtils.isEmpty(data.getDescription())) {
            holder.descriptionText.setText("");
        } else {
            holder.descriptionText.setText(data.getDescription());
        }
        // A notice_time of zero or below counts as no time and shows blank instead of a formatted
        // date for zero seconds.
        if (data.getNotice_time() > 0) {
            holder.timeText.setText(DateFormatter.formatMinuteFromSeconds(data.getNotice_time()));
        } else {
            holder.timeText.setText("");
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_list_inform_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the two text views found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionText;
        public TextView timeText;

        public ViewHolder(View view) {
            super(view);
            descriptionText = view.findViewById(R.id.adapter_list_inform_item_tv_content);
            timeText = view.findViewById(R.id.adapter_list_inform_item_tv_time);
        }
    }
}
