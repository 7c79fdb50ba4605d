/*
 * Wraps the Glide RequestManager of a context, so callers chain with(context).load(url) and
 * receive Glide's RequestBuilder to finish the request.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads images through Glide: ImageLoader2.with(context).load(url).into(view).
 */
public class ImageLoader2 {

    private final RequestManager manager;

    private ImageLoader2(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(Glide.with(context));
    }

    /**
     * Returns the same loader, because no request state is kept here; calling it before load
     * changes nothing.
     */
    public ImageLoader2 newRequest() {
        return this;
    }

    public RequestBuilder<Drawable> load(String url) {
        return manager.load(url);
    }
}
