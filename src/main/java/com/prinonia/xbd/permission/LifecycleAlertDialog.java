/*
 * Builds AlertDialogs that dismiss themselves when the Activity hosting them is destroyed.
 * SafeBuilder.create lets the normal builder make the dialog, then resolves the host Activity from
 * the dialog's context and registers an application-wide lifecycle callback that dismisses the
 * dialog once that exact Activity is destroyed. Dismissing the dialog unregisters the callback
 * again, so the hook lasts only as long as the dialog.
 */
package com.prinonia.xbd.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

public class LifecycleAlertDialog extends AlertDialog {
    public LifecycleAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LifecycleAlertDialog(@NonNull Context context) {
        // Theme id 0 lets AlertDialog resolve the alert theme from the context.
        this(context, 0);
    }

    public LifecycleAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class SafeBuilder extends Builder {
        /**
         * Host Activity and its registered callback, kept so onDialogDismiss can unregister
         * through the same Application; both are null before create and after dismissal.
         */
        private Activity activity;
        private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
        public SafeBuilder(@NonNull Context context) {
            super(context);
        }

        public SafeBuilder(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        @NonNull
        @Override
        public AlertDialog create() {
            final AlertDialog dialog = super.create();
            // 关键：根据动态创建的AlertDialog，获取真实的宿主Activity的引用
            attachDismissListener(dialog);
            return dialog;
        }

        private void attachDismissListener(AlertDialog dialog) {
            // If the context does not unwrap to an Activity, nothing is registered and the dialog
            // behaves like a plain AlertDialog.
            final Activity target = DialogUtils.unwrapActivity(dialog.getContext());
            if (target != null) {
                this.activity = target;
                //关联当前Activity的生命周期，当前宿主销毁时，对应的AlertDialog也销毁
                this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        // The callback is registered on the Application and so hears every
                        // Activity's destruction; the identity check keeps other Activities from
                        // closing this dialog.
                        if (target == activity) {
                            dialog.dismiss();
                        }
                    }
                };
                // The dismiss listener set next is what unregisters this callback; without it the
                // Application would keep referencing the Activity and dialog after the dialog
                // closes.
                target.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                dialog.setOnDismissListener(di -> onDialogDismiss(di));
            }
        }

        private void onDialogDismiss(DialogInterface di) {
            // 当前SafeBuilder创建的AlertDialog消失的时候，取消定生命周期的监听
            if (lifecycleCallbacks != null && activity != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
                activity = null;
            }
        }
    }
}
