package app.common.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import app.AppConstants;

/**
 * Keeps a String-to-String map in the app's preferences under one key (as JSON).
 */
public class SpMapUtils {

    private SpMapUtils() {
    }

    /**
     * The map saved under key; an empty map when none was saved or it cannot be read.
     */
    public static Map<String, String> readMap(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(key, null);
        if (json != null) {
            try {
                Map<String, String> map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (map != null) {
                    return map;
                }
            } catch (RuntimeException ignored) {
                // unreadable value: start from an empty map
            }
        }
        return new HashMap<>();
    }

    public static void saveMap(Context context, String key, Map<String, String> map) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, new Gson().toJson(map)).apply();
    }
}
