/*
 * Builds one text block with a "name: description" line for each permission, taking readable names
 * from CollectionUtils and texts from the given provider.
 */
package app.gson;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.CollectionUtils;

import java.util.List;

public final class PermissionMessages {
    public static String describePermissions(
            @NonNull Context context,
            @NonNull List<String> permissions,
            @NonNull PermissionDescriptionProvider descriptionProvider
    ) {
        StringBuilder message = new StringBuilder();

        // The provider receives the converted display name, not the raw permission string.
        for (String permission : CollectionUtils.toPermissionNames(context, permissions)) {
            message.append(permission)
                    .append(": ")
                    .append(descriptionProvider.getDescription(context, permission))
                    .append("\n");
        }

        // trim() drops the final newline. An empty list gives "".
        return message.toString().trim();
    }
}
