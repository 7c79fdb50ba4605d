/*
 * Wraps SharedPreferences, caching one instance per file name. getOrCreate and its aliases open
 * the file through App.appContext and store the instance in a concurrent map, so App.appContext
 * must be set before the first request. Typed put methods write either asynchronously with apply
 * or synchronously with commit. Typed get methods read with a default chosen for each type.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.prinonia.xbd.App;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Set;

public class SpHelper {

    /**
     * Keyed by file name only. The mode given with the first request for a name sticks, and later
     * requests for that name with another mode get the same instance.
     */
    private static final Map<String, SpHelper> instances = new ConcurrentHashMap<>();

    private SharedPreferences preferences;

    /**
     * Opens the file in private mode, the same as the two-argument constructor given MODE_PRIVATE.
     */
    private SpHelper(String spName) {
        preferences = App.appContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private SpHelper(String spName, int mode) {
        preferences = App.appContext.getSharedPreferences(spName, mode);
    }

    public static SpHelper getDefault() {
        // getOrCreate maps the empty name to "spUtils", so this returns the private file
        // "spUtils".
        return getOrCreate("", Context.MODE_PRIVATE);
    }

    public static SpHelper getWithMode(int mode) {
        return getOrCreate("", mode);
    }

    public static SpHelper getByName(String spName) {
        return getOrCreate(spName, Context.MODE_PRIVATE);
    }

    public static SpHelper getOrCreate(String spName, int mode) {
        // Null, empty and whitespace-only names such as "  " all fall back to "spUtils" and share
        // one instance.
        if (isBlank(spName)) {
            spName = "spUtils";
        }
        SpHelper spHelper = instances.get(spName);
        // The lock is taken only when the map lacks the name. The second lookup inside the lock
        // stops two threads that both missed from each building an instance for the same file.
        if (spHelper == null) {
            synchronized (SpHelper.class) {
                spHelper = instances.get(spName);
                if (spHelper == null) {
                    spHelper = new SpHelper(spName, mode);
                    instances.put(spName, spHelper);
                }
            }
        }
        return spHelper;
    }

    /**
     * Blank means null, or made only of Character.isWhitespace characters; "" counts as blank
     * because the loop never runs.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    // ------------
    // put method
    // ------------
    public void putLong(@NonNull final String key, final long value) {
        putLong(key, value, false);
    }

    public void putLong(@NonNull final String key,
                         final long value,
                         final boolean isCommit) {
        // With isCommit true, the write finishes before the call returns and its success result is
        // dropped; otherwise apply queues it and returns at once. Every overload without an
        // isCommit flag uses apply. Each put opens its own editor, so several puts are separate
        // writes.
        if (isCommit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public void putString(@NonNull final String key,
                           final String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull final String key,
                           final String value,
                           final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putStringSet(@NonNull final String key,
                              final Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(@NonNull final String key,
                              final Set<String> value,
                              final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putStringSet(key, value).commit();
        } else {
            preferences.edit().putStringSet(key, value).apply();
        }
    }

    public void putBoolean(@NonNull final String key,
                            final boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull final String key,
                            final boolean value,
                            final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(@NonNull final String key) {
        remove(key, false);
    }

    public void remove(@NonNull final String key, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    public void clear(final boolean isCommit) {
        // Removes every key in this file only; other names in instances are untouched.
        if (isCommit) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    // ------------
    // get method
    // ------------

    public boolean contains(@NonNull final String key) {
        // Lets callers tell an absent key from one that holds the same value as the getter
        // default.
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBoolean(@NonNull final String key) {
        // An absent key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(@NonNull final String key) {
        // An absent key reads as -1f, the same as a stored -1f.
        return getFloat(key, -1f);
    }

    public float getFloat(@NonNull final String key, final float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(@NonNull final String key) {
        // An absent key reads as -1.
        return getInt(key, -1);
    }

    public int getInt(@NonNull final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(@NonNull final String key) {
        // An absent key reads as -1L.
        return getLong(key, -1L);
    }

    public long getLong(@NonNull final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(@NonNull final String key) {
        // An absent key reads as "".
        return getString(key, "");
    }

    public String getString(@NonNull final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public Set<String> getStringSet(@NonNull final String key) {
        // An absent key reads as an empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull final String key,
                                    final Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    public  void putFloat(@NonNull final String key,  final float value){
        putFloat(key,value,false);
    }


    public  void putFloat(@NonNull final String key, final float value, boolean commit){
        if (commit){
            preferences.edit().putFloat(key,value).commit();
        }else {
            preferences.edit().putFloat(key,value).apply();
        }
    }

    public void putInt(@NonNull final String key, final int value) {
        putInt(key, value, false);
    }

    public  void putInt(@NonNull final String key, final int value, final boolean commit){
        if (commit){
            preferences.edit().putInt(key,value).commit();
        }else {
            preferences.edit().putInt(key,value).apply();
        }
    }

    public static SpHelper getInstance() {
        return getDefault();
    }

    public static SpHelper getInstance(String spName, int mode) {
        // getInstance, getPrefs, getPreferences, getSp, open and edit all forward to getOrCreate
        // unchanged. edit returns the helper itself and opens no editor.
        return getOrCreate(spName, mode);
    }

    public static SpHelper getPrefs(String spName, int mode) {
        return getOrCreate(spName, mode);
    }

    public static SpHelper getPreferences(String spName, int mode) {
        return getOrCreate(spName, mode);
    }

    public static SpHelper getSp(String spName, int mode) {
        return getOrCreate(spName, mode);
    }

    public static SpHelper open(String spName, int mode) {
        return getOrCreate(spName, mode);
    }

    public static SpHelper edit(String spName, int mode) {
        return getOrCreate(spName, mode);
    }

    /**
     * Stores the value with the put method of its type (Boolean, Integer, Long, Float, String);
     * any other value is stored as its text.
     */
    public void put(@NonNull final String key, final Object value) {
        // The boxed types are checked in this order. Anything else, such as a Double 1.5, is
        // stored as the text "1.5" and must be read back with getString. A null value goes in as a
        // null string, which SharedPreferences.Editor treats as removing the key.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }

    public void putInt3(@NonNull final String key, final int value) {
        // Writes an int with commit, so it is stored before the call returns.
        putInt(key, value, true);
    }

    public void setBoolean(@NonNull final String key, final boolean value) {
        // Forwards to putBoolean, which uses apply unless isCommit is given.
        putBoolean(key, value);
    }

    public void setBoolean(@NonNull final String key, final boolean value, final boolean isCommit) {
        putBoolean(key, value, isCommit);
    }
}
