package core.common.base.util;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen created last (activities and fragments call init from onCreate).
 */
public class ActivityHelper {

    private static WeakReference<Context> current = new WeakReference<>(null);

    private ActivityHelper() {
    }

    public static void init(Context context) {
        current = new WeakReference<>(context);
    }
}
