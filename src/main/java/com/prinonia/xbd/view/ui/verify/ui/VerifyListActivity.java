/*
 * Drives a verification list screen that shows a role-verification status and a real-name entry.
 * On start it loads the role info once, and it fetches the real-name page on resume and after
 * polling stops. Tapping an enabled real-name entry either opens AuthLauncher's notice or shows a
 * reminder dialog that creates an auth record and opens the Alipay app. When the activity is
 * re-entered with a matching return intent, it polls the query endpoint every 2 s for up to 30 s.
 * The fields verifyInfo, newAuthPage, outRegisterId, querying and queryStartTime carry state
 * between these calls.
 */
package com.prinonia.xbd.view.ui.verify.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpCreateAlipayAuthResult;
import com.prinonia.xbd.view.ui.post.bean.HttpNewAuthPageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpQueryAlipayAuthResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyInfoResult;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import app.verify.AuthLauncher;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.ui.authstatus.AuthStatusUtil;
import app.util.media.VerifyImageUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VerifyListActivity extends BaseActivity {
    /**
     * Used both for VerifyRoleActivity and for AuthLauncher.showRealNameNotice; any result
     * carrying this code reloads the role info in onActivityResult.
     */
    public static final int REQUEST_CODE_VERIFY = 400;
    public static final String EXTRA_VERIFY_INFO = "INTENT_KEY_VERIFY_INFO";

    /**
     * Set as the target package of the ACTION_VIEW intent in launchAlipay, so only that app can
     * resolve the URL.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * These bound fields are assigned directly by VerifyListActivity_ViewBinding, so they cannot
     * be private.
     */
    @BindView(R.id.cl_alipay)
    public View alipayEntrance;

    @BindView(R.id.iv_alipay)
    public ImageView alipayIcon;

    @BindView(R.id.tv_title_alipay)
    public TextView alipayTitle;

    @BindView(R.id.tv_subtitle_alipay)
    public TextView alipaySubtitle;

    @BindView(R.id.tv_status_alipay)
    public TextView alipayStatus;

    @BindView(R.id.pb_status_alipay)
    public ProgressBar alipayProgress;

    @BindView(R.id.iv_next_alipay)
    public View alipayNext;

    @BindView(R.id.tv_status_role)
    public TextView roleStatus;

    @BindView(R.id.tv_other_auth)
    public TextView otherAuthEntrance;

    /**
     * Null until the first successful userAuth/all response, and passed as-is to
     * VerifyRoleActivity.
     */
    private HttpVerifyInfoResult verifyInfo;
    /**
     * Last successful userAuth/newAuthPage payload; it stays null until one arrives, and a failed
     * refresh keeps the previous value.
     */
    private HttpNewAuthPageResult newAuthPage;
    /**
     * Set in launchAlipay just before the Alipay app is started, and cleared on launch failure and
     * in stopQuery; onNewIntent and queryAlipayAuth both require it to be non-empty.
     */
    private String outRegisterId;
    /**
     * True from startQuery until stopQuery; the query callbacks check it so that responses
     * arriving after a stop are dropped.
     */
    private boolean querying;
    private long queryStartTime;

    /**
     * queryRunnable is a single instance, so removeCallbacks(queryRunnable) cancels any retry
     * already posted to this main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable queryRunnable = this::queryAlipayAuth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_list;
    }

    /**
     * Back finishes the activity and the role row opens VerifyRoleActivity for a result. The two
     * real-name entries react only when isRealNameBlocked(newAuthPage, querying) returns true.
     */
    @OnClick({R.id.cl_alipay, R.id.ll_back, R.id.cl_role, R.id.tv_other_auth})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.cl_role:
                Intent intent = new Intent(this, VerifyRoleActivity.class);
                intent.putExtra(EXTRA_VERIFY_INFO, verifyInfo);
                startActivityForResult(intent, REQUEST_CODE_VERIFY);
                break;
            case R.id.cl_alipay:
            case R.id.tv_other_auth:
                if (AuthStatusUtil.isRealNameBlocked(newAuthPage, querying)) {
                    if (v.getId() == R.id.tv_other_auth) {
                        // The flag is true only when newAuthPage is loaded and its force method
                        // equals "h5"; a null page gives false.
                        AuthLauncher.showRealNameNotice(this, REQUEST_CODE_VERIFY, newAuthPage != null && "h5".equals(newAuthPage.getForceMethod()));
                    } else {
                        showVerifyNotice();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadVerifyInfo();
    }

    @Override
    public void onDestroy() {
        // stopQuery(false) clears the poll without starting a new fetch, and the requests are
        // cancelled by tag so their callbacks do not touch a destroyed activity.
        stopQuery(false);
        HttpRequest.cancelByTag("userAuth/queryAlipayAuth");
        HttpRequest.cancelByTag("userAuth/newAuthPage");
        HttpRequest.cancelByTag("userAuth/createAlipayAuth");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest intent.
        setIntent(intent);
        Uri uri = intent == null ? null : intent.getData();
        // Polling starts only when a launch has recorded outRegisterId and no poll is running, so
        // a repeated return intent does not start a second poll.
        if (uri != null && AuthStatusUtil.isAppKey(uri.getScheme())
                && !TextUtils.isEmpty(outRegisterId) && !querying) {
            startQuery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // fetchNewAuthPage runs on each resume only when AuthStatusUtil.invert(querying) returns
        // true.
        if (AuthStatusUtil.invert(querying)) {
            fetchNewAuthPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; any result for this request code triggers a reload.
        if (requestCode == REQUEST_CODE_VERIFY) {
            loadVerifyInfo();
        }
    }

    /**
     * Cancels any in-flight userAuth/all call first, so only the newest response updates
     * verifyInfo. The request is posted with an empty parameter map.
     */
    public void loadVerifyInfo() {
        HttpRequest.cancelByTag("userAuth/all");
        showLoading("加载中...", false, true);

        HttpSubscriber<HttpVerifyInfoResult> callback = new HttpSubscriber<HttpVerifyInfoResult>(this) {
            @Override
            public void onSuccessView() {
                // The isFinishing checks keep the loading dialog calls away from an activity that
                // is closing.
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (!isFinishing()) {
                    showMessage(message);
                    hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpVerifyInfoResult> result) {
                if (result != null && result.isSuccessfully()) {
                    verifyInfo = result.getData();
                    applyRoleStatus();
                } else {
                    // Falls back to a fixed text when the result is null or its message is empty.
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取认证信息失败";
                    showMessage(message);
                }
                hideLoading();
            }

            @Override
            public HttpVerifyInfoResult parseData(String data) {
                // An empty body parses to null, which showResult then treats as a failure;
                // otherwise the lenient Gson from CommonUtils does the parsing.
                if (StringUtils.isEmpty(data)) {
                    return null;
                }

                Type type = new TypeToken<HttpVerifyInfoResult>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(data, type);
            }
        };

        Map<String, Object> params = new HashMap<>();
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("userAuth/all")
                .addParams(params)
                .setPost()
                .setPath("userAuth/all")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * Runs without a loading dialog. On success it replaces newAuthPage and redraws both real-name
     * entries; on error it only shows a message.
     */
    private void fetchNewAuthPage() {
        HttpRequest.cancelByTag("userAuth/newAuthPage");

        HttpSubscriber<HttpNewAuthPageResult> callback = new HttpSubscriber<HttpNewAuthPageResult>(this) {
            @Override
            public void showError(int code, String message) {
                if (!isFinishing()) {
                    showMessage(message);
                }
            }

            @Override
            public void showResult(HttpResult<HttpNewAuthPageResult> result) {
                if (result != null && result.isSuccessfully()) {
                    newAuthPage = result.getData();
                    applyAlipayEntrance();
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取实名认证信息失败";
                    showMessage(message);
                }
            }

            @Override
            public HttpNewAuthPageResult parseData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                }

                Type type = new TypeToken<HttpNewAuthPageResult>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(data, type);
            }

            @Override
            public void onSuccessView() {
            }
        };

        Map<String, Object> params = buildBaseParams();
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("userAuth/newAuthPage")
                .addParams(params)
                .setPost()
                .setPath("userAuth/newAuthPage")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * The alipay entry is shown when hasAlipayAuth is true and the other entry when hasVolcAuth is
     * true; the icon and title switch once isAuthSubmitted is true. The arrow becomes INVISIBLE
     * rather than GONE, so the row keeps its layout. The status text and progress bar are left
     * alone while querying, so the "refreshing" text set by startQuery stays visible.
     */
    private void applyAlipayEntrance() {
        alipayEntrance.setVisibility(AuthStatusUtil.hasAlipayAuth(newAuthPage) ? View.VISIBLE : View.GONE);

        otherAuthEntrance.setVisibility(AuthStatusUtil.hasVolcAuth(newAuthPage) ? View.VISIBLE : View.GONE);

        boolean submitted = AuthStatusUtil.isAuthSubmitted(newAuthPage);
        alipayIcon.setImageResource(submitted ? R.drawable.icon_verify_identity : R.drawable.icon_verify_alipay);
        alipayTitle.setText(submitted ? "身份证信息认证" : "支付宝实名验证");
        alipaySubtitle.setText(AuthStatusUtil.getAuthTip(newAuthPage));
        alipaySubtitle.setVisibility(View.VISIBLE);

        int realNameStatus = AuthStatusUtil.getRealNameStatus(newAuthPage);
        // Both entries are enabled exactly when isRealNameBlocked returns true, the same test
        // onClick uses.
        boolean clickable = AuthStatusUtil.isRealNameBlocked(newAuthPage, querying);
        alipayEntrance.setEnabled(clickable);
        otherAuthEntrance.setEnabled(clickable);
        alipayNext.setVisibility(AuthStatusUtil.isRealNamePending(newAuthPage) ? View.INVISIBLE : View.VISIBLE);
        if (!querying) {
            alipayProgress.setVisibility(View.GONE);
            VerifyImageUtil.setStatusText(this, realNameStatus, alipayStatus);
        }
    }

    /**
     * createAlipayAuth is passed as the dialog's action, so the auth record is created only
     * through this dialog.
     */
    private void showVerifyNotice() {
        DialogUtils.showReminderDialog(this,
                "重要提醒",
                "    本人自愿实名认证，并保证实名认证后不会将账号出租、出借、转让他人使用，若出现发送虚假、违规、诈骗等违法信息，本人自愿承担法律责任。 ",
                null,
                "我已知晓",
                DialogUtils.DialogStyle.WHITE_BLUE_LEFT,
                this::createAlipayAuth,
                null,
                false,
                getResources().getColor(R.color.red_F31804)
        );
    }

    /**
     * Uses a loading dialog and cancels any earlier create request, then hands the response data
     * to launchAlipay.
     */
    private void createAlipayAuth() {
        HttpRequest.cancelByTag("userAuth/createAlipayAuth");
        showLoading("加载中...", false, false);

        HttpSubscriber<HttpCreateAlipayAuthResult> callback = new HttpSubscriber<HttpCreateAlipayAuthResult>(this) {
            @Override
            public void onSuccessView() {
                if (!isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (!isFinishing()) {
                    hideLoading();
                    showMessage(message);
                }
            }

            @Override
            public void showResult(HttpResult<HttpCreateAlipayAuthResult> result) {
                // The dialog is hidden before branching, so both the failure path and launchAlipay
                // run without it.
                hideLoading();
                if (result == null || !result.isSuccessfully()) {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取支付宝认证信息失败";
                    showMessage(message);
                    return;
                }

                launchAlipay(result.getData());
            }

            @Override
            public HttpCreateAlipayAuthResult parseData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                }

                Type type = new TypeToken<HttpCreateAlipayAuthResult>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(data, type);
            }
        };

        Map<String, Object> params = buildBaseParams();
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("userAuth/createAlipayAuth")
                .addParams(params)
                .setPost()
                .setPath("userAuth/createAlipayAuth")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * Both outRegisterId and url must be present. resolveActivity returning null means no activity
     * in the Alipay package can handle the URL, which the message reports as "not installed".
     */
    private void launchAlipay(HttpCreateAlipayAuthResult result) {
        if (result == null || TextUtils.isEmpty(result.getOutRegisterId()) || TextUtils.isEmpty(result.getUrl())) {
            showMessage("获取支付宝认证信息失败");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
        intent.setPackage(ALIPAY_PACKAGE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            showMessage("请先安装支付宝");
            return;
        }

        // Stored before startActivity so the return intent finds it in onNewIntent; it is cleared
        // again if the start throws.
        outRegisterId = result.getOutRegisterId();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            outRegisterId = null;
            showMessage("无法打开支付宝");
        }
    }

    /**
     * Removes any pending retry, records the start time, shows the progress bar with gray
     * refreshing text, disables both entries, and sends the first query at once instead of waiting
     * 2 s.
     */
    private void startQuery() {
        handler.removeCallbacks(queryRunnable);
        querying = true;
        queryStartTime = SystemClock.elapsedRealtime();
        alipayProgress.setVisibility(View.VISIBLE);
        alipayStatus.setText("刷新状态中");
        alipayStatus.setTextColor(getResources().getColor(R.color.gray_8B8B8B));
        alipayEntrance.setEnabled(false);
        otherAuthEntrance.setEnabled(false);
        queryAlipayAuth();
    }

    private void queryAlipayAuth() {
        // The handler also runs this method, so a retry that fires after stopQuery finds querying
        // false or the id cleared and does nothing.
        if (!querying || TextUtils.isEmpty(outRegisterId)) {
            return;
        }

        HttpRequest.cancelByTag("userAuth/queryAlipayAuth");

        HttpSubscriber<HttpQueryAlipayAuthResult> callback = new HttpSubscriber<HttpQueryAlipayAuthResult>(this) {
            @Override
            public void showError(int code, String message) {
                // Errors are retried while under 30 s. For example, an error at 12 s posts a retry
                // for about 14 s, while an error at 31 s stops the poll and refreshes the page.
                if (!querying || isFinishing()) {
                    return;
                }

                if (getQueryElapsed() < 30000L) {
                    retryQuery();
                } else {
                    stopQuery(true);
                }
            }

            @Override
            public void showResult(HttpResult<HttpQueryAlipayAuthResult> result) {
                if (!querying) {
                    return;
                }

                // An unsuccessful response ends the poll at once and shows a message; it is not
                // retried.
                if (result == null || !result.isSuccessfully()) {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "查询认证状态失败";
                    showMessage(message);
                    stopQuery(true);
                    return;
                }

                String status = result.getData() == null ? null : result.getData().getStatus();
                long elapsed = getQueryElapsed();

                // retryQuery checks the 30 s limit again, so this branch cannot extend the poll
                // past it.
                if (AuthStatusUtil.isProcessingTimeout(status, elapsed, 30000L)) {
                    retryQuery();
                    return;
                }

                // A final status, or a used-up 30 s budget, stops the poll silently; the refreshed
                // page then shows the outcome.
                if ("success".equals(status)
                        || "failed".equals(status)
                        || elapsed >= 30000L) {
                    stopQuery(true);
                    return;
                }

                // Any other status seen before 30 s also ends the poll, this time with a message.
                String message = !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "查询认证状态失败";
                showMessage(message);
                stopQuery(true);
            }

            @Override
            public HttpQueryAlipayAuthResult parseData(String data) {
                if (StringUtils.isEmpty(data)) {
                    return null;
                }

                Type type = new TypeToken<HttpQueryAlipayAuthResult>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(data, type);
            }

            @Override
            public void onSuccessView() {
            }
        };

        Map<String, Object> params = buildBaseParams();
        // buildBaseParams returns a new map on each call, so this key does not leak into other
        // requests.
        params.put("out_register_id", outRegisterId);
        callback.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("userAuth/queryAlipayAuth")
                .addParams(params)
                .setPost()
                .setPath("userAuth/queryAlipayAuth")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * With a start at 0 ms, a check at 29 000 ms posts one more query for about 31 000 ms. That
     * query still runs, and its next check then stops the poll.
     */
    private void retryQuery() {
        if (getQueryElapsed() >= 30000L) {
            stopQuery(true);
            return;
        }

        handler.postDelayed(queryRunnable, 2000L);
    }

    /**
     * Clearing querying and outRegisterId makes late callbacks and queued retries no-ops. With
     * refresh, fetchNewAuthPage redraws the status text and re-enables the entries through
     * applyAlipayEntrance; it is skipped when the activity is finishing.
     */
    private void stopQuery(boolean refresh) {
        handler.removeCallbacks(queryRunnable);
        querying = false;
        outRegisterId = null;
        alipayProgress.setVisibility(View.GONE);
        if (refresh && !isFinishing()) {
            fetchNewAuthPage();
        }
    }

    private long getQueryElapsed() {
        // elapsedRealtime is monotonic and ignores wall-clock changes, so the 30 s budget cannot
        // jump.
        return SystemClock.elapsedRealtime() - queryStartTime;
    }

    private void applyRoleStatus() {
        VerifyImageUtil.setStatusText(this, AuthStatusUtil.getVerifyStatus(verifyInfo), roleStatus);
    }

    private Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("return_type", 1);
        return params;
    }
}
