/*
 * Binds PostExpress items as numbered rows for a MultiType list, where an icon rather than the
 * title shows selection and a tap anywhere on the row reports its position to a listener. The
 * click path calls the listener directly, so setOnItemClickListener must be called before the
 * first tap.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import me.drakeet.multitype.ItemViewBinder;

public class ExpressesListAdapter2 extends ItemViewBinder<PostExpress, ExpressesListAdapter2.ViewHolder> {

    private OnItemClickListener itemClickListener;

    private void onItemClicked(ViewHolder holder, View v) {
        itemClickListener.onItemClick(getPosition(holder));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PostExpress item) {
        // The label is the position plus one, a full-width colon, then the name, e.g. position 2
        // and name N give "3：N".
        ViewHolder.getTitleView(holder).setText((getPosition(holder) + 1) + "：" + item.getName());
        if (item.isSelected()) {
            // Selection is shown through the icon's selected state, and both branches set it so
            // recycled rows reset.
            ViewHolder.getIconView(holder).setSelected(true);
        } else {
            ViewHolder.getIconView(holder).setSelected(false);
        }
        // The lambda reads getPosition(holder) when clicked, so the value passed is current at click time.
        ViewHolder.getRootLayout(holder).setOnClickListener(v -> onItemClicked(holder, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_item_expresses_list2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the listener that onItemClicked invokes; it must be in place before any row can be
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView titleView;
        private ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            // The inflated layout's root must itself be a RelativeLayout, since the whole view is
            // cast to it and used as the click target.
            rootLayout = (RelativeLayout) view;
            titleView = view.findViewById(R.id.tv_expresses_title);
            iconView = view.findViewById(R.id.iv_icon);
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getIconView(ViewHolder holder) {
            return holder.iconView;
        }

        public static RelativeLayout getRootLayout(ViewHolder holder) {
            return holder.rootLayout;
        }
    }
}
