/*
 * Binds ScorePoint rows to a score and a title, each with an exchange button. A tap on the button
 * reports action code 1 and the row's position to the OnItemActionListener passed to the
 * constructor. The holder stores that position during binding and reads it back when the click
 * arrives.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.ShopCenterActivity;
import com.prinonia.xbd.view.ui.notice.bean.ScorePointList;

import me.drakeet.multitype.ItemViewBinder;

public class ListPointAdapter extends ItemViewBinder<ScorePointList.ScorePoint, ListPointAdapter.ViewHolder> {

    private ShopCenterActivity.OnItemActionListener listener;

    public ListPointAdapter(ShopCenterActivity.OnItemActionListener listener) {
        super();
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_point_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ScorePointList.ScorePoint model) {
        // The position saved here is what a later tap reports. If rows shift without this row
        // being bound again, the stored value stays as it was.
        holder.position = getPosition(holder);
        // Concatenating with an empty string makes a String, so the CharSequence overload of
        // setText is used.
        holder.pointText.setText(model.getScore() + "");
        holder.numText.setText(model.getTitle());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView exchangeText;
        public TextView pointText;
        public TextView numText;
        public int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            exchangeText = itemView.findViewById(R.id.adapter_list_point_list_tv_exchange);
            pointText = itemView.findViewById(R.id.adapter_list_point_list_tv_point);
            numText = itemView.findViewById(R.id.adapter_list_point_list_tv_num);
            // The click listener is attached once, when the holder is created, and not on each
            // bind.
            exchangeText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the exchange view is handled. With a null listener the tap does nothing.
            switch (v.getId()) {
                case R.id.adapter_list_point_list_tv_exchange:
                    if (listener != null) {
                        listener.onItemAction(1, position);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
