/*
 * Binds ScanResult records as numbered rows showing a one-based index, courier name, ticket
 * number, nickname, update time and a rounded-corner image. Unlike the sliding variant, each bind
 * resets the image to the launcher icon and starts a Glide load of the record's URL at once. Taps
 * reach the ItemListener given to setImageListener: the image forwards its URL and adapter
 * position, and the name area asks for a courier change. Taps on the ticket area copy the ticket
 * number to the clipboard.
 */
package com.prinonia.xbd.view.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.main.common.util.StringUtils;
import app.util.DateFormatter;
import app.util.ScreenUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import me.drakeet.multitype.ItemViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ListSheetRecordItemAdapter2 extends ItemViewBinder<ScanResult, ListSheetRecordItemAdapter2.ViewHolder> {

    /**
     * Receives image taps and courier-change taps; image taps are dropped while it is null.
     */
    private ItemListener listener;

    public void setImageListener(ItemListener listener) {
        this.listener = listener;
    }

    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {

        @Override
        public void onMenuOpen(View view) {
            //滑动打开菜单时自动加在图片
            ImageView imageView = view.findViewById(R.id.adapter_list_sheet_record_item_iv_image);
            String imageUrl = view.getTag().toString();
            if (ScreenUtils.canLoadInto(view.getContext(), imageView)) {
                Context context = view.getContext();
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    RequestBuilder<Drawable> request = Glide.with(context)
                            .load(imageUrl)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            });
                    DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                    request.thumbnail(0.1f)
                            .transition(DrawableTransitionOptions.withCrossFade(fadeFactory))
                            .into(imageView);
                }
            }
        }

        @Override
        public void onSlide(LeftSlideView slideView) {
            slideView.closeMenu();
        }
    };


    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, @NonNull ScanResult model) {

        // The record's stored position is shown one-based, e.g. position 0 shows "1". The value
        // comes from the model, not from the holder.
        vh.indexText.setText((model.getPosition() + 1) + "");
        String name = model.getEname();
        if (StringUtils.isEmpty(name)) {
            vh.nameText.setText("无");
        } else {
            vh.nameText.setText(name);
        }

        // An empty or missing ticket number shows a fixed placeholder instead of the number.
        String ticketNo = model.getTicket_no();
        if (!StringUtils.isEmpty(ticketNo)) {
            vh.ticketNoText.setText(ticketNo);
        } else {
            vh.ticketNoText.setText("无");
        }

        vh.updateTimeText.setText(DateFormatter.formatDateTimeFromString(model.getUpdate_time()));
        vh.nicknameText.setText(model.getNickname());

        // The adapter position is read at click time, so the listener gets the row's current
        // index. That index can differ from the position stored in the model.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(model.getUrl(), vh.getAdapterPosition());
                }
            }
        });

        // Tapping anywhere in the name area, not only on the name text, starts a courier change
        // for this record.
        vh.nameLayout.setOnClickListener(v -> onItemClicked(model, v));

        // Copies the ticket number captured at bind as plain text and confirms with a toast; any
        // exception is only printed.
        vh.ticketLayout.setOnClickListener(v -> {
            try {
                ClipboardManager cm = (ClipboardManager)
                        vh.itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("simple text copy", ticketNo);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(vh.itemView.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });


        //加载图片
        {
            // The placeholder is set before the load so that a reused row never shows the previous
            // record's image. It stays when the load below is skipped.
            vh.imageView.setImageResource(R.mipmap.ic_launcher);
            String imageUrl = model.getUrl();
            Context context = vh.imageView.getContext();
            // getDimension returns pixels as a float, and the cast truncates it, e.g. 10.5 px
            // becomes a 10 px corner radius.
            float radius = context.getResources().getDimension(R.dimen.dp_4);

            //裁剪边角
            BaseRequestOptions<?> requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners((int) radius));
            // The load runs only when the context is an Activity that is still running.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                // Placeholder and error are both the launcher icon, applied through the same
                // rounded-corner options as the loaded image.
                RequestBuilder<Drawable> request = Glide.with(context)
                        .load(imageUrl)
                        .apply(((RequestOptions) requestOptions.placeholder(R.mipmap.ic_launcher)).error(R.mipmap.ic_launcher))
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks return false, so Glide still shows the loaded or
                            // error drawable itself.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                // A tenth-size thumbnail appears first, then the full image cross-fades in over
                // 300 ms.
                DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                request.thumbnail(0.1f)
                        .transition(DrawableTransitionOptions.withCrossFade(fadeFactory))
                        .into(vh.imageView);
            }

        }

    }

    /**
     * Forwards the record's id and eid to the listener's courier-change callback.
     */
    private void onItemClicked(ScanResult model, View v) {
        listener.onModifyExpress(model.getId(), model.getEid());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_sheet_record_item2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated layout. nameLayout and ticketLayout are the wider
     * tap targets around the name and the ticket number.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;

        public TextView indexText;//条目序号
        public LinearLayout nameLayout;//姓名点击布局
        public TextView nameText;

        public LinearLayout ticketLayout;//复制运单号点击布局
        public TextView ticketNoText;//运单号

        public TextView nicknameText;
        public TextView updateTimeText;//单据时间
        public ImageView imageView;//单据图片

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.adapter_list_sheet_record_item_rl_content);

            indexText = itemView.findViewById(R.id.tv_item_index);
            nameLayout = itemView.findViewById(R.id.ll_item_name);
            nameText = itemView.findViewById(R.id.adapter_list_sheet_record_item_name);

            ticketLayout = itemView.findViewById(R.id.adapter_list_sheet_record_item_ll_ticketNo);
            ticketNoText = itemView.findViewById(R.id.adapter_list_sheet_record_item_ticketNo);

            nicknameText = itemView.findViewById(R.id.adapter_list_sheet_record_item_nickname);
            updateTimeText = itemView.findViewById(R.id.adapter_list_sheet_record_item_updateTime);
            imageView = itemView.findViewById(R.id.iv_item_image);
        }

    }

    public interface ItemTag {
    }

    /**
     * onImageClick receives the record's URL and the adapter position at tap time; onModifyExpress
     * receives the record's id and eid.
     */
    public interface ItemListener {
        void onImageClick(String url, int pos);

        void onModifyExpress(String id, String eid);
    }
}
