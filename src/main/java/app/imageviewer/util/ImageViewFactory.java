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

import i.d.a.d_2;
import i.d.a.r.a;
import i.d.a.r.g_2;
import i.d.a.r.h_2;
import i.d.a.r.k.p;
import i.d.a.r.l.c;

import java.io.File;

/**
 * Builds viewer layouts in code.
 */
public class ImageViewFactory {
    public static FrameLayout createViewerLayout(Context context, boolean isHorizontal) {
        // 1. 创建根布局 FrameLayout
        FrameLayout rootLayout = new FrameLayout(context);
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
        // Children are added in order: the RecyclerView at index 0, the indicator TextView at
        // index 1.
        recyclerView.setId(View.generateViewId());
        rootLayout.addView(recyclerView);

        // 3. 创建底部指示器 TextView
        TextView tvIndicator = new TextView(context);
        // Height is 40dp converted to pixels and truncated by the cast, for example 80 px at
        // density 2.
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
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8,
                context.getResources().getDisplayMetrics()
        );
        tvIndicator.setPadding(padding, padding, padding, padding);
        tvIndicator.setTextColor(context.getResources().getColor(com.prinonia.xbd.R.color.colorPrimaryDark));
        tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The indicator starts with no text.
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
        // Keeps the whole image visible within the view bounds.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(photoView);

        return rootLayout;
    }

    /**
     * Loads only when the view's context is an Activity; with any other context the call does
     * nothing.
     */
    public static void loadImage(ImageView imageView, String imag) {
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            a options = new h_2().y0(android.R.color.black).x(com.prinonia.xbd.R.mipmap.ic_launcher);
            Object imageSource = imag;
            // Strings starting with "/" that name an existing file are loaded as a File.
            // Everything else, including null, is passed through unchanged.
            if (imag != null && imag.startsWith("/")) {
                File file = new File(imag);
                if (file.exists() && file.isFile()) {
                    // These options get a string made from the absolute path and last-modified
                    // time, for example "/a/b.jpg_12345", so it changes whenever the file is
                    // modified.
                    options = options.r(i.d.a.n.k.h_2.b).I0(true)
                            .G0(new i.d.a.s.d_2(file.getAbsolutePath() + "_" + file.lastModified()));
                    imageSource = file;
                }
            }
            d_2.B((Activity) context).n(imageSource).a(options).U0(new g_2<Drawable>() {
                @Override
                public boolean b(@Nullable GlideException glideException, Object o, p<Drawable> p, boolean b) {
                    return false;
                }

                @Override
                public boolean c(Drawable drawable, Object o, p<Drawable> p, DataSource dataSource, boolean b) {
                    return false;
                }
            }).F1(i.d.a.n.m.e.c.l(new c.a(300).b(true).a())).k1(imageView);
        }
    }
}
