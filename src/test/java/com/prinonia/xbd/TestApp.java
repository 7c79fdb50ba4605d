package com.prinonia.xbd;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The application as each test starts it (robolectric.properties). On a device every start is a new process; here
 * the tests share one, and Glide refuses App.onCreate's ViewTarget.setTagId once any earlier test has loaded an image.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
