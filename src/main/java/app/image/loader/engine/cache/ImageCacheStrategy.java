package app.image.loader.engine.cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The disk cache choices of ImageLoader2 requests.
 */
public class ImageCacheStrategy {

    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;
}
