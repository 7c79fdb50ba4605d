/*
 * Builds one thumbnail cell per showPhoto call and appends it to this horizontal row, so the row
 * grows until clearPhotos empties it. Each cell is a 64dp square with the image and a dark label
 * strip overlaid at its bottom. The image is loaded from the entity's file path by Glide. A tap
 * hands the cell's entity to whatever listener is set at that moment.
 */
package com.prinonia.xbd.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Row of photo thumbnails, each with a label; a tap on one hands its entity to the listener.
 */
public class PhotoManageView extends LinearLayout {

    /**
     * One photo: its file path, the label under it and the waybill number it belongs to (the
     * type that the callers hand in is not shown).
     */
    public static class PhotoManageEntity {

        private final String path;
        private final String label;
        private final String ticketNo;

        public PhotoManageEntity(String path, String label, int type, String ticketNo) {
            this.path = path;
            this.label = label;
            this.ticketNo = ticketNo;
        }

        public String getPath() {
            return path;
        }

        public String getLabel() {
            return label;
        }

        public String getTicketNo() {
            return ticketNo;
        }
    }

    public interface PhotoManagerListener {
        void onPreviewClick(@NonNull PhotoManageEntity entity);
    }

    /**
     * Read when a cell is tapped, not when it is built, so a listener set later also serves cells
     * already shown.
     */
    private PhotoManagerListener listener;

    public PhotoManageView(Context context) {
        this(context, null);
    }

    public PhotoManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPhotoManagerListener(PhotoManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one cell and keeps the cells already shown; call clearPhotos first to replace them.
     */
    public void showPhoto(final PhotoManageEntity entity) {
        int size = dp(64);
        FrameLayout item = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The image fills the whole cell; the label is added after it so it is drawn on top,
        // pinned to the bottom.
        item.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView label = new TextView(getContext());
        label.setText(entity.getLabel());
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.parseColor("#80000000"));
        item.addView(label, new FrameLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // An 8dp right margin separates each cell from the next one.
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = dp(8);
        addView(item, params);
        // Without a path, the cell keeps its grey background as a placeholder.
        if (entity.getPath() != null) {
            Glide.with(getContext()).load(new File(entity.getPath())).into(image);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviewClick(entity);
                }
            }
        });
        // Makes the row visible on each call, even if it was hidden before.
        setVisibility(VISIBLE);
    }

    /**
     * Removes every cell; the listener stays set.
     */
    public void clearPhotos() {
        removeAllViews();
    }

    /**
     * Rounds to the nearest pixel: 64dp at density 2.75 gives 176 + 0.5, truncated to 176.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
