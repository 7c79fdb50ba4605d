/*
 * Keeps one process-wide checker that posts to open/config, reads the download info from the
 * returned config, and offers an update dialog when the advertised Android version is newer than
 * the installed build. getInstance must first be called with an Activity, because checks and
 * dialogs need a live, non-finishing one; without it every check returns silently. A found update
 * is parked in pendingUrl/pendingVersion. If the app is in the background it waits there until
 * appForeground shows it, and showUpdate clears it so it appears once. Manual and automatic checks
 * differ only in the toasts shown for "no update" and for errors.
 */
package com.prinonia.xbd.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import java.lang.ref.WeakReference;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;

/**
 * 检查更新. Reads downInfo from open/config and, when its android_version is newer than this
 * build, offers to open app_download_url. checkUpdate runs at start and stays silent when there is
 * nothing new; WebCheckUpdate (settings, web page) also says "已是最新版本". The offer waits while the
 * app is in the background (appBackground / appForeground).
 */
public class AppUpdateManager {

    private static AppUpdateManager instance;

    /**
     * Held weakly so the singleton does not keep a destroyed activity alive. Each getInstance call
     * that passes an Activity replaces it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Starts true, so a check that finishes before any lifecycle call shows its offer at once.
     */
    private boolean foreground = true;
    /**
     * When non-null, an offer is waiting for the foreground. It is set together with
     * pendingVersion and cleared together with it in showUpdate.
     */
    private String pendingUrl;
    private String pendingVersion;

    private AppUpdateManager() {
    }

    /**
     * The activity given last is the one the offer is shown on.
     */
    public static synchronized AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        // A non-Activity context, such as the application, leaves the previously stored activity
        // in place.
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    public void checkUpdate() {
        requestVersion(false);
    }

    public void WebCheckUpdate() {
        requestVersion(true);
    }

    public void appForeground() {
        foreground = true;
        if (pendingUrl != null) {
            showUpdate(pendingVersion, pendingUrl);
        }
    }

    public void appBackground() {
        foreground = false;
    }

    private Activity getActivity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        // A finishing activity counts as absent, so no request, dialog or toast is attached to a
        // closing window.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    private void requestVersion(final boolean manual) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Cancels an earlier check still in flight under the same tag, so only the latest response
        // is acted on.
        HttpRequest.cancelByTag("open/config/update");
        HttpSubscriber<HttpConfigResult> subscriber = new HttpSubscriber<HttpConfigResult>(activity) {
            @Override
            public HttpConfigResult parseData(String json) {
                // An empty body gives null data, which showResult treats as "no update".
                return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HttpConfigResult.class);
            }

            @Override
            public void showResult(HttpResult<HttpConfigResult> result) {
                HttpConfigResult.DownInfo downInfo = null;
                if (result != null && result.isSuccessfully() && result.getData() != null
                        && result.getData().getConfig() != null) {
                    downInfo = result.getData().getConfig().getDownInfo();
                }
                // A download URL is required as well as a newer version. Without one, a manual
                // check still reports "已是最新版本".
                if (downInfo != null && !TextUtils.isEmpty(downInfo.getApp_download_url())
                        && isNewer(downInfo.getAndroid_version(), activity)) {
                    pendingVersion = downInfo.getAndroid_version();
                    pendingUrl = downInfo.getApp_download_url();
                    // In the background the offer is only stored; appForeground replays it later.
                    if (foreground) {
                        showUpdate(pendingVersion, pendingUrl);
                    }
                } else if (manual) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showError(int code, String msg) {
                // Automatic checks swallow errors without any message.
                if (manual) {
                    Toast.makeText(activity, TextUtils.isEmpty(msg) ? "检查更新失败" : msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccessView() {
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setPath("open/config")
                .setPost()
                .setTag("open/config/update")
                .build()
                .execute(subscriber);
    }

    /**
     * A plain number is compared with the versionCode, anything else part by part with the
     * versionName ("5.10.1" is newer than "5.9").
     */
    static boolean isNewer(String remote, Context context) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Worked example: remote "5.10.1" against versionName "5.9" splits into [5,10,1] and
        // [5,9]. Index 0 is equal, and at index 1, 10 > 9, so the result is true. Missing parts
        // count as 0, so "5.9.0" against "5.9" is false.
        remote = remote.trim();
        // An all-digit value is compared with versionCode: "120" against 118 is newer.
        if (remote.matches("\\d+")) {
            return Long.parseLong(remote) > info.versionCode;
        }
        // Every character except digits and dots is dropped first, so "v5.10" becomes "5.10".
        String[] r = remote.replaceAll("[^0-9.]", "").split("\\.");
        String[] l = (info.versionName == null ? "" : info.versionName).replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            // An empty part, such as the middle one in "5..1", counts as 0.
            long a = i < r.length && !r[i].isEmpty() ? Long.parseLong(r[i]) : 0;
            long b = i < l.length && !l[i].isEmpty() ? Long.parseLong(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // All parts equal means the remote version is not newer.
        return false;
    }

    private void showUpdate(String version, final String url) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Cleared before the dialog opens, so a later appForeground does not show it again.
        // Choosing "以后再说" drops the offer until the next check finds it.
        pendingUrl = null;
        pendingVersion = null;
        new MessageDialog(activity).showMessage("发现新版本", "新版本 " + version + " 已发布，是否立即更新？", "以后再说", "立即更新",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        // Hands the URL to whichever app handles ACTION_VIEW. NEW_TASK lets the
                        // viewer start in its own task.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }, null, null);
    }
}
