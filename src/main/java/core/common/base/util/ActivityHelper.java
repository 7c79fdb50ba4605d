package core.common.base.util;

import android.content.Context;

/**
 * Activities and fragments call init from onCreate; nothing asks for the screen created last, so
 * it is not kept.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    public static void init(Context context) {
    }
}
