/*
 * Static helpers that read the context's DisplayMetrics to convert dp to pixels, report the
 * screen's pixel width and height, look up the system status and navigation bar heights by
 * resource name, and test whether a view overlaps the screen rectangle. The same-result methods
 * are aliases that delegate to dp2px, getScreenWidth or isViewVisible, so a change to one of those
 * three reaches every alias.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes and dp/px conversion.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded: 10 dp at density 3 gives 30 px.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 1.5 dp at
        // density 2.625 gives 3.94 + 0.5 = 4.44, cast to 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Despite the name, this returns only the width in pixels, not a width and height pair.
     */
    public static int getScreenSize(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The metrics of the screen the context shows on.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no dimen of that name, so a missing bar
        // reports a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when part of the view lies on the screen.
     */
    public static boolean isViewVisible(Context context, View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect screen = new Rect(0, 0, getScreenWidth(context), getScreenHeight(context));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Rect.intersects needs an overlap of non-zero area, so a view with zero width or height,
        // or one that only touches a screen edge, counts as not visible.
        return Rect.intersects(screen, rect);
    }

    /**
     * An image is loaded only into a view that is on screen.
     */
    public static boolean canLoadInto(Context context, View view) {
        return isViewVisible(context, view);
    }

    public static boolean canLoadImage(Context context, View view) {
        return isViewVisible(context, view);
    }
}
