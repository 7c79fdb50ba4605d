/*
 * Holds only a static forwarder; the private constructor keeps it from being instantiated.
 */
package support.app.core.util;

import android.content.Context;

import app.util.ScreenUtils;

/**
 * dp to px, as ScreenUtils.dp2px.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
