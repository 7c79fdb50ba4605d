/*
 * Watches a view's global layouts to decide whether the soft keyboard is up, comparing the root
 * view's height with the window's visible frame. The constructor hooks the detector into the view
 * tree at once. Each layout pass that crosses a 250 pixel gap flips keyboardShown and tells every
 * registered listener. Callers may also set the state by hand, which changes what the next layout
 * is compared against.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import app.ui.main.common.util.StringUtils;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardHidden();
        void onKeyboardShown(int keyboardHeight);
    }

    private boolean keyboardShown;
    private int keyboardHeight;
    private final View view;
    /**
     * Duplicates are allowed and each copy is notified; adding or removing a listener from inside
     * a callback would break the iteration with ConcurrentModificationException.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    private String readSystemProperty() {
        String property = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                get.setAccessible(true);
                property = (String) get.invoke(null, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return property;
    }

    private int getNavigationBarHeight() {
        if (hasNavigationBar(view.getContext())) {
            Resources resources = view.getContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            String property = readSystemProperty();
            if (StringUtils.equals("1", property)) {
                return false;
            } else if (StringUtils.equals("0", property)) {
                return true;
            }
            return hasNav;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public KeyboardVisibilityDetector(View view) {
        this(view, false);
    }

    /**
     * Passing true lets a screen that opens with the keyboard up get a hidden event on the first
     * layout where the gap falls below 250.
     */
    public KeyboardVisibilityDetector(View view, boolean keyboardShown) {
        this.view = view;
        this.keyboardShown = keyboardShown;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);

    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * 获取最近一次键盘弹出时的高度
     *
     * @return 键盘高度
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * 获取键盘状态
     *
     * @return 键盘是否显示
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * 移除
     */
    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * 由页面方用于控制交互
     *
     * @param shown 键盘是否还在显示
     */
    public void setKeyboardShown(boolean shown) {
        // Notifies no one; the next layout pass reports a change only when measured against this
        // value.
        this.keyboardShown = shown;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // The visible frame height is subtracted from the full root height, so status and
        // navigation bars count in the gap as well as the keyboard. Example: root 2000, frame top
        // 0 and bottom 1200 gives 800, above 250, so listeners get onKeyboardShown(800).
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        // A gap of exactly 250 satisfies neither test, so the state stays as it was.
        if (!keyboardShown && heightDiff > 250) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 250) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

}
