/*
 * Drives a points sign-in screen. On open it shows a loading dialog and fires tagged POST requests
 * that sign the user in, fetch the month's sign record, a scrolling ticker of recent redemptions,
 * the points gift list and a list of discounted SMS or group-call packages. Each response callback
 * fills a field-held list or view, and the dialog or pull-to-refresh animation is closed through
 * finishRefresh by a callback that finds the other tagged requests idle. Tapping a gift spends
 * points through exchangeScore, while tapping a package creates an order, asks for a pay type and
 * hands the payment data to Alipay or WeChat Pay. The points held in scorePoints are mirrored into
 * the LitePal user record and fetched again on every resume.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.BdqBean;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.DiscountListAdapter2;
import com.prinonia.xbd.view.adapters.ExchangePointAdapter2;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.DiscountList;
import com.prinonia.xbd.view.ui.notice.bean.ScorePointList;
import com.prinonia.xbd.view.ui.notice.bean.ScoreRotationList;
import com.prinonia.xbd.view.ui.post.bean.HttpModSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.SignDate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.AppConstants;
import app.gson.CommonUtils;
import app.main.core.util.alipay.AlipayResult;
import app.util.AppInstallChecker;
import app.dialog.BottomPayDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.pay.PayManager;
import app.common.core.pay.PayRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * One instance is the child-click listener for both list adapters, so onItemChildClick tells gift
 * taps from package taps only by the clicked view's id, never by which adapter fired.
 */
@SuppressLint({"NonConstantResourceId", "CheckResult"})
public class PointsSignInActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_obtain)
    public TextView tvObtain;
    @BindView(R.id.sign_date)
    public SignDate signDate;
    @BindView(R.id.tv_sign_points)
    public TextView tvSignPoints;
    @BindView(R.id.ll_check_sign)
    public LinearLayout llCheckSign;
    @BindView(R.id.preview_toolbar)
    public RelativeLayout previewToolbar;
    @BindView(R.id.tv_sign_multiple)
    public TextView tvSignMultiple;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_current_score)
    public TextView tvCurrentScore;
    @BindView(R.id.rv_pointRecord)
    public RecyclerView rvPointRecord;
    @BindView(R.id.rv_payList)
    public RecyclerView rvPayList;

    // Package name that the obtain button both checks for and launches; whether it is installed
    // decides between starting that app and opening the download page in a browser.
    private String bdqPackage = "com.dravedex.bdq";// 包名
    // Sign state set from a score/chkSign response and 0 by default; while it is 0, the obtain
    // button also logs a Umeng event along with launching the other app.
    private int signCount;
    // Holds the shown point total and the gift list. Its list object is the very one handed to
    // exchangeAdapter, so it must be cleared and refilled in place, never replaced, or the adapter
    // would keep showing a stale list.
    private ScorePointList scorePoints;// 积分商品
    private ExchangePointAdapter2 exchangeAdapter;// 积分适配器
    private DiscountListAdapter2 discountAdapter;// 秒杀商品适配器
    private List<ScoreRotationList.ScoreRotation> rotationList;// 滚动提示
    // Backing list shared with discountAdapter; like the gift list it is only cleared and
    // refilled, so notifyDataSetChanged is enough to redraw it.
    private ArrayList<DiscountList.Discount> discounts;// 秒杀商品
    // Raw multiplier count from the sign response. Every display and the payload sent to the other
    // app add 1 to it, so 0 is shown as double and 2 is shown as three.
    private int multiple = 0;// 签到默认2倍
    // First AppInfoLitepal row, loaded once in initView; its getSing_num value is the per-sign
    // point figure shown after signing.
    private AppInfoLitepal appInfo;

    @Override
    public int getLayoutId() {
        // The status bar is made transparent as a side effect each time the base class asks for
        // the layout id.
        setTransparentStatusBar();
        return R.layout.activity_points_sign_in2;
    }

    @Override
    public void initView() {
        // Read before any request starts, because the sign callbacks read appInfo.getSing_num when
        // they answer.
        appInfo = LitePal.findFirst(AppInfoLitepal.class);
        rotationList = new ArrayList<>();
        // Both lists get a layout manager that refuses vertical scrolling, so neither RecyclerView
        // scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滑动
            }
        };
        rvPointRecord.setLayoutManager(layoutManager);
        // Seeded with score 0 and an empty list so the points line renders and the adapter has
        // valid data before score/shop answers.
        scorePoints = new ScorePointList();
        scorePoints.setScore(0);
        tvCurrentScore.setText(Html.fromHtml("您当前积分 " + scorePoints.getScore() + " 可兑换以下礼品"));
        scorePoints.setList(new ArrayList<ScorePointList.ScorePoint>());
        // The adapter is built on scorePoints' own list, which is what lets loadScoreShop refresh
        // it by clear, addAll and notifyDataSetChanged.
        exchangeAdapter = new ExchangePointAdapter2(scorePoints.getList());
        rvPointRecord.setAdapter(exchangeAdapter);
        exchangeAdapter.setOnItemChildClickListener(this);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滑动
            }
        };
        rvPayList.setLayoutManager(layoutManager2);
        // Only the package list gets divider lines between rows; the gift list has none.
        rvPayList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        discounts = new ArrayList<>();
        discountAdapter = new DiscountListAdapter2(discounts);
        rvPayList.setAdapter(discountAdapter);
        discountAdapter.setOnItemChildClickListener(this);

        // This dialog stays up until finishRefresh runs from a callback of the batch below. The
        // four loads run in parallel, and loadSign starts loadMonthSign itself once it has
        // answered.
        showLoading("加载中...", false, true);
        loadSign();
        loadRotation();
        loadScoreShop();
        loadDiscounts();

        // Pull-to-refresh reloads only the ticker, the packages and the month record. Points and
        // gifts are refreshed through onResume, and the sign request itself is sent only from
        // initView.
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadRotation();
                loadDiscounts();
                loadMonthSign();
            }
        });
    }

    /**
     * 据包名判断应用是否安装
     *
     * @param context    上下文
     * @param pacageName 应用的包名
     * @return 是否安装
     */
    public boolean isPackageInstalled(Context context, String pacageName) {
        // Null or empty names answer false at once. Otherwise the NameNotFoundException from the
        // lookup is what signals an absent package, and GET_UNINSTALLED_PACKAGES also counts apps
        // removed with their data kept.
        if (pacageName == null || "".equals(pacageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(pacageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {
            // Gift exchange button: the dialog shows the gift's cost and title, e.g. 200 points
            // for a gift titled X reads as "是否用200积分兑换X?".
            case R.id.adapter_list_point_list_tv_exchange: {
                ScorePointList.ScorePoint scorePoint = exchangeAdapter.getItem(position);
                // The gift is passed as the dialog's last argument. onConfirm acts only when obj
                // is a ScorePoint, and it sends just that gift's gid and cost on to exchangeScore.
                new MessageDialog(PointsSignInActivity.this).showMessage("积分兑换", "是否用" + scorePoint.getScore() + "积分兑换" + scorePoint.getTitle() + "?", "取消", "确定", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object obj) {
                        if (obj != null && obj instanceof ScorePointList.ScorePoint) {
                            ScorePointList.ScorePoint scorePoint = (ScorePointList.ScorePoint) obj;
                            exchangeScore(scorePoint.getGid(), scorePoint.getScore());
                        }
                    }
                }, null, scorePoint);
                break;
            }
            // A tap on the whole package row and a tap on its pay button both open the same
            // purchase confirmation.
            case R.id.cc_item_content:
            case R.id.adapter_list_pay_item_tv_pay: {
                showDiscountConfirm(position);
            }
            break;
        }
    }

    private void showDiscountConfirm(int position) {
        // The price in the prompt is getMoney multiplied by getDiscount. Confirming sends the
        // package's pid and type to order/exchangeSms, which begins the chain that ends in
        // payment.
        DiscountList.Discount exchangeHis = discountAdapter.getItem(position);
        new MessageDialog(PointsSignInActivity.this).showMessage(exchangeHis.getName() + "短信/群呼", "是否使用" + exchangeHis.getMoney() * exchangeHis.getDiscount() + "元购买", "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {
                if (obj != null && obj instanceof DiscountList.Discount) {
                    DiscountList.Discount discount = (DiscountList.Discount) obj;
                    requestExchangeSms(discount.getPid(), discount.getType());
                }
            }
        }, null, exchangeHis);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (AppConstants.restartFlag == 0) {
        }
        AppConstants.restartFlag = 9;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated resumes leave one call in flight, since loadScoreShop first cancels any request
        // still under its tag.
        loadScoreShop();// 每次页面重回时刷新积分
    }

    // Created with the no-argument Handler constructor while the activity is being built on the
    // main thread, so it is bound to the main looper. startAlipay's worker thread posts here so
    // that the toasts run on the UI thread.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // what 1 carries the map returned by PayTask.payV2; any status other than
                    // "9000", or a missing one, is toasted as a payment failure.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rl_back, R.id.tv_obtain, R.id.ll_Exchange_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back: {
                finish();
                break;
            }
            case R.id.tv_obtain: {
                // Obtaining needs a saved SettingLitepal row for its uid; without one, the tap
                // does nothing at all.
                SettingLitepal login = LitePal.findFirst(SettingLitepal.class);
                if (login == null) {
                    return;
                }
                // If the other app is installed, it is launched with a JSON BdqBean of (1, uid,
                // multiple + 1) under the extra "bdq"; for example, multiple 2 sends 3.
                if (AppInstallChecker.isInstalled(PointsSignInActivity.this, bdqPackage)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(bdqPackage);
                    BdqBean bean = new BdqBean(1, login.getUid(), multiple + 1);
                    Gson gson = CommonUtils.getGson();
                    if (intent != null) {
                        intent.putExtra("bdq", gson.toJson(bean));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);// 启动应用
                    }
                    // The same JSON is posted on the "bdq" LiveEventBus channel even when no
                    // launch intent was found for the package.
                    com.jeremyliao.liveeventbus.LiveEventBus.get("bdq").post(gson.toJson(bean));// 记录事件日志
                    // The Umeng event repeats the payload's fields as strings: type "1", the uid,
                    // and the multiplier plus one.
                    if (signCount == 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("uid", login.getUid());
                        map.put("multiple", String.valueOf((multiple + 1)));
                        MobclickAgent.onEvent(PointsSignInActivity.this, "jump_bdq_sign", map);
                    }
                } else {
                    // When the app is missing, an ACTION_VIEW intent for the download address lets
                    // whatever handles web links on the device open it.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse("http://download.example/biz/download");
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ll_Exchange_history: {
                startActivity(new Intent(this, ScoreRecordActivity.class));
                break;
            }
        }
    }

    /**
     * GID 商品id score 商品积分
     */
    public void exchangeScore(final String gid, final int score) {
        // Each exchange first cancels any earlier exchange still running under the same tag, so a
        // quick second confirm replaces the first request and does not send it twice.
        String tag = "score/signExchange";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                // Failures end the dialog or refresh with success false, then toast the server
                // text or a default "兑换失败".
                finishRefresh(false);
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("兑换失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    showToast(StringUtils.isEmpty(result.getMessage()) ? "兑换成功" : result.getMessage());
                    // The local total is lowered only when it covers the cost. For example, 500
                    // points minus a 200-point gift shows 300, while a total of 100 stays 100
                    // until the next score/shop load brings the real value.
                    if (scorePoints.getScore() >= score) {
                        // 刷新积分
                        scorePoints.setScore(scorePoints.getScore() - score);
                        tvCurrentScore.setText(Html.fromHtml("您当前积分 " + scorePoints.getScore() + " 可兑换以下礼品"));
                    }
                    // After every successful exchange, a PostMainEvent with code 1 is posted on
                    // the default EventBus for subscribers outside this screen.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PostMainEvent(1, null));
                } else {
                    finishRefresh(false);
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "兑换失败" : result.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                // The body is kept as a raw string, because only the success flag and message are
                // read from it.
                return data;
            }

            @Override
            public void onSuccessView() {
                finishRefresh(false);
            }
        };
        // Only gid goes to the server; the cost is used solely for the local subtraction above.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("gid", gid);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("score/signExchange")
                .addParams(paramMap)
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    /**
     * pid 商品id type 商品类型
     */
    public void requestExchangeSms(final String pid, final int type) {
        String tag = "order/exchangeSms";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<HttpPayMoneyResult> subscriber = new HttpSubscriber<HttpPayMoneyResult>(PointsSignInActivity.this) {

            @Override
            public HttpPayMoneyResult parseData(String data) {
                // Empty bodies parse to null; otherwise the lenient Gson reads an
                // HttpPayMoneyResult, which carries the new order id.
                if (!StringUtils.isEmpty(data)) {
                    Type forType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, forType);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    // Only the order id is kept. A success with no data opens no pay dialog and
                    // shows no toast.
                    if (result.getData() != null) {
                        String orderid = result.getData().orderid;
                        BottomPayDialog mPayDialog = new BottomPayDialog(PointsSignInActivity.this);
                        mPayDialog.show();
                        mPayDialog.setOnItemClickListener(new BottomPayDialog.PayTypeListener() {
                            @Override
                            public void onPayTypeSelected(int type) {
                                // This type is the pay method picked in the dialog, and it shadows
                                // the method's product-type parameter. createPayOrder treats 1 as
                                // Alipay and any other value as WeChat Pay.
                                createPayOrder(orderid, type);
                            }
                        });
                    }
                } else {
                    finishRefresh(false);
                    showToast(StringUtils.isEmpty(result.getMessage()) ? "抢购失败" : result.getMessage());
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                finishRefresh(false);
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("兑换失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void onSuccessView() {
                finishRefresh(false);
            }
        };
        HashMap<String, Object> paramMap = new HashMap<>();
        // pid and type both go to the server; type here is the package's own type from the list,
        // not a pay method.
        paramMap.put("pid", pid);
        paramMap.put("type", type);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("order/exchangeSms")
                .addParams(paramMap)
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    public void finishRefresh(boolean success) {
        // Ends whichever indicator is active. During a pull-to-refresh, the layout's animation
        // finishes with the given success flag; otherwise, and also when the view is not bound,
        // the loading dialog from initView is hidden.
        if (srlRefresh != null) {
            if (srlRefresh.getState() != RefreshState.Refreshing)
                hideLoading();
            else
                srlRefresh.finishRefresh(success);
        } else
            hideLoading();
    }

    /**
     * 获取积分商品列表
     */
    public void loadScoreShop() {
        String tag = "score/shop";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<ScorePointList> subscriber = new HttpSubscriber<ScorePointList>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                // finishRefresh runs only when isIdle is true for all five tags. score/shop is not
                // one of them.
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScorePointList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // Lenient Gson parsing tolerates loosely formed JSON; an empty body becomes
                    // null, and showResult then skips the update.
                    return CommonUtils.getLenientGson().fromJson(data, ScorePointList.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<ScorePointList> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        // The score and list are replaced only when the response carries a list; a
                        // success without one keeps the old values on screen.
                        if (result.getData().getList() != null) {
                            // 刷新界面积分
                            scorePoints.setScore(result.getData().getScore());
                            tvCurrentScore.setText(Html.fromHtml("您当前积分 " + scorePoints.getScore() + " 可兑换以下礼品"));
                            // Refilled in place so exchangeAdapter, which holds this same list
                            // object, sees the new gifts after notifyDataSetChanged.
                            scorePoints.getList().clear();
                            if (result.getData().getList() != null) {
                                scorePoints.getList().addAll(result.getData().getList());
                            }
                            exchangeAdapter.notifyDataSetChanged();
                            // 更新缓存积分
                            UserInfoLitepal userInfoLitepal = new UserInfoLitepal();
                            userInfoLitepal.setScore(result.getData().getScore());
                            userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        }
                    }
                }
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSuccessView() {
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }
        };
        String baseUrl2 = "https://api.example/api/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/shop")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    /**
     * 获取中奖滚动
     */
    public void loadRotation() {
        String tag = "score/rotation";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<ScoreRotationList> subscriber = new HttpSubscriber<ScoreRotationList>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                // Each callback of the batch runs this same test over the five tags, and the one
                // that finds them all idle closes the dialog or refresh, so the order in which the
                // responses arrive does not matter.
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScoreRotationList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, ScoreRotationList.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<ScoreRotationList> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            // The field copy is refilled so it mirrors the list last shown in the
                            // ticker.
                            rotationList.clear();
                            List<ScoreRotationList.ScoreRotation> rotations = result.getData().getList();
                            rotationList.addAll(rotations);

                            // Builds one marquee line. For example, username A with price 9.9 and
                            // name X gives "A 用户使用9.9元X" followed by three spaces; with only
                            // change_score 50 and record Y, it gives "A 用户使用50积分Y".
                            String[] tips = new String[rotations.size()];
                            StringBuilder tipsBuilder = new StringBuilder();
                            for (int i = 0; i < rotations.size(); i++) {
                                ScoreRotationList.ScoreRotation rotation = rotations.get(i);
                                String change_score = rotation.getChange_score();
                                String price = rotation.getPrice();
                                if (!StringUtils.isEmpty(change_score)) {
                                    tips[i] = rotation.getUsername() + " 用户使用" + rotation.getChange_score() + "积分" + rotation.getRecord();
                                }
                                // When both fields are set, the price text is assigned second and
                                // so overwrites the points text for that entry.
                                if (!StringUtils.isEmpty(price)) {
                                    tips[i] = rotation.getUsername() + " 用户使用" + rotation.getPrice() + "元" + rotation.getName();
                                }
                                tipsBuilder.append(tips[i] + "   ");
                            }
                            tvTips.setText(tipsBuilder.toString());
                            tvTips.setSelected(true);// 选中状态下开始滚动
                        }
                    }
                }
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSuccessView() {
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }
        };
        String baseUrl2 = "https://api.example/api/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/rotation")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    /**
     * 获取抢购商品列表
     */
    public void loadDiscounts() {
        String tag = "score/panic2";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<DiscountList> subscriber = new HttpSubscriber<DiscountList>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public DiscountList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, DiscountList.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<DiscountList> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            // Cleared and refilled in place, because discountAdapter holds this
                            // same list object.
                            discounts.clear();
                            if (result.getData().getList() != null) {
                                discounts.addAll(result.getData().getList());
                            }
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                }
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/shop")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSuccessView() {
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }
        };
        // Unlike the other loads, this request goes to a different base address.
        String baseUrl2 = "https://api.example/newapi/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/panic2")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }


    /**
     * 获取月签到记录
     */
    private void loadMonthSign() {
        String tag = "score/monSign";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<HttpModSignResult> subscriber = new HttpSubscriber<HttpModSignResult>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                // Month-record errors are only toasted, with "签到失败" as the fallback text; they do
                // not close the dialog.
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("签到失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public HttpModSignResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpModSignResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpModSignResult> result) {
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    List<HttpModSignResult.ListBean> listBeans = result.getData().getList();
                    // The month's sign entries go straight to the SignDate calendar widget for
                    // display.
                    signDate.setSignList(listBeans);
                } else {
                    // A failed or empty answer hides the dialog at once and toasts the server
                    // message or the default text.
                    hideLoading();
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "签到失败" : result.getMessage());
                }
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSuccessView() {

            }
        };
        String baseUrl2 = "https://api.example/api/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/monSign")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }


    /**
     * 获取签到状态
     */
    private void loadSignStatus() {
        String tag = "score/chkSign";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<HttpModSignResult> subscriber = new HttpSubscriber<HttpModSignResult>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("签到失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public HttpModSignResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpModSignResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpModSignResult> result) {
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    signCount = result.getData().getIs_sign();
                    int changeScore = result.getData().getScore_change_now();
                    int totalPoint = changeScore * appInfo.getSing_num();
                    if (signCount == 0) {
                        tvObtain.setText("去获得");
                    } else if (signCount == 1) {
                        tvObtain.setText("已获得");
                    }
                    tvSignPoints.setText("已签到 +" + totalPoint + "积分");
                    finishRefresh(true);
                } else {
                    hideLoading();
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "签到失败" : result.getMessage());
                }
            }

            @Override
            public void onSuccessView() {

            }
        };
        String baseUrl2 = "https://api.example/api/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/chkSign")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    /**
     * 签到
     */
    private void loadSign() {
        String tag = "score/sign";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<HttpModSignResult> subscriber = new HttpSubscriber<HttpModSignResult>(PointsSignInActivity.this) {
            @Override
            public void showError(int code, String errorMsg) {
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("签到失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public HttpModSignResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpModSignResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpModSignResult> result) {
                // The sign time is recorded as the current epoch milliseconds, in text form, on
                // every answer, whether successful or not.
                BaseActivity.setSignTime("" + new Date().getTime());

                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    int score = result.getData().getScore();// 积分
                    // Points from the sign response become both the cached user's score, saved
                    // asynchronously, and the total shown on screen.
                    UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    userInfo.setScore(score);
                    multiple = result.getData().getNums();
                    tvCurrentScore.setText(Html.fromHtml("您当前积分 " + userInfo.getScore() + " 可兑换以下礼品"));
                    userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    // Shows multiple + 1 in Chinese; for example, nums 2 becomes 3 and reads "三倍",
                    // while nums 0 becomes 1 and falls back to "双".
                    tvSignMultiple.setText("恭喜您获得" + multipleToChinese(multiple + 1) + "倍签到机会");
                } else if (result != null && result.getData() != null) {
                    multiple = result.getData().getNums();
                    tvSignMultiple.setText("恭喜您获得" + multipleToChinese(multiple + 1) + "倍签到机会");
                }
                // The per-sign figure from appInfo is shown after every answer, whatever the
                // result.
                tvSignPoints.setText("已签到 +" + appInfo.getSing_num() + "积分");
                // Started only after the sign request has answered, so the month record is fetched
                // after signing rather than at the same time as it.
                loadMonthSign();//一次网络请求完成去触发刷新月签到记录
                if (HttpRequest.isIdle("score/rotation")
                        && HttpRequest.isIdle("score/sign")
                        && HttpRequest.isIdle("score/monSign")
                        && HttpRequest.isIdle("score/chkSign")
                        && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public void onSuccessView() {

            }
        };
        String baseUrl2 = "https://api.example/api/mobile/";
        new HttpRequest.Builder()
                .setBaseUrl(baseUrl2)
                .setPath("score/sign")
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    private void createPayOrder(String orderid, int type) {
        String tag = "pay/create";
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<HttpPayMoneyResult> subscriber = new HttpSubscriber<HttpPayMoneyResult>(PointsSignInActivity.this) {
            @Override
            public void onSuccessView() {
                // The dialog is hidden first, and the "已取消" toast is skipped if the activity is
                // already finishing.
                hideLoading();
                if (!isFinishing()) {
                    showToast("已取消");
                }
            }

            @Override
            public void showError(int code, String errorMsg) {
                hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("获取失败");
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        hideLoading();
                        // The pay payload comes from the account result: a string handed as-is to
                        // Alipay, or a set of key=value pairs for WeChat.
                        String payData = result.getData().getAccount().getResult();
                        if (type == 1) {
                            startAlipay(payData);
                        } else {
                            // Splits the payload on "&" and then "="; for example,
                            // "appid=a&mch_id=b" gives appid a and mch_id b. Of the keys read, any
                            // missing from the payload is passed as null.
                            String str[] = payData.split("&");
                            HashMap<String, String> map = new HashMap<>();
                            for (int i = 0; i < str.length; i++) {
                                String str1[] = str[i].split("=");
                                map.put(str1[0], str1[1]);
                            }
                            startWechatPay(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"),
                                    map.get("timestamp"), map.get("sign"));
                        }
                    } else {
                        // A success with no data is treated as already paid and toasts "支付成功"
                        // without opening any payment app.
                        hideLoading();
                        showToast("支付成功");
                    }
                } else {
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                    hideLoading();
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type forType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, forType);
                }
                return null;
            }
        };
        // The order id from order/exchangeSms and the chosen pay method are the only parameters
        // sent.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderid", orderid);
        paramMap.put("type", type);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath(tag)
                .addParams(paramMap)
                .setPost()
                .setTag(tag)
                .setLifecycle(PointsSignInActivity.this)
                .build()
                .execute(subscriber);
    }

    public void startAlipay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a fresh thread.
        // Passing true asks the SDK to show its own loading indicator, and the result map reaches
        // handler as message what 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PointsSignInActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void startWechatPay(final String wechatAppId, final String partnerId, final String prepayId, final String nonceStr,
                               final String timeStamp, final String sign) {
        // Checks with the WeChat SDK, using the payload's appid, whether WeChat is installed; if
        // it is not, only a toast is shown and no request is built.
        if (!WXAPIFactory.createWXAPI(PointsSignInActivity.this, wechatAppId).isWXAppInstalled()) {
            showToast("请先安装微信");
        } else {
            // Every field comes from the parsed payload in the order the WeChat request needs
            // them: app id, partner id from mch_id, prepay id, nonce, timestamp and sign.
            PayRequest request = new PayRequest.PayRequestBuilder()
                    .setActivity(PointsSignInActivity.this)
                    .setAppId(wechatAppId)
                    .setPartnerId(partnerId)
                    .setPrepayId(prepayId)
                    .setNonceStr(nonceStr)
                    .setTimeStamp(timeStamp)
                    .setSign(sign)
                    .build();
            request.setPayCallback(new PayRequest.PayCallback() {
                @Override
                public void onPayError(int i) {
                    // Error code -1 toasts payment failure, and every other error code toasts
                    // "支付取消".
                    if (i == -1) {
                        showToast("支付失败");
                    } else {
                        showToast("支付取消");
                    }
                }

                @Override
                public void onPaySuccess(int i) {
                    showToast("支付成功");
                }
            });
            // PayManager's shared instance sends the request; the outcome arrives only through the
            // callback set above.
            PayManager.getInstance().pay(request);
        }
    }

    /**
     * 签到倍数转为中文，默认为双倍
     */
    public String multipleToChinese(int multiple) {
        // Values 3 through 10 map to their Chinese numerals. Everything else, including 0, 1, 2,
        // negatives and anything above 10, reads as "双"; since callers pass multiple + 1, nums 0
        // and nums 1 both show double.
        switch (multiple) {
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            default:
                return "双";
        }
    }
}
