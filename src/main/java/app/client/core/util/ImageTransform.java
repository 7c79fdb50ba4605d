package app.client.core.util;

import android.content.Context;

import app.util.CenterCropRoundCornerTransform;

/**
 * Centre-crops a picture and rounds its corners by the given radius (an avatar).
 */
public class ImageTransform extends CenterCropRoundCornerTransform {

    public ImageTransform(Context context, int radius) {
        super(context, radius);
    }
}
