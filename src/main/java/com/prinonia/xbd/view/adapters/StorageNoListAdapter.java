/*
 * A plain RecyclerView adapter that lists shelves by storage number, with a check image whose
 * selected state mirrors each ShelfBean's checked flag. Rows only read the flag. Clicks go to the
 * OnItemClickListener set through setOnItemClickListener, which receives the clicked view and
 * position. Views are found once per holder and reached through its static getters.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.ShelfBean;

import java.util.List;

public class StorageNoListAdapter extends RecyclerView.Adapter<StorageNoListAdapter.StorageNoViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<ShelfBean> shelves;
    private Context context;
    private final LayoutInflater inflater;

    public StorageNoListAdapter(List<ShelfBean> shelves, Context context) {
        this.shelves = shelves;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull StorageNoViewHolder holder, int position) {
        ShelfBean shelfBean = shelves.get(position);
        if (shelfBean.isChecked()) {
            StorageNoViewHolder.getCheckImage(holder).setSelected(true);
        } else {
            StorageNoViewHolder.getCheckImage(holder).setSelected(false);
        }
        StorageNoViewHolder.getStorageNoText(holder).setText(shelfBean.getStorageNo());
        // A new listener is attached on each bind. The listener field is read at click time, so a
        // listener set after binding still receives clicks.
        StorageNoViewHolder.getLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public StorageNoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the item root's layout_width and layout_height are not
        // applied against the RecyclerView.
        return new StorageNoViewHolder(inflater.inflate(R.layout.item_storage_no_layout, null, false));
    }

    @Override
    public int getItemCount() {
        // A null shelf list shows no rows instead of failing.
        return shelves == null ? 0 : shelves.size();
    }


    /**
     * Finds the row layout, check image and storage-number text once when created; the static
     * getters hand them to the adapter.
     */
    public static class StorageNoViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layout;
        private final TextView storageNoText;
        private final ImageView checkImage;

        public static ImageView getCheckImage(StorageNoViewHolder holder) {
            return holder.checkImage;
        }

        public static TextView getStorageNoText(StorageNoViewHolder holder) {
            return holder.storageNoText;
        }

        public static LinearLayout getLayout(StorageNoViewHolder holder) {
            return holder.layout;
        }

        public StorageNoViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_storage_no);
            checkImage = itemView.findViewById(R.id.iv_check);
            storageNoText = itemView.findViewById(R.id.rb_storage_no);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.onItemClickListener = listener;

    }
}
