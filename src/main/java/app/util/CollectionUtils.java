/*
 * Lists permissions by readable Chinese names and removes list elements that match a test. A
 * static table maps Android permission strings to display names. toPermissionNames turns a
 * permission list into distinct names and joinPermissionNames joins them into one message.
 * removeMatching uses the nested Predicate interface to filter a list in place.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    /**
     * Several permissions share one name; for example, the three storage permissions all map to
     * "存储", so the deduplication in toPermissionNames merges them.
     */
    private static final Map<String, String> permissionNames = new HashMap<>();

    static {
        permissionNames.put(Manifest.permission.CAMERA, "相机");
        permissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "存储");
        permissionNames.put(Manifest.permission.READ_MEDIA_IMAGES, "图片访问");
        permissionNames.put(Manifest.permission.CALL_PHONE, "电话");
        permissionNames.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
        permissionNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
        permissionNames.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, "后台定位");
        permissionNames.put(Manifest.permission.READ_CONTACTS, "通讯录");
        permissionNames.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        permissionNames.put(Manifest.permission.BLUETOOTH_SCAN, "附近设备");
        permissionNames.put(Manifest.permission.BLUETOOTH_CONNECT, "附近设备");
        permissionNames.put(Manifest.permission.POST_NOTIFICATIONS, "通知");
    }

    /**
     * The readable names of the permissions, each once, in order; unknown permissions are left out.
     */
    public static List<String> toPermissionNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = permissionNames.get(permission);
            // Example: [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives ["相机", "存储"],
            // in first-seen order. The contains check scans the list once for each name.
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static String joinPermissionNames(Context context, List<String> names) {
        // Names are separated by the Chinese enumeration comma, e.g. ["相机", "存储"] becomes "相机、存储";
        // a null list gives "".
        return names == null ? "" : TextUtils.join("、", names);
    }

    public static <T> void removeMatching(List<T> iterable, Predicate<T> predicate) {
        if (iterable != null && !iterable.isEmpty() && predicate != null) {
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException, so the list must support Iterator.remove. A null or
            // empty list, or a null predicate, is left untouched.
            Iterator<T> it = iterable.iterator();
            while (it.hasNext()) {
                T element = it.next();
                if (predicate.test(element))
                    it.remove();
            }
        }
    }

    public interface Predicate<T> {
        boolean test(T item);
    }
}
