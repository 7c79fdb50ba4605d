/*
 * Groups constants: an action string, an extra key for a preselected filter, and an int default
 * filter mode of 2, each marked @KeepForSdk.
 */
package app.connection.telemetry.keys;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface TelemetryIntentKeys {
    @NonNull
    @KeepForSdk
    public static final String MANAGE_APPS_ACTION = "com.google.android.gms.plus.action.MANAGE_APPS";

    @KeepForSdk
    public static final int DEFAULT_FILTER_MODE = 2;
    @NonNull
    @KeepForSdk
    public static final String PRESELECTED_FILTER_EXTRA = "com.google.android.gms.extras.PRESELECTED_FILTER";
}
