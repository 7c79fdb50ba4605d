package core.app.base.util;

import android.app.Application;

/**
 * Holds the application for the helpers that the application creates at start.
 */
public class AppHelper {

    private final Application application;

    public AppHelper(Application application) {
        this.application = application;
    }
}
