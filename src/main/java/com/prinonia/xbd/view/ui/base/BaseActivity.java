/*
 * Supplies a base for the app's screens. onCreate sets the layout from getLayoutId, binds views,
 * then runs initCommon, initView, initData and initEvents in that order. Each lifecycle callback
 * forwards to an optional presenter and pushes an ActivityEvent into a BehaviorSubject, which
 * bindToLifecycle and bindUntilEvent use to end Rx streams. One LoadingDialog and one Toast are
 * reused across calls, and the same toast text repeated within two seconds is dropped. Static
 * helpers keep the current account, sign time and uid in SpHelper, and saveLoginResult rewrites
 * the LitePal user, notice and setting rows after a login. The screen registers with EventBus on
 * resume and finishes when a PostMessageEvent with ACTIVITY_FINISH arrives.
 */
package com.prinonia.xbd.view.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ConfigLoadingDialog;
import com.prinonia.xbd.view.ui.notice.user.LoginActivity;
import com.prinonia.xbd.view.ui.notice.user.VerifyCodeLoginActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.PostMessageEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import core.common.base.util.ActivityHelper;
import app.util.LogUploader;
import app.util.SpHelper;
import app.dialog.LoadingDialog;
import app.http.HttpRequest;
import core.common.base.ui.framework.delegate.ActivityLifecycleDelegate;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import app.main.core.ui.base.mvp.LifecycleView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent>, LifecycleView<ActivityEvent> {

    /**
     * Assigned in onCreate right after setContentView, so it is null in anything the presenter's
     * onCreate runs.
     */
    public Context mContext;
    /**
     * Forwarded to only when non-null at each callback, so setPresenter must run before
     * super.onCreate for presenter.onCreate to be called.
     */
    public ActivityLifecycleDelegate presenter;
    public Unbinder unbinder;
    /**
     * Created on the first showLoading and reused afterwards; onDestroy cancels it and sets it to
     * null.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set by subclasses; this class only cancels it in onDestroy if it is showing, then clears it.
     */
    public ConfigLoadingDialog configLoadingDialog;
    /**
     * The toast on screen, if any; each new toast cancels it first so messages replace one another
     * instead of queuing.
     */
    private Toast toast;
    /**
     * Holds the text of the last toast shown, compared against the next message to suppress
     * repeats.
     */
    private StringBuilder toastBuffer;
    /**
     * Time in milliseconds of the last toast that passed the repeat check; dropped calls do not
     * move it.
     */
    private long lastToastTime = 0;
    /**
     * A BehaviorSubject replays its latest event, so bindActivity can see the current state at
     * subscribe time. onDestroy also reads getValue to find which events onPause and onStop held
     * back.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public static final int REQUEST_CODE_FIRST = 101;
    public static final int REQUEST_CODE_SECOND = 102;
    public static final int REQUEST_CODE_THIRD = 103;

    /**
     * Set true in onCreate and onResume and false only in onSaveInstanceState; onPause leaves it
     * unchanged.
     */
    private boolean resumed;


    /**
     * saveLoginResult calls onSuccess when the user info was stored and onFailure when it was not.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();

        void onProcessing();
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the subject as a plain Observable so callers cannot push events into it.
        return lifecycleSubject.hide();
    }

    @Override
    public void showLoading(String message, boolean isCanceledOnTouchOutside, boolean isBack) {
        // A finishing screen gets no dialog.
        if (isFinishing()) {
            return;
        }
        // The dialog and its cancel listener are made once; later calls only change the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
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
            // The two flags decide whether an outside touch or the back key can cancel the dialog;
            // a cancel reaches onLoadingCanceled.
            loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            loadingDialog.setCancelable(isBack);
            loadingDialog.show();
        }

    }

    /**
     * Hook for subclasses, run when the loading dialog is cancelled, including the cancel in
     * onDestroy while it is showing.
     */
    @Override
    public void onLoadingCanceled() {

    }

    @Override
    public void hideLoading() {
        if (isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // dismiss rather than cancel, so hiding the dialog here does not trigger
            // onLoadingCanceled.
            loadingDialog.dismiss();
        }
    }

    public static void startLoginActivity(Activity activity) {
        startLoginActivityWithFinish(activity, false);
    }

    /**
     * The "login_type" preference picks the screen: true opens LoginActivity, false or absent
     * opens VerifyCodeLoginActivity. With isFinish the caller closes after starting it.
     */
    public static void startLoginActivityWithFinish(Activity activity, boolean isFinish) {
        Class loginClazz;
        if (SpHelper.getInstance().getBoolean("login_type", false)) {
            loginClazz = LoginActivity.class;
        } else {
            loginClazz = VerifyCodeLoginActivity.class;
        }

        Intent loginIntent = new Intent(activity, loginClazz);
        activity.startActivity(loginIntent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * True only when v is an EditText and the touch lies outside or exactly on the edge of its
     * rectangle in window coordinates. Any other focus, including null, gives false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location 位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons count the edges as outside. Example: field at left 100 with width
            // 200 gives right 300. A touch at x=150 is inside, and x=100 or x=300 is outside.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    /**
     * On API 23+ this sets a white status bar with dark icons. Below API 23 it does nothing.
     */
    public void setLightStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // only the light status bar flag is set, keeping the layout fullscreen/stable flags if present
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // A layout-fullscreen bit that was already set survives. Every
            // other bit previously in the visibility flags is dropped by the set below.
            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // The stable-layout bit is kept as well when already set, in addition to the
            // fullscreen bit.
            if ((systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * On API 21+ content is laid out under a transparent status bar. Older versions fall back to a
     * translucent status bar and no title.
     */
    public void setTransparentStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The fullscreen and stable flags here are the ones setLightStatusBar keeps, so
            // calling it afterwards keeps the layout under the bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // requestWindowFeature only works before content is added, and onCreate adds it
            // through setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Shares toastBuffer and lastToastTime with the other toast methods, so repeat suppression
     * applies across all four. Example: showToast("A") followed within two seconds by
     * showGravityToast("A") is dropped.
     */
    @Override
    public void showGravityToast(String message, int gravity) {
        if (toastBuffer == null) {
            toastBuffer = new StringBuilder();
        }
        // Example: "Saved" at t=0 is shown, "Saved" at t=1500 ms is dropped, and "Saved" at t=2500
        // ms is shown again.
        if (StringUtils.isEqual(toastBuffer.toString(), message) && System.currentTimeMillis() - lastToastTime < 2000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        toastBuffer.delete(0, toastBuffer.length());
        toastBuffer.append(message);
        if (toast != null) {
            // Cancelling first makes the new toast replace the old one at once.
            toast.cancel();
            toast = null;
        }

        if (toast == null) {
            String messages = toastBuffer.toString();
            // Empty text stops after the old toast is cancelled, so it clears the screen without
            // showing anything.
            if (StringUtils.isEmpty(messages)) {
                return;
            }
            toast = ToastUtils.create(this, messages);
            toast.setGravity(gravity, 0, 0);
            toast.show();

        }
    }

    /**
     * Same repeat check and replacement as showToast, built with ToastUtils.createStyled and with
     * no empty-text check.
     */
    @Override
    public void showStyledToast(String message) {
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
            toast = ToastUtils.createStyled(this, toastBuffer.toString());
            toast.show();
        }
    }

    /**
     * Drops a message equal to the last shown one within 2000 ms; otherwise cancels any toast on
     * screen and shows a new one.
     */
    @Override
    public void showToast(String message) {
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

            toast = ToastUtils.create(this, toastBuffer.toString());

            toast.show();


        }
    }

    /**
     * Same rules as showToast, with Toast.LENGTH_LONG.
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
            toast = ToastUtils.createWithDuration(this, toastBuffer.toString(), Toast.LENGTH_LONG);
            toast.show();
        }

    }

    public void setPresenter(ActivityLifecycleDelegate presenter) {
        this.presenter = presenter;
    }

    /**
     * Reflects the resumed flag: true from onCreate or onResume until onSaveInstanceState.
     */
    public boolean isActive() {
        return resumed;
    }

    /**
     * Notice settings are always wiped and rewritten. User and setting rows are wiped only when
     * the returned uid is non-empty and differs from the stored current uid. Example: stored ""
     * and returned "42" wipes them, while returned "" keeps them. The old setting row's scan,
     * shelf and numbering options are carried into the new row.
     */
    public void saveLoginResult(HttpUserResult result, boolean isRefresh, final ResultCallback callback, UpdateOrDeleteCallback callback1) {
        LitePal.deleteAll(NoticeSettingLitepal.class);

        // Reads "user_current_uid" from SpHelper; this method never writes it, so it changes only
        // through setCurrentUid.
        String currentUid = BaseActivity.getCurrentUid();
        SettingLitepal oldSettingLitepal = null;
        // 切换账号重置userInfo
        boolean newAccount;
        if (TextUtils.isEmpty(result.getUid())) {
            newAccount = false;
        } else {
            newAccount = !result.getUid().equals(currentUid);
        }
        if (newAccount) {
            LitePal.deleteAll(UserInfoLitepal.class);
            // Read before the delete so the device-side options can be copied into the row created
            // below.
            oldSettingLitepal = LitePal.findFirst(SettingLitepal.class);
            LitePal.deleteAll(SettingLitepal.class);
        }

        if (result.getNotice_setting() != null) {
            new NoticeSettingLitepal().copyNotice(result.getNotice_setting());
        }

        // The boolean from copyUserInfo picks success or failure. On failure the deletions above
        // have already happened and no setting row is written.
        boolean updateInfoSuccess = new UserInfoLitepal().copyUserInfo(result.getInfo());
        if (updateInfoSuccess) {
            SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
            // Saved first so the row exists in storage for updateAsync to target by its base id.
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
                settingLitepal.save();
            }
            if (oldSettingLitepal != null) {
                settingLitepal.setScanMobile(oldSettingLitepal.isScanMobile());
                settingLitepal.setShelfNumber(oldSettingLitepal.getShelfNumber());
                settingLitepal.setNumbering(oldSettingLitepal.getNumbering());
            }
            settingLitepal.setAccountType(result.getAccountType());
            settingLitepal.setToken(result.getToken());
            settingLitepal.setUid(result.getUid());
            if (callback1 != null) {
                // updateAsync runs in the background, so callback.onSuccess below can fire before
                // the update finishes; callback1 is the way to learn when it has.
                settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(callback1);
            } else {
                settingLitepal.updateAsync(settingLitepal.getBaseId());
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Init hooks run from onCreate after views are bound, in the order initCommon, initView,
     * initData, initEvents.
     */
    public void initCommon() {
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * Last of the init hooks, after initData: screens set their listeners here.
     */
    public void initEvents() {
    }


    /**
     * Hook run after a touch outside the focused EditText has hidden the keyboard and cleared
     * focus.
     */
    public void onTouchOutsideEditText() {

    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    public abstract int getLayoutId();


    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Each stream ends at the event that closes the one current at subscribe time, as
        // RxLifecycleAndroid pairs them. A stream subscribed while resumed ends only on PAUSE, and
        // onPause emits PAUSE only when finishing or while no "send/sendIndex" request runs.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * A stream bound to PAUSE or STOP can outlive a pause while "send/sendIndex" runs, because
     * those events are then held back until onDestroy.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * On ACTION_DOWN this hides the keyboard when the focused EditText is touched outside, then
     * dispatches normally. Other actions go to the window's views and fall back to onTouchEvent
     * when none consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                // 收起键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden, focus cleared and the hook called only when the input
                // method service is available.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // Focus is read again after the keyboard call and may be null.
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        view1.clearFocus();
                    }
                    onTouchOutsideEditText();
                }

            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: presenter.onCreate runs before the layout is set, ButterKnife binds only
        // after setContentView, and the init hooks run once views are bound.
        super.onCreate(savedInstanceState);
        resumed = true;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        ActivityHelper.init(this);
        // Every screen built on this class keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
        setContentView(getLayoutId());
        mContext = this;
        unbinder = ButterKnife.bind(BaseActivity.this);
        initCommon();
        initView();
        initData();
        initEvents();
        // Entry log with the screen's simple class name, paired with the exit log in onDestroy.
        LogUploader.logMessage("进入页面" + getClass().getSimpleName(), Enums.LogType.BEHAVIOR);
    }

    @Override
    public void onStart() {
        super.onStart();
        // START is emitted after super.onStart.
        lifecycleSubject.onNext(ActivityEvent.START);
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        if (presenter != null) {
            presenter.onResume();
        }
        // The check avoids a second registration on each resume, which EventBus rejects with an
        // exception. Nothing unregisters in onPause, so registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // PAUSE is emitted only when finishing or while no request tagged "send/sendIndex" is
        // running. Otherwise a plain pause ends no bound stream.
        if (isFinishing() || HttpRequest.isIdle("send/sendIndex")) {
            lifecycleSubject.onNext(ActivityEvent.PAUSE);

        }
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {

        // Same condition as onPause. A STOP held back here is emitted in onDestroy.
        if (isFinishing() || HttpRequest.isIdle("send/sendIndex")) {
            lifecycleSubject.onNext(ActivityEvent.STOP);
        }
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        resumed = false;
    }

    @Override
    public void onDestroy() {
        // Emitted first so bound streams end before the dialogs, presenter and bindings are
        // released. PAUSE and STOP that onPause and onStop held back are emitted here first.
        ActivityEvent lastEvent = lifecycleSubject.getValue();
        // Example: leaving while "send/sendIndex" runs leaves the subject at RESUME, so PAUSE,
        // STOP and DESTROY are all emitted here. A subject at PAUSE gets STOP and DESTROY, and one
        // at STOP gets only DESTROY.
        if (lastEvent == ActivityEvent.RESUME) {
            lifecycleSubject.onNext(ActivityEvent.PAUSE);
        }
        if (lastEvent != ActivityEvent.STOP) {
            lifecycleSubject.onNext(ActivityEvent.STOP);
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        cancelRequest();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                // cancel, not dismiss, so onLoadingCanceled still runs if the dialog was showing.
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        if (configLoadingDialog != null) {
            if (configLoadingDialog.isShowing()) {
                configLoadingDialog.cancel();
            }
            configLoadingDialog = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so later callbacks skip it.
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Undoes the registration made in onResume; a screen destroyed before its first resume was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUploader.logMessage("离开页面" + getClass().getSimpleName(), Enums.LogType.BEHAVIOR);
        // The framework's onDestroy runs last, after all cleanup above.
        super.onDestroy();
    }


    /**
     * Called from onDestroy while the screen's presenter still exists: the screen cancels its
     * pending requests here.
     */
    public void cancelRequest() {
    }

    public void onMessage2(Object message) {
    }

    /**
     * Registration lasts from first resume to destroy. So ACTIVITY_FINISH finishes every live
     * BaseActivity that has resumed at least once, not only the visible one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostMessageEvent event) {
        // The isFinishing check stops a screen already closing from being finished again; the
        // dialog is cancelled before finishing.
        if (event != null) {
            if (event.getWhat() == Constant.ACTIVITY_FINISH) {
                if (!isFinishing()) {
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    finish();
                }
            }
        }
    }

    public static String getCurrentAccount() {
        SpHelper spHelper = SpHelper.getInstance();
        // Returns "" when the key is absent.
        return spHelper.contains("user_account_current") ? spHelper.getString("user_account_current") : "";
    }

    public static String getSignTime() {
        SpHelper spHelper = SpHelper.getInstance();
        // Returns "" when the key is absent.
        return spHelper.contains("user_sign_time") ? spHelper.getString("user_sign_time") : "";
    }


    /**
     * Removes the key only when it is present.
     */
    public static void clearCurrentAccount() {
        SpHelper spHelper = SpHelper.getInstance();
        if (spHelper.contains("user_account_current")) {
            spHelper.remove("user_account_current", true);
        }
    }

    public static void clearSignTime() {
        SpHelper spHelper = SpHelper.getInstance();
        if (spHelper.contains("user_sign_time")) {
            spHelper.remove("user_sign_time", true);
        }
    }

    public static void setCurrentAccount(String account) {
        SpHelper.getInstance().putString("user_account_current", account);
    }

    public static void setSignTime(String time) {
        SpHelper.getInstance().putString("user_sign_time", time);
    }

    public static void setCurrentUid(String uid) {
        SpHelper.getInstance().putString("user_current_uid", uid);
    }

    public static String getCurrentUid() {
        SpHelper spHelper = SpHelper.getInstance();
        // Returns "" when no uid has been stored, which saveLoginResult then compares against the
        // returned uid.
        return spHelper.contains("user_current_uid") ? spHelper.getString("user_current_uid") : "";
    }

    public static void clearCurrentUid() {
        SpHelper spHelper = SpHelper.getInstance();
        if (spHelper.contains("user_current_uid")) {
            spHelper.remove("user_current_uid", true);
        }
    }

    /**
     * Deletes scan_ticket.jpg and scan_ticket_2.jpg from the app's external Pictures directory. It
     * does nothing when that directory is unavailable and ignores whether each delete succeeded.
     */
    public void deleteScanTicketImages() {
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir != null) {
            String pictureDirPath = externalFilesDir.getAbsolutePath();
            File file = new File(pictureDirPath + "/scan_ticket.jpg");
            if (file.exists()) {
                file.delete();
            }
            File file1 = new File(pictureDirPath + "/scan_ticket_2.jpg");
            if (file1.exists()) {
                file1.delete();
            }
        }
    }
}
