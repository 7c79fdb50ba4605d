package app.core.base.util;

import android.content.Context;

import app.util.CenterCropRoundCornerTransform;

/**
 * Centre-crops a picture and rounds its corners by the given radius (an avatar).
 */
public class RoundTransformation extends CenterCropRoundCornerTransform {

    public RoundTransformation(Context context, int radius) {
        super(context, radius);
    }
}
