/*
 * Binds OperaDetail rows to a title and an image loaded with Glide from the row's URL. Tapping the
 * image opens an ImageViewDialog showing the same URL. A row without a URL clears any Glide load
 * on the view and ignores taps.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.OperaDetail;

import app.dialog.ImageViewDialog;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListOperaDetailAdapter extends ItemViewBinder<OperaDetail, ListOperaDetailAdapter.ViewHolder> {
    @NonNull
    @Override
    public ListOperaDetailAdapter.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_opera_detail, parent, false);
        return new ListOperaDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListOperaDetailAdapter.ViewHolder holder, @NonNull OperaDetail model) {
        // An empty title sets an empty string explicitly, which clears text left over from a
        // recycled row.
        if (StringUtils.isEmpty(model.getTitle())) {
            holder.titleText.setText("");
        } else {
            holder.titleText.setText(model.getTitle());
        }

        if (!StringUtils.isEmpty(model.getUrl())) {
            Glide.with(holder.itemView.getContext()).load(model.getUrl()).into(holder.imageView);
        } else {
            // Clearing the view in Glide drops any load still pending for it. Without this, an
            // image requested for an earlier row could land in this one.
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.imageView.setImageResource(-1);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the model bound to this row when the tap happens. An empty
                // URL means no dialog opens.
                String url = model.getUrl();
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                ImageViewDialog imageViewDialog = new ImageViewDialog(holder.itemView.getContext());
                imageViewDialog.show();
                imageViewDialog.showImageUrl(url);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.adapter_list_opera_detail_tv_title);
            imageView = itemView.findViewById(R.id.adapter_list_opera_detail_iv_image);
        }
    }
}
