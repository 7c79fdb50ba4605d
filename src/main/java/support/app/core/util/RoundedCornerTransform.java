package support.app.core.util;

import android.content.Context;

import app.util.CenterCropRoundCornerTransform;

/**
 * Centre-crops a picture and rounds its corners by the given radius (an avatar).
 */
public class RoundedCornerTransform extends CenterCropRoundCornerTransform {

    public RoundedCornerTransform(Context context, int radius) {
        super(context, radius);
    }
}
