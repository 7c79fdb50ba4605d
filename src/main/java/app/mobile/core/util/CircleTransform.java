package app.mobile.core.util;

import android.content.Context;

import app.util.CenterCropRoundCornerTransform;

/**
 * Centre-crops a picture and rounds its corners by the given radius (an avatar).
 */
public class CircleTransform extends CenterCropRoundCornerTransform {

    public CircleTransform(Context context, int radius) {
        super(context, radius);
    }
}
