/*
 * Static helpers for the scan-ticket membership feature: two start membership screens with an
 * Intent, and three post requests to the mobile API and hand decoded data to a ResultListener.
 * Each request method returns at once on a null activity, calls cancelByTag with its tag, and
 * shows a loading indicator. It then builds a POST whose path and tag are that same string, tied
 * to the activity's lifecycle. Responses are parsed from JSON with Gson, and the subscriber
 * callbacks hide the indicator, toast errors, and call the listener only when the server reports
 * success.
 */
package com.prinonia.xbd.view.mvp.help;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicStatResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.recharge.ui.ScanTicketVipActivity1;
import com.prinonia.xbd.view.ui.recharge.ui.ScanTicketVipDetailActivity;
import com.prinonia.xbd.view.ui.recharge.ui.ScanTicketVipUpgradeActivity;

import app.gson.CommonUtils;
import i.n.a.r.g.a.ResultListener;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ScanTicketHelper {
    /**
     * With isUpgrade true it opens the upgrade screen and passes vipInfo under INTENT_KEY_DATA if
     * present; otherwise it opens ScanTicketVipActivity1 with no extras, so vipInfo is ignored.
     */
    public static void openScanTicketVip(Activity activity, boolean isUpgrade, HttpScanVipResult vipInfo, int requestCode) {
        if (activity == null) {
            return;
        }

        Intent intent;
        if (isUpgrade) {
            intent = new Intent(activity, ScanTicketVipUpgradeActivity.class);
            if (vipInfo != null) {
                intent.putExtra("INTENT_KEY_DATA", vipInfo);
            }
        } else {
            intent = new Intent(activity, ScanTicketVipActivity1.class);
        }

        // Only a positive requestCode asks for a result; with 0 or -1 the screen is started
        // plainly and no result comes back to the caller's onActivityResult.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * Kinds of statistics for fetchPicStat; the value sent is the ordinal, so NONE=0, DATE=1,
     * EXPRESS=2, ACCOUNT=3, and reordering or inserting constants changes what the server
     * receives.
     */
    public enum StatType {
        NONE, DATE, EXPRESS, ACCOUNT;

        public int getValue() {
            return this.ordinal();
        }
    }


    /**
     * Requests the current membership info with type=2 and gives the data to listener on success;
     * a failed result shows a toast and does not call listener.
     */
    public static void fetchVipInfo(BaseActivity activity, ResultListener<HttpScanVipResult> listener) {
        if (activity == null) {
            return;
        }
        final String tag = "vip/info";
        // The new request below gets this same tag, so any earlier request under this tag is the
        // one targeted for cancellation.
        HttpRequest.cancelByTag(tag);
        activity.showLoading("加载中...", false, false);

        HttpSubscriber<HttpScanVipResult> httpsb = new HttpSubscriber<HttpScanVipResult>(activity) {
            @Override
            public void onSuccessView() {
                // Checks for a finishing activity before touching its UI.
                if (activity != null && !activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast(message);
                    activity.hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpScanVipResult> result) {
                // Success needs both a non-null result and isSuccessfully(); the data itself is
                // passed on unchecked and may be null.
                if (result != null && result.isSuccessfully()) {
                    if (listener != null) {
                        listener.onResult(true, result.getData());
                    }
                } else {
                    // Example: a null result, or one with an empty message, shows the fixed
                    // fallback text; a result with message text shows that text instead.
                    String errMsg = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() :
                            "获取会员信息失败";
                    activity.showToast(errMsg);
                }

                // Hidden after both branches, so the loading indicator does not stay up after a
                // failed result.
                activity.hideLoading();
            }

            @Override
            public HttpScanVipResult parseData(String responseData) {
                HttpScanVipResult vipResult = null;
                // A null or empty body yields null without any parse attempt.
                if (!StringUtils.isEmpty(responseData)) {
                    // The anonymous TypeToken subclass captures the concrete result type for Gson.
                    Type type = new TypeToken<HttpScanVipResult>() {
                    }.getType();
                    vipResult = CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return vipResult;
            }
        };

        // The same map is given to the subscriber through setParams and to the request builder, so
        // both see type=2.
        final Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        httpsb.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(tag)
                .addParams(params)
                .setPost()
                .setPath(tag)
                .setLifecycle(activity)
                .build()
                .execute(httpsb);
    }

    /**
     * Same flow as fetchVipInfo, for the saved-picture info, except that no parameters are added
     * to the request.
     */
    public static void fetchPicInfo(BaseActivity activity, ResultListener<HttpScanSavePicResult> listener) {
        if (activity == null) {
            return;
        }

        final String tag = "vip/picInfo";
        HttpRequest.cancelByTag(tag);
        activity.showLoading("加载中...", false, false);

        HttpSubscriber<HttpScanSavePicResult> httpsb = new HttpSubscriber<HttpScanSavePicResult>(activity) {
            @Override
            public void onSuccessView() {
                if (activity != null && !activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast(message);
                    activity.hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpScanSavePicResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (listener != null) {
                        listener.onResult(true, result.getData());
                    }
                } else {
                    String errMsg = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() :
                            "获取失败";
                    activity.showToast(errMsg);
                }

                activity.hideLoading();
            }

            @Override
            public HttpScanSavePicResult parseData(String responseData) {
                // Stays null for a null or empty body, which showResult then receives through its
                // result.
                HttpScanSavePicResult result = null;
                if (!StringUtils.isEmpty(responseData)) {
                    Type type = new TypeToken<HttpScanSavePicResult>() {
                    }.getType();
                    result = CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return result;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(tag)
                .setPost()
                .setPath(tag)
                .setLifecycle(activity)
                .build()
                .execute(httpsb);
    }

    /**
     * Requests picture statistics for statType narrowed by filterParams; filterParams must not be
     * null, because isEmpty() is called on it directly.
     */
    public static void fetchPicStat(BaseActivity activity, @NonNull StatType statType, @NonNull Map<String, Object> filterParams, ResultListener<HttpScanSavePicStatResult> listener) {
        if (activity == null) {
            return;
        }

        final String tag = "vip/picStat";
        HttpRequest.cancelByTag(tag);
        activity.showLoading("加载中...", false, false);

        HttpSubscriber<HttpScanSavePicStatResult> httpsb = new HttpSubscriber<HttpScanSavePicStatResult>(activity) {
            @Override
            public void onSuccessView() {
                if (activity != null && !activity.isFinishing()) {
                    activity.hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (activity != null && !activity.isFinishing()) {
                    activity.showToast(message);
                    activity.hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpScanSavePicStatResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (listener != null) {
                        listener.onResult(true, result.getData());
                    }
                } else {
                    String errMsg = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() :
                            "获取失败";
                    activity.showToast(errMsg);
                }

                activity.hideLoading();
            }

            @Override
            public HttpScanSavePicStatResult parseData(String responseData) {
                HttpScanSavePicStatResult result = null;
                if (!StringUtils.isEmpty(responseData)) {
                    Type type = new TypeToken<HttpScanSavePicStatResult>() {
                    }.getType();
                    result = CommonUtils.getLenientGson().fromJson(responseData, type);
                }
                return result;
            }
        };

        final Map<String, Object> params = new HashMap<>();
        // Example: StatType.EXPRESS puts type=2 into the request.
        params.put("type", statType.getValue());

        // Filters are copied after type, so a "type" key in filterParams replaces the statType
        // value; e.g. statType DATE with a filter type=3 sends 3.
        if (!filterParams.isEmpty()) {
            params.putAll(filterParams);
        }

        // The request carries the merged map; fetchPicStat gives no setParams call to its
        // subscriber, unlike fetchVipInfo.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(tag)
                .addParams(params)
                .setPost()
                .setPath(tag)
                .setLifecycle(activity)
                .build()
                .execute(httpsb);
    }

    /**
     * Opens the detail screen, adding vipInfo as INTENT_KEY_DATA only when it is non-null; with
     * null the screen starts with no extra.
     */
    public static void openVipDetail(Activity activity, HttpScanVipResult vipInfo) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ScanTicketVipDetailActivity.class);

        if (vipInfo != null) {
            intent.putExtra("INTENT_KEY_DATA", vipInfo);
        }

        // Always a plain start, so no result returns to the caller.
        activity.startActivity(intent);
    }

}
