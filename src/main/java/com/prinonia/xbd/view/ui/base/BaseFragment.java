/*
 * Supplies a base for the app's fragments that builds the view once in onCreate instead of
 * onCreateView. createRootView builds rootView, ButterKnife binds it, and initCommon,
 * initListeners and initData run. onCreateView then returns that same rootView after detaching it
 * from any old parent. The overridden lifecycle callbacks forward to an optional presenter, and
 * onStop also calls onPageStop. One LoadingDialog and one Toast are reused, and the same toast
 * text repeated within two seconds is dropped.
 */
package com.prinonia.xbd.view.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import core.common.base.util.ActivityHelper;
import app.dialog.LoadingDialog;
import app.main.core.ui.base.mvp.LifecycleView;
import app.main.core.ui.base.mvp.BaseView;
import core.common.base.ui.framework.delegate.ActivityLifecycleDelegate;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

/**
 * Lifecycle events for binding streams come from RxFragment, so no event subject is kept here.
 */
public abstract class BaseFragment extends RxFragment implements BaseView, LifecycleView<FragmentEvent> {
    public Context mContext;
    /**
     * Built once in onCreate and returned by every onCreateView, so it outlives each
     * onDestroyView.
     */
    public View rootView;
    public Unbinder unbinder;
    /**
     * Forwarded to only when non-null, so setPresenter must run before onCreate for
     * presenter.onCreate to be called.
     */
    public ActivityLifecycleDelegate presenter;
    private Toast toast;
    private StringBuilder toastBuffer = null;
    private long lastToastTime = 0;
    public LoadingDialog loadingDialog;
    /**
     * Set true in onCreate and onResume and false only in onSaveInstanceState.
     */
    private boolean resumed;

    /**
     * The dialog is built once with the context at the first call; later calls change only the
     * message and flags. Unlike the activity base, there is no finishing check here.
     */
    @Override
    public void showLoading(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), message);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingCanceled();
                }
            });
        } else {
            loadingDialog.setMessage(message);
        }

        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // dismiss rather than cancel, so onLoadingCanceled is not triggered.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from onCreate once the fragment has an activity; the returned view is bound by
     * ButterKnife.
     */
    public abstract View createRootView();

    public void initData() {
    }

    public void initCommon() {

    }

    public boolean isActive() {
        return resumed;
    }

    public void initListeners() {
    }

    /**
     * False until onCreate has built the view, and it stays false when onCreate returned early for
     * want of an activity.
     */
    public boolean hasRootView() {
        return rootView != null;
    }

    /**
     * The activity the fragment is attached to; null before attach and after detach.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    public Activity getAttachedActivity() {
        return getActivity();
    }

    /**
     * Called from onDestroy while the page's presenter still exists: the page cancels its pending
     * requests here.
     */
    public void cancelRequest() {
    }

    public void setPresenter(ActivityLifecycleDelegate presenter) {
        this.presenter = presenter;
    }

    /**
     * Order: presenter.onCreate runs before the view exists, then the view is built and bound,
     * then initCommon, initListeners and initData run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        ActivityHelper.init(getActivity());
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
        mContext = getActivity();
        // Without an activity no view is built and no init hook runs.
        if (mContext == null) {
            return;
        }
        rootView = createRootView();
        unbinder = ButterKnife.bind(this, rootView);
        initCommon();
        initListeners();
        initData();
    }

    /**
     * rootView was built in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.onCreateView(inflater, container, savedInstanceState);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // When the view is recreated, for example on return from the back stack, rootView is still
        // a child of the old container. Android refuses to add a view that already has a parent,
        // so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (presenter != null) {
            presenter.onAttach(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, by which point RxFragment has emitted DESTROY to bound
        // streams.
        cancelRequest();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        // Runs after the presenter has been told to stop.
        onPageStop();
    }

    /**
     * Called when the page stops being shown (from onStop); pages end their tracking or requests
     * here.
     */
    public void onPageStop() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onLoadingCanceled() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        resumed = false;
    }

    /**
     * Shares toastBuffer and lastToastTime with the other toast methods, so suppression spans all
     * four. Example: "A" at t=0 is shown and "A" at t=1500 ms is dropped.
     */
    @Override
    public void showGravityToast(String content, int gravity) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), content) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(content);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            String message = toastBuffer.toString();
            // Empty text stops after the old toast is cancelled, so nothing new is shown.
            if (StringUtils.isEmpty(message)) {
                return;
            }

            toast = ToastUtils.create(getActivity(), message);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }

    }

    /**
     * Same repeat check and replacement as showToast, with Toast.LENGTH_LONG.
     */
    @Override
    public void showLongToast(String message) {

        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), message) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            toast = ToastUtils.createWithDuration(getContext(), toastBuffer.toString(), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Same repeat check and replacement as showToast, built with ToastUtils.createStyled.
     */
    @Override
    public void showStyledToast(String content) {

        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), content) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(content);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            toast = ToastUtils.createStyled(getContext(), toastBuffer.toString());
            toast.show();
        }

    }

    /**
     * Drops a message equal to the last shown one within 2000 ms; otherwise cancels any toast on
     * screen and shows a new one.
     */
    @Override
    public void showToast(String content) {

        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        if (StringUtils.isEqual(toastBuffer.toString(), content) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(content);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            toast = ToastUtils.create(getContext(), toastBuffer.toString());
            toast.show();
        }

    }
}
