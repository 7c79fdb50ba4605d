/*
 * Plain RecyclerView adapter over a list of SendNotify items passed in at construction, showing
 * each item's send number in red, or a fixed red placeholder text when the number is empty. It
 * inflates one single-TextView row per item using the stored context.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;

import java.util.List;

public class ListRepeatPhoneAdapter extends RecyclerView.Adapter<ListRepeatPhoneAdapter.ViewHolder> {
    private Context context;
    /**
     * The list reference is stored as given and read on every bind and count.
     */
    private List<HttpSendNotifyResult.SendNotify> notifies;

    public ListRepeatPhoneAdapter(Context context, List<HttpSendNotifyResult.SendNotify> notifies) {
        this.context = context;
        this.notifies = notifies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_repeat_phone_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Both branches colour the text red; only the text differs between an empty and a present
        // send number.
        if (TextUtils.isEmpty(notifies.get(i).getSend_no())) {
            viewHolder.sendNoView.setText(Html.fromHtml("<font color='#FF0000'>" + "无货号" + "</font>"));
        } else {
            viewHolder.sendNoView.setText(Html.fromHtml("<font color='#FF0000'>" + notifies.get(i).getSend_no() + "</font>"));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested until a list exists.
        return notifies == null ? 0 : notifies.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sendNoView;

        public ViewHolder(View view) {
            super(view);
            sendNoView = view.findViewById(R.id.adapter_list_repeat_phone_tv_sendno);

        }
    }
}
