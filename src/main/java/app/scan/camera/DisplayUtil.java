/*
 * Converts dp to pixels using the display density, which is read from the first Context given and
 * cached in static fields.
 */
package app.scan.camera;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static float density;
    private static int screenWidth;
    private static int screenHeight;

    private DisplayUtil() {
    }

    /**
     * convert dp to its equivalent px
     * <p/>
     * 将dp转换为与之相等的px
     */
    public static int dpToPx(Context context, float dipValue) {
        float scaleDensity = getDensity(context);
        // Rounds half up for positive values: 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
        return (int) (dipValue * scaleDensity + 0.5f);
    }

    public static float getDensity(Context context) {
        // Zero marks metrics not yet loaded; later calls reuse the cached values whatever Context
        // they pass.
        if (density == 0) {
            loadDisplayMetrics(context);
        }
        return density;
    }

    private static void loadDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
