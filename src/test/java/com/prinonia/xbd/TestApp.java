package com.prinonia.xbd;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application as each test starts it (robolectric.properties). On a device every start is a new process; here
 * the tests share one, and Glide refuses App.onCreate's ViewTarget.setTagId once any earlier test has loaded an image;
 * FileProvider keeps the folders of the first test that shared a file (each test has its own).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
