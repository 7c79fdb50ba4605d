// Stand-in for XXPermissions (not served by the registry): the headless fragment that runs one request. It opens
// the settings page of each special permission that is missing, asks the system for the others
// (Fragment.requestPermissions), then reports the granted and the denied ones through the interceptor and removes
// itself. In page mode it opens the app's settings page and, back from it, tells the page callback the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1025;

    private List<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private final List<String> specialsLeft = new ArrayList<>();
    private boolean started;

    public static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                                    OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        fragment.callback = callback;
        fragment.attach(activity);
    }

    static void beginPage(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.pageCallback = callback;
        fragment.attach(activity);
    }

    private void attach(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getFragmentManager().beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    private void detach() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) {
            return;
        }
        started = true;
        if (permissions == null) {
            // Re-created by the system without its request: nothing to run.
            detach();
            return;
        }
        if (pageCallback != null) {
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), permissions), REQUEST_CODE);
            return;
        }
        for (String p : permissions) {
            if (XXPermissions.isSpecial(p) && !XXPermissions.granted(getActivity(), p)) {
                specialsLeft.add(p);
            }
        }
        next();
    }

    /** The next special permission's page, or else the system request of the ordinary ones. */
    private void next() {
        if (!specialsLeft.isEmpty()) {
            String p = specialsLeft.remove(0);
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), Collections.singletonList(p)),
                    REQUEST_CODE);
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (!XXPermissions.isSpecial(p) && !XXPermissions.granted(getActivity(), p)) {
                ask.add(p);
            }
        }
        if (ask.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishRequest();
        } else {
            requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (pageCallback != null) {
            OnPermissionPageCallback page = pageCallback;
            boolean granted = XXPermissions.isGranted(getActivity(), permissions);
            detach();
            if (granted) {
                page.onGranted();
            } else {
                page.onDenied();
            }
            return;
        }
        next();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            finishRequest();
        }
    }

    private void finishRequest() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String p : permissions) {
            if (XXPermissions.granted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (!XXPermissions.isSpecial(p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.shouldShowRequestPermissionRationale(p)) {
                    doNotAskAgain = true;
                }
            }
        }
        detach();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }
}
