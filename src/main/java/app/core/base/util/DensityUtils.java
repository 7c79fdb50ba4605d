/*
 * Converts dp to pixels; dp2px and dpToPx are two names for the same ScreenUtils.dp2px call.
 */
package app.core.base.util;

import android.content.Context;

import app.util.ScreenUtils;

/**
 * dp to px, as ScreenUtils.dp2px.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
