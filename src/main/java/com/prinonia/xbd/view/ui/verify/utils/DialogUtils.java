/*
 * Builds and shows ReminderDialog2 dialogs and forwards the dialog's confirm or cancel click to
 * optional callbacks. All text-content entry points (confirm, tip, warning, titled) chain into
 * showReminderDialog, filling in a default title, the full-screen flag and color style 0 on the
 * way; showSpannableDialog builds its own dialog for rich text and sets no color style.
 * DialogStyle reaches the dialog only as its ordinal, with null mapped to 0, so the enum's order
 * is part of the contract. unwrapActivity and isActivityAvailable let callers check that the
 * Context's Activity is still alive, since the show methods do no such check themselves.
 */
package com.prinonia.xbd.view.ui.verify.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;

import androidx.annotation.Nullable;

import app.dialog.ReminderDialog2;

public class DialogUtils {

    /**
     * 辅助方法，从Context中逐层解出所属的Activity，找不到时返回null
     */
    @Nullable
    public static Activity unwrapActivity(Context context) {
        // Activity is itself a ContextWrapper, so it must be tested before the wrapper branch or
        // the recursion would unwrap past it.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Peels one wrapper layer per call; for example a theme wrapper around an Activity
        // resolves to that Activity on the second call.
        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        // An application context, or a null argument (null fails both instanceof tests), ends here
        // with null.
        return null;
    }


    /**
     * 辅助方法。判断Context所属的Activity是否可用
     */
    public static boolean isActivityAvailable(Context context) {
        final Activity activity = unwrapActivity(context);
        if (activity == null) {
            return false;
        }
        // False when no Activity could be found, or when it is finishing or already destroyed.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 弹出Dialog 需要传入一个具备特殊样式的Spannable<br>
     *
     * @param context         Activity上下文
     * @param title           标题
     * @param spannableString 自定义的一串富文本Spannable
     * @param cancelText      取消按钮文案
     * @param confirmText     确定按钮文案
     * @param dialogStyle     对话框样式
     * @param confirmCallback 点击确定的回调
     * @param cancelCallback  点击取消的回调
     */
    public static void showSpannableDialog(Context context,
                                           String title,
                                           Spannable spannableString,
                                           String cancelText,
                                           String confirmText,
                                           DialogStyle dialogStyle,
                                           ConfirmCallback confirmCallback,
                                           CancelCallback cancelCallback) {
        // A null style becomes 0, the same value as BLUE_WHITE_CENTER's ordinal; the last argument
        // is the position that showReminderDialog fills with isAllScreenDialog, here fixed to
        // false.
        ReminderDialog2 dialog2 = new ReminderDialog2(
                context,
                dialogStyle == null ? 0 : dialogStyle.ordinal(),
                title,
                spannableString,
                cancelText,
                confirmText,
                false
        );

        // The listener gets one boolean: true goes to the confirm callback, false to the cancel
        // callback, and a null callback means that click runs no caller code.
        dialog2.setOnReminderClickListener(isConfirm -> {
            if (isConfirm){
                if (confirmCallback != null){
                    confirmCallback.onConfirm();
                }
            }
            else {
                if (cancelCallback != null){
                    cancelCallback.onCancel();
                }
            }
        });


        // The listener is attached before showing so that no click can arrive unrouted.
        dialog2.show();
    }

    /**
     * 弹出警告对话框
     *
     * @param context         Activity上下文
     * @param content         内容文案
     * @param cancelText      取消按钮文案
     * @param confirmText     确定按钮文案
     * @param dialogStyle     样式
     * @param confirmCallback 点击确定的回调
     * @param cancelCallback  点击取消的回调
     */
    public static void showConfirmDialog(Context context,
                                         String content,
                                         String cancelText,
                                         String confirmText,
                                         DialogStyle dialogStyle,
                                         ConfirmCallback confirmCallback,
                                         CancelCallback cancelCallback) {
        // A confirm dialog is a warning dialog with the default title that is never full-screen.
        showWarningDialog(context, content, cancelText, confirmText, dialogStyle, confirmCallback, cancelCallback, false);
    }

    /**
     * 弹出警告对话框
     *
     * @param context         Activity上下文
     * @param content         内容文案
     * @param cancelText      取消按钮文案
     * @param confirmText     确定按钮文案
     * @param dialogStyle     样式
     * @param confirmCallback 点击确定的回调
     * @param cancelCallback  点击取消的回调
     */
    public static void showTipDialog(Context context,
                                     String content,
                                     String cancelText,
                                     String confirmText,
                                     DialogStyle dialogStyle,
                                     ConfirmCallback confirmCallback,
                                     CancelCallback cancelCallback) {
        // Same result as showConfirmDialog, with identical arguments.
        showConfirmDialog(context, content, cancelText, confirmText, dialogStyle, confirmCallback, cancelCallback);
    }

    public static void showWarningDialog(Context context,
                                         String content,
                                         String cancelText,
                                         String confirmText,
                                         DialogStyle dialogStyle,
                                         ConfirmCallback confirmCallback,
                                         CancelCallback cancelCallback,
                                         boolean isAllScreenDialog) {
        // The title is fixed to the default reminder text; only the content and buttons come from
        // the caller.
        showDialogWithFlag(context, "温馨提示", content, cancelText, confirmText, dialogStyle, confirmCallback, cancelCallback, isAllScreenDialog);
    }

    /**
     * 弹出标准对话框 需要传入自定义标题
     *
     * @param context         Activity上下文
     * @param title           标题
     * @param content         内容文案
     * @param cancelText      取消按钮文案
     * @param confirmText     确定按钮文案
     * @param dialogStyle     样式
     * @param confirmCallback 点击确定的回调
     * @param cancelCallback  点击取消的回调
     */
    public static void showTitledDialog(Context context,
                                        String title,
                                        String content,
                                        String cancelText,
                                        String confirmText,
                                        DialogStyle dialogStyle,
                                        ConfirmCallback confirmCallback,
                                        CancelCallback cancelCallback) {
        // Unlike the warning path, the caller chooses the title, and the full-screen flag is
        // always false.
        showDialogWithFlag(context, title, content, cancelText, confirmText, dialogStyle, confirmCallback, cancelCallback, false);
    }

    /**
     * 以默认颜色样式显示对话框
     */
    private static void showDialogWithFlag(Context context,
                                           String title,
                                           String content,
                                           String cancelText,
                                           String confirmText,
                                           DialogStyle dialogStyle,
                                           ConfirmCallback confirmCallback,
                                           CancelCallback cancelCallback,
                                           boolean isAllScreenDialog) {
        // Color style 0 is the default passed for every text dialog that doesn't call
        // showReminderDialog directly.
        showReminderDialog(context, title, content, cancelText, confirmText, dialogStyle, confirmCallback, cancelCallback, isAllScreenDialog, 0);
    }

    /**
     * 最终显示对话框方法
     */
    public static void showReminderDialog(Context context,
                                          String title,
                                          String content,
                                          String cancelText,
                                          String confirmText,
                                          DialogStyle dialogStyle,
                                          ConfirmCallback confirmCallback,
                                          CancelCallback cancelCallback,
                                          boolean isAllScreenDialog,int mColorStyle) {
        // The style ordinal is passed straight through: for example WHITE_BLUE_LEFT arrives as 3,
        // and null arrives as 0.
        ReminderDialog2 dialog2 = new ReminderDialog2(
                context,
                dialogStyle == null ? 0 : dialogStyle.ordinal(),
                title,
                content,
                cancelText,
                confirmText,
                isAllScreenDialog
        );
        // The color style is set after construction but before show, so it takes effect on the
        // first display.
        dialog2.setColorStyle(mColorStyle);

        // Same routing as the spannable dialog: true means confirm, false means cancel, and null
        // callbacks are skipped.
        dialog2.setOnReminderClickListener(isConfirm -> {
            if (isConfirm){
                if (confirmCallback != null){
                    confirmCallback.onConfirm();
                }
            }
            else {
                if (cancelCallback != null){
                    cancelCallback.onCancel();
                }
            }
        });


        dialog2.show();
    }

    /**
     * Invoked from the dialog's click listener when the confirm side is pressed.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Invoked from the dialog's click listener when the cancel side is pressed.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * 目前已有的样式
     */
    public enum DialogStyle {
        /**
         * The dialog receives these as ordinals 0 to 3 in this order, so inserting or reordering
         * constants changes which style existing callers get.
         */
        BLUE_WHITE_CENTER, //蓝色在前 白色在后 居中
        WHITE_BLUE_CENTER, //白色在前 蓝色在后 居中
        BLUE_WHITE_LEFT,//蓝色在前 白色在后 居左
        WHITE_BLUE_LEFT,//白色在前 蓝色在后 居左
    }
}
