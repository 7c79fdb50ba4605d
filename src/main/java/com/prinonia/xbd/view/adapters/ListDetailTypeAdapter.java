/*
 * Binds plain strings as titled rows and turns taps into OperaEvent posts on the default EventBus.
 * Each event carries the row's position and the bound string. The adapter keeps no listener; any
 * subscriber registered on the default bus receives the event.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.OperaEvent;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListDetailTypeAdapter extends ItemViewBinder<String, ListDetailTypeAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_opera_guide, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final String msg) {
        // An empty string is shown as empty, so a recycled row does not keep a previous title.
        if (StringUtils.isEmpty(msg)) {
            holder.titleText.setText("");
        } else {
            holder.titleText.setText(msg);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // msg is the final value captured when this listener was set, while the position
                // is read at click time.
                EventBus.getDefault().post(new OperaEvent(getPosition(holder), msg));
            }
        });


    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.adapter_list_opera_guide_tv_title);

        }

    }
}
