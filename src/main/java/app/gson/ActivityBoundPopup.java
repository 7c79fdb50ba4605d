/*
 * Ties a popup window to the Activity found behind its Context, so the popup closes itself when
 * that Activity is destroyed. The constructor registers an application-wide lifecycle callback,
 * and dismiss() removes it again. This keeps the callback and the Activity reference alive only
 * while the popup is in use.
 */
package app.gson;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

public class ActivityBoundPopup extends PopupWindow {

    private Activity anchorActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ActivityBoundPopup(Context context) {
        super(context);
        attachToActivity(context);
    }

    /**
     * If the context does not unwrap to an Activity, no callback is registered and the popup acts
     * as a plain PopupWindow.
     */
    private void attachToActivity(Context context) {
        Activity anchor = DialogUtils.unwrapActivity(context);
        if (anchor != null) {
            this.anchorActivity = anchor;
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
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
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                }
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // The callback is registered on the whole Application, so it sees every
                    // Activity's destruction; only the anchor's own destruction closes the popup.
                    if (anchor == activity) {
                        ActivityBoundPopup.this.dismiss();
                    }
                }
            };
            anchor.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Both fields are nulled after unregistering. A second dismiss(), such as a manual one
        // after the lifecycle-driven one, then skips unregistering and only repeats
        // super.dismiss().
        if (lifecycleCallbacks != null && anchorActivity != null) {
            anchorActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
            anchorActivity = null;
        }
    }
}
