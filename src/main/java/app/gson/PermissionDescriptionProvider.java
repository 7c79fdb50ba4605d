package app.gson;

import android.content.Context;

/**
 * Gives the line that explains why the app needs a permission.
 */
public interface PermissionDescriptionProvider {

    String getDescription(Context context, String permission);
}
