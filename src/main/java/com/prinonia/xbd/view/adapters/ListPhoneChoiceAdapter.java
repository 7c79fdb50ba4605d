/*
 * Lists phone candidates from a list of string maps. Each row renders the map's "htmlPhone" value
 * as HTML and hands the map's "phone" value to a PhoneItemListener when the check view is tapped.
 * The first row is labelled new and styled differently; all later rows are labelled old. The
 * listener is supplied through setListener after construction, and taps before that are ignored.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;

import app.dialog.PhoneChoiceDialog;

import java.util.List;
import java.util.Map;

public class ListPhoneChoiceAdapter extends RecyclerView.Adapter<ListPhoneChoiceAdapter.ViewHolder> {

    private Context context;
    /**
     * Each map must hold the keys "htmlPhone" and "phone". A null list is treated as empty by
     * getItemCount.
     */
    private List<Map<String, String>> phones;
    private PhoneChoiceDialog.PhoneItemListener listener;

    public ListPhoneChoiceAdapter(Context context, List<Map<String, String>> phones) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_phone_choice, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The value is parsed as HTML, so markup inside it, such as coloured digits, is rendered
        // and not shown literally.
        viewHolder.phoneText.setText(Html.fromHtml(phones.get(position).get("htmlPhone")));
        // Only position 0 gets the new label, background and theme colour, so the order of the
        // list decides which number is marked new.
        if (position == 0) {
            viewHolder.statusText.setText("新");
            viewHolder.statusText.setBackgroundResource(R.drawable.shape_round_new);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.theme_color_default));

        } else {
            viewHolder.statusText.setText("老");
            viewHolder.statusText.setBackgroundResource(R.drawable.shap_yuyin);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The click uses the position fixed when the row was bound. The list must be bound again
        // after its contents change for the reported phone to match the row.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneItemClick(phones.get(position).get("phone"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return phones == null ? 0 : phones.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public TextView phoneText;
        public TextView statusText;
        public TextView checkBox;

        public ViewHolder(View view) {
            super(view);
            itemRoot = view;
            phoneText = itemRoot.findViewById(R.id.adapter_list_phone_result_tv_phone);
            statusText = itemRoot.findViewById(R.id.adapter_list_phone_choice_tv_status);
            checkBox = itemRoot.findViewById(R.id.adapter_list_phone_choice_cb_check);
        }
    }

    /**
     * The listener is read at tap time, so it can be set or replaced before or after rows are
     * bound.
     */
    public void setListener(PhoneChoiceDialog.PhoneItemListener listener) {
        this.listener = listener;
    }
}
