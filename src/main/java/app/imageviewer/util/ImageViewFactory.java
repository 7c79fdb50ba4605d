/*
 * Builds the viewer and single-photo layouts in code and loads images into ImageViews with Glide.
 * createViewerLayout stacks a full-size LimitedRecyclerView with a bottom-centred indicator
 * TextView drawn above it. createPhotoLayout wraps one black-backed PhotoView. loadImage treats a
 * string that starts with "/" and names an existing file as a local file with caching bypassed.
 * Any other value is passed to Glide as given.
 */
package app.imageviewer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.prinonia.xbd.view.widget.imageviewer.view.LimitedRecyclerView;
import com.prinonia.xbd.view.widget.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageViewFactory {
    public static FrameLayout createViewerLayout(Context context, boolean isHorizontal) {
        // 1. 创建根布局 FrameLayout
        FrameLayout rootLayout = new FrameLayout(context);
        // The root and both children fill or wrap within a full-screen FrameLayout, and the
        // indicator is added second so it draws on top of the list.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // 2. 创建 RecyclerView
        LimitedRecyclerView recyclerView = new LimitedRecyclerView(context);
        recyclerView.setScrollConfig(true, isHorizontal);
        FrameLayout.LayoutParams recyclerViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        recyclerView.setLayoutParams(recyclerViewParams);
        // Generated ids give the list and the indicator distinct ids within the returned root.
        recyclerView.setId(View.generateViewId());
        rootLayout.addView(recyclerView);

        // 3. 创建底部指示器 TextView
        TextView tvIndicator = new TextView(context);
        // applyDimension converts dp using the display density and the cast truncates, so at
        // density 2.0 the indicator is 80px tall.
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        40,
                        context.getResources().getDisplayMetrics()
                )
        );
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tvIndicator.setLayoutParams(indicatorParams);
        tvIndicator.setGravity(Gravity.CENTER);
        // At density 2.0 this is 16px of padding on every side.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8,
                context.getResources().getDisplayMetrics()
        );
        tvIndicator.setPadding(padding, padding, padding, padding);
        tvIndicator.setTextColor(context.getResources().getColor(com.prinonia.xbd.R.color.colorPrimaryDark));
        tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The indicator text starts empty and is left for the caller to set.
        tvIndicator.setText(null);
        tvIndicator.setId(View.generateViewId());
        rootLayout.addView(tvIndicator);

        return rootLayout;
    }

    public static FrameLayout createPhotoLayout(@NonNull Context context) {
        // 创建根布局
        FrameLayout rootLayout = new FrameLayout(context);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // 创建 PhotoView
        PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        photoView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER shows the whole image, scaled to fit and centred on the black background.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(photoView);

        return rootLayout;
    }

    public static void loadImage(ImageView imageView, String imag) {
        Context context = imageView.getContext();
        // When the view's context is not an Activity, nothing is loaded and the view keeps
        // whatever it showed before.
        if (context instanceof Activity) {
            // A black placeholder is shown while loading, and the launcher icon is shown on error.
            BaseRequestOptions<?> options = new RequestOptions().placeholder(android.R.color.black).error(com.prinonia.xbd.R.mipmap.ic_launcher);
            Object imageSource = imag;
            // Only absolute paths that name an existing regular file are loaded as a File. A path
            // with no such file falls through and is loaded as a plain string.
            if (imag != null && imag.startsWith("/")) {
                File file = new File(imag);
                if (file.exists() && file.isFile()) {
                    // Disk and memory caching are skipped, and the signature mixes the path with
                    // lastModified. An edited file at the same path therefore gets a new cache key
                    // instead of a stale image.
                    options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .signature(new ObjectKey(file.getAbsolutePath() + "_" + file.lastModified()));
                    imageSource = file;
                }
            }
            // Both callbacks return false, so Glide still does its normal handling and sets the
            // loaded image or the error drawable on the view.
            Glide.with((Activity) context).load(imageSource).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> p, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> p, DataSource dataSource, boolean b) {
                    return false;
                }
            }).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(imageView);
        }
    }
}
