/*
 * Serves one page per image of the source, each page a layout made by ImageViewFactory whose first
 * child is a PhotoView. Binding loads the page's address into that PhotoView and sets its
 * listeners: a tap passes the address to onImageClick and a long press runs imageOptions. Either
 * callback may be null.
 */
package com.prinonia.xbd.view.widget.imageviewer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.photoview.PhotoView;

import app.imageviewer.source.ImageSource;
import app.imageviewer.util.ImageViewFactory;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Inner pager of the image viewer: one full-size PhotoView page per image of an ImageSource. A tap
 * hands the page's image address to the click consumer; a long press runs the image options.
 */
public class ImagePagerAdapter<T extends ImageSource> extends RecyclerView.Adapter<ImagePagerAdapter.PageHolder> {

    private final T source;
    private final Action imageOptions;
    private final Consumer<String> onImageClick;

    public ImagePagerAdapter(T source, Action imageOptions, Consumer<String> onImageClick) {
        this.source = source;
        this.imageOptions = imageOptions;
        this.onImageClick = onImageClick;
    }

    /**
     * The address of the image on page position: its path when the source gives one, else the
     * source's image address.
     */
    public String getImageUrl(int position) {
        String path = source.getImagePath(position);
        return path != null ? path : source.getImageUrl(position);
    }

    @Override
    public int getItemCount() {
        // A null source yields an empty pager.
        return source == null ? 0 : source.getImageCount();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = ImageViewFactory.createPhotoLayout(parent.getContext());
        // Pages are sized to match the parent so each one fills the whole pager.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Read once at bind time; both listeners use this value, and a rebind replaces them.
        final String url = getImageUrl(position);
        ImageViewFactory.loadImage(holder.photoView, url);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClick != null) {
                    // accept and run declare checked exceptions that view listeners cannot throw,
                    // so any failure is rethrown unchecked.
                    try {
                        onImageClick.accept(url);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageOptions == null) {
                    // Without options, false reports the long press as unhandled.
                    return false;
                }
                try {
                    imageOptions.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        });
    }

    static class PageHolder extends RecyclerView.ViewHolder {

        final PhotoView photoView;

        PageHolder(@NonNull FrameLayout itemView) {
            super(itemView);
            // Relies on the factory layout having the PhotoView as child 0; the cast fails
            // otherwise.
            photoView = (PhotoView) itemView.getChildAt(0);
        }
    }
}
