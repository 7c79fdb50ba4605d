/*
 * Loads remote images into ImageViews with Glide, either as circular avatars or as pictures with
 * optional rounded corners. Each public overload gets a Glide RequestManager from an Activity, a
 * Fragment or a plain Context, so the request lives as long as that owner. It then hands off to
 * one of three private loaders. All three ignore a null view, and an empty URL shows the fallback
 * image at once without any network request. Otherwise the request runs with the fallback as
 * placeholder or thumbnail, plus the shared 300 ms cross-fade.
 */
package app.util.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    /**
     * 加载图片到ImageView（通过 Activity 获取 Glide 请求管理器）
     *
     * @param activity       持有 ImageView 的 Activity
     * @param imageView      目标图片视图
     * @param imageUrl       图片URL
     * @param errorResId     占位图资源ID
     */
    public static void loadImage(@NonNull Activity activity, ImageView imageView, String imageUrl, @DrawableRes int errorResId) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load is paused
        // or cleared with that activity and does not outlive it.
        loadImageInternal(activity, Glide.with(activity), imageView, imageUrl, errorResId);
    }

    /**
     * @deprecated 建议优先使用 {@link #loadImage(Activity, ImageView, String, int)}
     */
    @Deprecated
    public static void loadImageLegacy(Context context, ImageView imageView, String imageUrl, @DrawableRes int errorResId) {
        // With a plain Context, Glide picks the manager from what the context is; an application
        // context makes the request live as long as the app.
        loadImageInternal(context, Glide.with(context), imageView, imageUrl, errorResId);
    }

    /**
     * Both the thumbnail and the final image are circle-cropped, so the fallback appears in the
     * same round shape until the real image fades in over it.
     */
    private static void loadImageInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imageUrl, @DrawableRes int errorResId) {
        if (imageView == null) return;
        // A null or empty URL sets the fallback resource directly, and Glide is not called at all.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(errorResId);
        } else {
            // The thumbnail is a second request for the local fallback drawable, built from the
            // context rather than the passed manager; it shows until the full image arrives.
            requestManager.load(imageUrl).thumbnail(createThumbnailRequest(context, errorResId))
                    .transition(defaultOptions())
                    .circleCrop()
                    .into(imageView);
        }
    }

    /**
     * The manager follows the fragment's lifecycle, while the thumbnail request is built from the
     * fragment's context.
     */
    public static void loadImage(@NonNull Fragment fragment, ImageView imageView, String imageUrl, @DrawableRes int errorResId) {
        loadImageInternal(fragment.getContext(), Glide.with(fragment), imageView, imageUrl, errorResId);
    }

    /**
     * 加载圆角图片到ImageView（通过 Activity 获取 Glide 请求管理器）
     *
     * @param activity       持有 ImageView 的 Activity
     * @param imageView      目标图片视图
     * @param imageUrl       图片URL
     * @param errorResId     占位图资源ID
     * @param cornerRadiusPx 圆角半径（像素）
     */
    public static void loadRoundedImage(@NonNull Activity activity, ImageView imageView, String imageUrl, @DrawableRes int errorResId, int cornerRadiusPx) {
        loadRoundedImageInternal(activity, Glide.with(activity), imageView, imageUrl, errorResId, cornerRadiusPx);
    }

    /**
     * 加载图片到ImageView（通过 Activity 获取 Glide 请求管理器）
     *
     * @param activity       持有 ImageView 的 Activity
     * @param imageView      目标图片视图
     * @param imageUrl       图片URL
     * @param errorResId     占位图Drawable
     * @param cornerRadiusPx 圆角半径（像素）
     */
    public static void loadDrawableImage(@NonNull Activity activity, ImageView imageView, String imageUrl, Drawable errorResId, int cornerRadiusPx) {
        loadDrawableImageInternal(activity, Glide.with(activity), imageView, imageUrl, errorResId, cornerRadiusPx);
    }

    @Deprecated
    public static void loadRoundedImageLegacy(Context context, ImageView imageView, String imageUrl, @DrawableRes int errorResId, int cornerRadiusPx) {
        loadRoundedImageInternal(context, Glide.with(context), imageView, imageUrl, errorResId, cornerRadiusPx);
    }

    /**
     * Unlike the circular loader, this one uses errorResId as a plain placeholder rather than a
     * thumbnail, and it applies no crop. Example: cornerRadiusPx 8 rounds the bitmap corners by 8
     * px, while 0 or a negative value loads the image unchanged.
     */
    private static void loadRoundedImageInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imageUrl, @DrawableRes int errorResId, int cornerRadiusPx) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(errorResId);
        } else {
            if (cornerRadiusPx > 0) {
                // Because a transformation is set here, into(ImageView) adds no scale-type crop of
                // its own, so rounding is the only change made to the decoded bitmap.
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadiusPx));
                requestManager.load(imageUrl)
                        .placeholder(errorResId)
                        .apply(option)
                        .transition(defaultOptions())
                        .into(imageView);
            } else {
                requestManager.load(imageUrl)
                        .placeholder(errorResId)
                        .transition(defaultOptions())
                        .into(imageView);
            }
        }
    }

    /**
     * Works like the rounded loader but takes the fallback as a Drawable, so a drawable built at
     * runtime can be passed; an empty URL sets that Drawable directly.
     */
    private static void loadDrawableImageInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imageUrl, Drawable errorResId, int cornerRadiusPx) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(errorResId);
        } else {
            if (cornerRadiusPx > 0) {
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadiusPx));
                requestManager.load(imageUrl)
                        .placeholder(errorResId)
                        .apply(option)
                        .transition(defaultOptions())
                        .into(imageView);
            } else {
                requestManager.load(imageUrl)
                        .placeholder(errorResId)
                        .transition(defaultOptions())
                        .into(imageView);
            }
        }
    }

    public static void loadRoundedImage(@NonNull Fragment fragment, ImageView imageView, String imageUrl, @DrawableRes int errorResId, int cornerRadiusPx) {
        loadRoundedImageInternal(fragment.getContext(), Glide.with(fragment), imageView, imageUrl, errorResId, cornerRadiusPx);
    }

    /**
     * 创建缩略图请求
     *
     * @param context    上下文
     * @param errorResId 占位图资源ID
     * @return 缩略图请求
     */
    private static RequestBuilder<Drawable> createThumbnailRequest(Context context, @DrawableRes int errorResId) {
        // Loads the fallback resource through Glide so that it gets the same circle crop as the
        // main image.
        return Glide.with(context).load(errorResId)
                .apply(new RequestOptions().circleCrop());
    }

    /**
     * 默认选项（300ms 淡入过渡）
     */
    public static DrawableTransitionOptions defaultOptions() {
        // Fades over 300 ms; with cross-fade enabled the previous drawable fades out while the new
        // one fades in, instead of the new one being drawn over it.
        return DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build());
    }
}
