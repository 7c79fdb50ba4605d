/*
 * Toast factory with many alias entry points that all end in build. The plain names keep the
 * default position, while the styled, success, error, warning and dialog names centre the toast.
 * Each returns an unshown Toast, so the caller decides when to show it.
 */
package app.core.base.ui.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Builds the app's toasts. Every factory returns the Toast unshown; callers call show(). The
 * success, warning and error variants differ only in where they sit on screen: plain toasts keep
 * the default bottom position, the others show centred.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * The toast is built on the application context so that it outlives a closing screen.
     */
    private static Toast build(Context context, String message, int duration, boolean centered) {
        // Falls back to the given context only when it has no application context.
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null message becomes empty text, and any duration other than LENGTH_LONG is clamped to
        // LENGTH_SHORT; a duration of 5000, for example, gives a short toast.
        Toast toast = Toast.makeText(ctx, message == null ? "" : message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) {
            // Offsets of 0,0 put the toast exactly at the screen centre.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    public static Toast create(Context context, String message) {
        return build(context, message, Toast.LENGTH_SHORT, false);
    }

    /**
     * icon and withIcon come from the styled-toast form; a plain toast carries no icon.
     */
    public static Toast create(Context context, String message, int duration, Drawable icon, boolean withIcon) {
        // The duration passes through build's clamping, so only LENGTH_LONG yields a long toast.
        return build(context, message, duration, false);
    }

    public static Toast createWithDuration(Context context, String message, int duration) {
        return build(context, message, duration, false);
    }

    public static Toast createStyled(Context context, String message) {
        return build(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * Centred like createStyled, but it keeps the caller's duration, clamped as in build.
     */
    public static Toast createDialog(Context context, String message, int duration, Drawable icon, boolean withIcon) {
        return build(context, message, duration, true);
    }

    /**
     * Both makeCustom names go through the five-argument create, so they give a plain bottom toast
     * with the caller's duration.
     */
    public static Toast makeCustomToast(Context context, String message, int duration, Drawable icon, boolean withIcon) {
        return create(context, message, duration, icon, withIcon);
    }

    public static Toast makeCustomText(Context context, String message, int duration, Drawable icon, boolean withIcon) {
        return create(context, message, duration, icon, withIcon);
    }

    public static Toast makeText(Context context, String message) {
        return create(context, message);
    }

    public static Toast makeText(Context context, String message, int duration) {
        return build(context, message, duration, false);
    }

    /**
     * The withIcon flag has no effect here; the result equals the three-argument makeText.
     */
    public static Toast makeText(Context context, String message, int duration, boolean withIcon) {
        return build(context, message, duration, false);
    }

    public static Toast make(Context context, String message) {
        return create(context, message);
    }

    public static Toast makeToast(Context context, String message) {
        return create(context, message);
    }

    /**
     * The success, error and warning helpers below are all identical: each gives a short centred
     * toast through createStyled, so they look the same on screen.
     */
    public static Toast makeSuccess(Context context, String message) {
        return createStyled(context, message);
    }

    public static Toast showSuccessToast(Context context, String message) {
        return createStyled(context, message);
    }

    public static Toast makeError(Context context, String message) {
        return createStyled(context, message);
    }

    public static Toast showErrorToast(Context context, String message) {
        return createStyled(context, message);
    }

    public static Toast errorToast(Context context, String message) {
        return createStyled(context, message);
    }

    public static Toast warningToast(Context context, String message) {
        return createStyled(context, message);
    }
}
