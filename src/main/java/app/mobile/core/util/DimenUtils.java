/*
 * Converts dp to pixels for a context by delegating to ScreenUtils.dp2px.
 */
package app.mobile.core.util;

import android.content.Context;

import app.util.ScreenUtils;

/**
 * dp to px, as ScreenUtils.dp2px.
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
