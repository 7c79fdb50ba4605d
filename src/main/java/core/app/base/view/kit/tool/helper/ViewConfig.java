package core.app.base.view.kit.tool.helper;

import android.content.Context;

/**
 * The application context for view helpers, set when the application starts.
 */
public class ViewConfig {

    private static Context context;

    private ViewConfig() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
