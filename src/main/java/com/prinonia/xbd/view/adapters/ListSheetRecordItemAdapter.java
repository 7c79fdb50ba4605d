/*
 * Binds ScanResult records into swipeable rows built on LeftSlideView. Each row shows the courier
 * name, ticket number, nickname and formatted update time, with actions to view the image, copy
 * the ticket number and change the courier. The image is not fetched on bind. Instead, bind stores
 * the URL as the sliding view's tag and resets the image to the launcher icon, and the shared
 * slideListener loads it with Glide only when the row's menu opens. Image taps and courier changes
 * go to the ItemListener set through setImageListener.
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
import com.prinonia.xbd.view.widget.CircleView;
import com.prinonia.xbd.view.widget.LeftSlideView;

import app.ui.main.common.util.StringUtils;
import app.util.DateFormatter;
import app.util.ScreenUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import me.drakeet.multitype.ItemViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ListSheetRecordItemAdapter extends ItemViewBinder<ScanResult, ListSheetRecordItemAdapter.ViewHolder> {

    /**
     * Receives image taps and courier-change taps; image taps are dropped while it is null.
     */
    private ItemListener listener;

    public void setImageListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * One instance serves every row. It finds the image by id inside the opened view and reads the
     * URL from that view's tag, which onBindViewHolder sets to the bound record's URL.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {

        @Override
        public void onMenuOpen(View view) {
            //滑动打开菜单时自动加在图片
            ImageView imageView = view.findViewById(R.id.adapter_list_sheet_record_item_iv_image);
            String imageUrl = view.getTag().toString();
            // The load is skipped when ScreenUtils.canLoadInto refuses the target, or when the
            // context is not an Activity that is still running. The launcher placeholder set at
            // bind then stays.
            if (ScreenUtils.canLoadInto(view.getContext(), imageView)) {
                Context context = view.getContext();
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    // Placeholder and error both use the launcher icon. The listener's callbacks
                    // return false, so Glide still sets the result or error drawable on the view
                    // itself.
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
                    // A 0.1 thumbnail shows a tenth-size version first, then the full image
                    // cross-fades in over 300 ms.
                    DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
                    request.thumbnail(0.1f)
                            .transition(DrawableTransitionOptions.withCrossFade(fadeFactory))
                            .into(imageView);
                }
            }
        }

        @Override
        public void onSlide(LeftSlideView slideView) {
            // Any slide on a row closes its menu; opening it again runs onMenuOpen and starts the
            // load again.
            slideView.closeMenu();
        }
    };


    @Override
    public void onBindViewHolder(@NonNull ViewHolder vh, @NonNull ScanResult model) {

        // Widths are recomputed on every bind from the screen width: the content is 3 dp narrower
        // than the screen and the divider takes the full width. For example, on a 1080 px screen
        // where 3 dp is 9 px, the content gets 1071 px.
        int ScreenWidth = ScreenUtils.getScreenWidth(vh.slidingView.getContext());
        vh.contentLayout.getLayoutParams().width = ScreenWidth - ScreenUtils.dp2px(vh.slidingView.getContext(), 3);
        vh.lineView.getLayoutParams().width = ScreenWidth;

        // The tag, the menu reset and the placeholder are all refreshed on each bind. Otherwise a
        // reused row would keep the previous record's URL, open menu or image.
        vh.slidingView.setTag(model.getUrl());
        vh.slidingView.resetMenu();
        vh.imageView.setImageResource(R.mipmap.ic_launcher);
        String name = model.getEname();
        if (StringUtils.isEmpty(name)) {
            vh.nameText.setText("无");
        } else {
            vh.nameText.setText(name);
        }

        // The copy action is visible only for a non-empty ticket number, so the copy lambda below
        // always has the value captured here.
        String ticketNo = model.getTicket_no();
        if (!StringUtils.isEmpty(ticketNo)) {
            vh.ticketNoText.setText(ticketNo);
            vh.copyTicketText.setVisibility(View.VISIBLE);
        } else {
            vh.ticketNoText.setText("无");
            vh.copyTicketText.setVisibility(View.GONE);
        }

        vh.updateTimeText.setText(DateFormatter.formatDateTimeFromString(model.getUpdate_time()));

        vh.nicknameText.setText(model.getNickname());

        vh.slidingView.setSlidingListener(slideListener);

        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(model.getUrl());
                }
            }
        });

        vh.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the image's click listener so both report the same URL.
                vh.imageView.performClick();
            }
        });

        vh.modifyExpressText.setOnClickListener(v -> onItemClicked(model, v));

        // Copies the ticket number as plain text and confirms with a toast. Any exception, such as
        // from a missing clipboard service, is only printed.
        vh.copyTicketText.setOnClickListener(v -> {
            try {
                ClipboardManager cm = (ClipboardManager)
                        vh.slidingView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("simple text copy", ticketNo);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(vh.slidingView.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Passes the record's id and eid to the listener's courier-change callback.
     */
    private void onItemClicked(ScanResult model, View v) {
        listener.onModifyExpress(model.getId(), model.getEid());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_sheet_record_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LeftSlideView slidingView;
        public RelativeLayout contentLayout;
        public TextView nameText;
        public TextView ticketNoText;//运单号
        public TextView nicknameText;
        public TextView updateTimeText;//单据时间
        public ImageView imageView;//单据图片
        public CircleView lookButton;//查看按钮
        private View lineView;//分割线
        public TextView copyTicketText;//复制运单号
        public TextView modifyExpressText;//修改快递名称

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated root is itself the LeftSlideView, so this cast holds only while the
            // layout's root stays that type.
            slidingView = (LeftSlideView) itemView;
            contentLayout = itemView.findViewById(R.id.adapter_list_sheet_record_item_rl_content);
            ticketNoText = itemView.findViewById(R.id.adapter_list_sheet_record_item_ticketNo);
            nameText = itemView.findViewById(R.id.adapter_list_sheet_record_item_name);
            updateTimeText = itemView.findViewById(R.id.adapter_list_sheet_record_item_updateTime);
            imageView = itemView.findViewById(R.id.adapter_list_sheet_record_item_iv_image);
            lookButton = itemView.findViewById(R.id.adapter_list_sheet_record_item_tv_look);
            lineView = itemView.findViewById(R.id.adapter_list_sheet_record_item_line);
            copyTicketText = itemView.findViewById(R.id.tv_copy_ticketNo);
            modifyExpressText = itemView.findViewById(R.id.tv_modify_express);
            nicknameText = itemView.findViewById(R.id.adapter_list_sheet_record_item_nickname);
        }
    }

    public interface ItemTag {
    }

    /**
     * Host-side callbacks: onImageClick gets the tapped record's URL, and onModifyExpress gets its
     * id and eid.
     */
    public interface ItemListener {
        void onImageClick(String url);

        void onModifyExpress(String id, String eid);
    }
}
