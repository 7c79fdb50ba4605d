/*
 * Binds PostExpress items as numbered, selectable title rows for a MultiType list and forwards
 * title taps to an optional listener as a position. The listener is the only shared state; it can
 * be set or replaced at any time because it is read only when a click happens.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import me.drakeet.multitype.ItemViewBinder;

public class ExpressesListAdapter extends ItemViewBinder<PostExpress, ExpressesListAdapter.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called; replacing it also affects rows already bound,
     * because the click lambda reads this field.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Clicks are dropped while no listener is set. The listener receives getPosition(holder) as read at
     * click time.
     */
    private void onItemClicked(ViewHolder holder, View v) {
        if (itemClickListener != null) itemClickListener.onItemClick(getPosition(holder));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostExpress item) {
        // The label is getPosition(holder) plus one, "、 ", then the name, e.g. 0 and N give "1、 N".
        ViewHolder.getTitleView(holder).setText((getPosition(holder) + 1) + "、 " + item.getName());
        if (item.isSelected()) {
            ViewHolder.getTitleView(holder).setSelected(true);
        } else {
            ViewHolder.getTitleView(holder).setSelected(false);
        }
        // Only the title is clickable; each bind installs a new listener that replaces the old
        // one, so the captured holder is always the current one.
        ViewHolder.getTitleView(holder).setOnClickListener(v -> onItemClicked(holder, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = inflater.inflate(R.layout.adapter_item_expresses_list, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_expresses_title);
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }
    }
}
