/*
 * Binds day header rows from a string that packs a day and a count separated by a comma. The day
 * is formatted with DateFormatter.formatDayLabel, and the count is shown inside "共N单".
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;

import app.util.DateFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class ListSheetRecordTitleAdapter extends ItemViewBinder<String, ListSheetRecordTitleAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, @NonNull String s) {
        // The string needs at least one comma: for "d,12" the header shows formatDayLabel("d") and
        // "共12单". Without a comma, arr[1] does not exist.
        String[] arr = s.split(",");
        String format = DateFormatter.formatDayLabel(arr[0]);
        vh.dateTimeText.setText(format);
        vh.totalText.setText("共" + arr[1] + "单");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_sheet_record_title, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTimeText;//日期
        public TextView totalText;//合计

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTimeText = itemView.findViewById(R.id.adapter_list_sheet_record_title_tv_datetime);
            totalText = itemView.findViewById(R.id.adapter_list_sheet_record_title_tv_total);
        }
    }

}
