/*
 * getInstance opens the named file through the app context on each call; getBoolean reads one key
 * from it, giving false when the key is absent.
 */
package lib.xbd.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinonia.xbd.App;

/**
 * Reads a preference file of the app.
 */
public class SpUtils {

    private final SharedPreferences prefs;

    private SpUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SpUtils getInstance(String name, int mode) {
        return new SpUtils(App.getAppContext().getSharedPreferences(name, mode));
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
