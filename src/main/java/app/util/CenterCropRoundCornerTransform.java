/*
 * Center-crops an image to the requested size through Glide's CenterCrop, then repaints the crop
 * with all four corners rounded by one fixed radius. transform hands the cropped bitmap to
 * roundCorners, which draws it through a shader onto a new ARGB_8888 bitmap. equals, hashCode and
 * updateDiskCacheKey all depend on radius, so Glide treats two instances with the same radius as
 * one transformation in its memory and disk caches.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片居中裁剪后绘制圆角
 */
public class CenterCropRoundCornerTransform extends CenterCrop {

    /**
     * Radius in bitmap pixels, used as both the x and y radius of every corner; 0 gives square
     * corners.
     */
    private int radius = 0;                    // 裁剪后圆角弧度（在ImageView的4个角剪切）
    private String transformId;

    public CenterCropRoundCornerTransform(Context context, int radius) {
        this.radius = radius;
        this.transformId="CenterCropRoundCornerTransform";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform
                && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return transformId.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is transformId followed by the radius, so radius 12 and radius 20 produce
        // different disk-cache entries.
        messageDigest.update((transformId + radius).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight); // 获取裁剪后的图片
        return roundCorners(pool, bitmap);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        try {
            // 创建目标bitmap
            Bitmap target = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);// 支持透明通道
            // Falls back to a fresh bitmap when pool.get returns null.
            if (target == null) {
                target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // The target is either a pooled bitmap holding only transparent pixels or a new one,
            // so the corners left outside the rounded rectangle stay transparent in ARGB_8888.
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            // The rectangle drawn matches the source size exactly, so CLAMP never has to stretch
            // edge pixels into view.
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // 四个角使用相同的圆角半径
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

            return target;
        } catch (Exception error) {
            // 出现异常时返回null
            return null;
        }

    }

}
