/*
 * Drives a VIP purchase screen. It fills a four-column grid of VIP plans from data passed in the
 * launching Intent or fetched from the server, and tracks the selected plan. It turns a purchase
 * into a chain of calls: buyVip posts the selected plan's id to get an order id. requestPayment
 * then posts that order id with a pay type read from two radio buttons, and hands the returned
 * string to payWithAlipay or payWithWechat. The fields selectedIndex, payListAdapter and vipResult
 * are shared across these steps, so initView must run first, since it creates the adapter that
 * bindVipData and selectVipItem use.
 */
package app.recharge;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.adapters.ScanCallPayListAdapter;
import com.prinonia.xbd.view.ui.CallPhoneActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.pay.PayCallback;
import app.pay.PayManager;
import app.gson.CommonUtils;
import app.util.DateFormatter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.json.JsonReader;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.sendrecord.view.ScanRecordListView;
import app.core.base.ui.widget.toast.ToastUtils;
import app.pay.PayRequest;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanVipPresenter extends BasePresenter<ScanRecordListView, BaseView> {

    /**
     * Index of the chosen plan, or -1 while none has been chosen. buyVip rejects any negative
     * value before sending a request.
     */
    private int selectedIndex = -1;

    private ScanCallPayListAdapter payListAdapter;
    /**
     * Plan list and the user's own VIP state, taken from the Intent or from the vip/info response.
     * buyVip reads plan ids from it, not from the adapter.
     */
    private HttpScanVipResult vipResult;

    public ScanVipPresenter(ScanRecordListView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * 初始化VIP列表和我的VIP信息
     */
    public void initView() {
        // Plans are laid out four per row, with a 5-unit gap added on every side by the decoration
        // below.
        getView().getRecyclerView().setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
        SpaceDecoration decoration = new SpaceDecoration(5, 5, 5, 5);
        getView().getRecyclerView().addItemDecoration(decoration);
        payListAdapter = new ScanCallPayListAdapter();
        payListAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPayItemClick(adapter, view, position);
        });
        getView().getRecyclerView().setAdapter(payListAdapter);

        // 获取传过来的会员信息
        vipResult = (HttpScanVipResult) getView().getActivity().getIntent().getSerializableExtra("INTENT_KEY_DATA_LIST");
        if (vipResult == null) {
            // 如果没有传过来的数据，则从服务器获取
            loadVipInfo();
        } else {
            // 使用传过来的数据
            bindVipData();
        }
    }

    /**
     * 从服务器获取VIP信息
     */
    public void loadVipInfo() {
        // Same tag as the builder sets below, so calling this again first cancels the earlier
        // request by that tag.
        HttpRequest.cancelByTag("vip/info");

        getView().showLoading("加载中...", false, false);

        HttpSubscriber<HttpScanVipResult> vipCallback = new HttpSubscriber<HttpScanVipResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // The loading dialog is only hidden while the activity is still alive, since the
                // callback can arrive after the page is closing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(errorMsg);
                    getView().hideLoading();
                }
            }

            @Override
            public void showResult(HttpResult<HttpScanVipResult> result) {
                // On success the parsed data replaces vipResult. A null payload from parseData
                // still reaches bindVipData, which returns early on null.
                if (result != null && result.isSuccessfully()) {
                    vipResult = result.getData();
                    bindVipData();
                } else {
                    // The server message is preferred, and the fixed fallback text is used when it
                    // is null or blank.
                    String msg = result != null && !StringUtils.isBlank(result.getMessage())
                            ? result.getMessage() : "获取会员信息失败";
                    getView().showToast(msg);
                }
                getView().hideLoading();
            }

            @Override
            public HttpScanVipResult parseData(String data) {
                // Blank bodies yield null rather than a Gson parse of an empty string. Non-blank
                // ones are parsed leniently into HttpScanVipResult.
                if (!StringUtils.isBlank(data)) {
                    Type typeOfT = new TypeToken<HttpScanVipResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, typeOfT);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        vipCallback.setParams(params);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("vip/info")
                .addParams(params)
                .setPost()
                .setPath("vip/info")
                .setLifecycle(getLifecycle())
                .build()
                .execute(vipCallback);
    }

    /**
     * 绑定VIP数据到UI
     */
    private void bindVipData() {
        // Without a plan list nothing is shown and selectedIndex stays unchanged.
        if (vipResult == null || vipResult.getVip_list() == null) {
            return;
        }

        payListAdapter.replaceData(vipResult.getVip_list());
        // Preselects the first plan so the price line is filled at once. With an empty list
        // selectedIndex becomes 0 but no item is checked, and buyVip's size check then rejects it.
        selectVipItem(0);

        // 显示会员有效期或开通提示
        if (CallPhoneActivity2.isVipActive(vipResult)) {
            if (vipResult.getMy_vip().getIs_forever() == 1) {
                getView().getItemTextView(2).setText(String.format("会员有效期至永久"));
            } else if (vipResult.getMy_vip().getIs_expired() == 0) {
                getView().getItemTextView(2)
                        .setText(String.format("会员有效期至%s", DateFormatter
                                .formatChineseDate(vipResult.getMy_vip().getEnd_time())));
            }
        } else {
            getView().getItemTextView(2).setText(String.format("开通扫描拨号会员"));
        }
    }

    /**
     * VIP列表点击事件
     */
    private void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectVipItem(position);
    }

    /**
     * 选中VIP项目
     */
    private void selectVipItem(int position) {
        // Stored before the loop, so an out-of-range position is still recorded even though no
        // item gets checked.
        this.selectedIndex = position;
        List<HttpScanVipResult.VipList> payDataList = payListAdapter.getData();
        HttpScanVipResult.VipList selectedItem = null;
        // Clears every other item so exactly one plan is checked when the position is in range.
        for (int i = 0; i < payDataList.size(); i++) {
            if (position == i) {
                payDataList.get(position).setChecked(true);
                selectedItem = payDataList.get(position);
            } else {
                payDataList.get(i).setChecked(false);
            }
        }

        // Only an in-range position refreshes the grid and the two text views. Text view 0 gets
        // the description and text view 1 gets the price line.
        if (selectedItem != null) {
            payListAdapter.notifyDataSetChanged();
            getView().getItemTextView(0).setText(selectedItem.getDesc());
            BigDecimal price = selectedItem.getPrice();
            // stripTrailingZeros drops the decimal zeros and toPlainString avoids exponent form.
            // For example 100.00 becomes 1E+2 and then "100", and 12.50 becomes "12.5", giving
            // "立即以12.5元开通" plus the title. A null price shows "0".
            String priceStr = price == null ? "0" : price.stripTrailingZeros().toPlainString();
            getView().getItemTextView(1).setText(String.format("%s%s%s%s", "立即以", priceStr, "元开通", selectedItem.getTitle()));
        }
    }

    /**
     * 调用VIP购买接口获取订单号
     */
    public void buyVip() {
        if (selectedIndex < 0) {
            getView().showToast("请先选择购买项目");
            return;
        }

        // The id is read from vipResult's list below, so the index must be inside that list. This
        // also catches the empty list that bindVipData allows.
        if (vipResult == null || vipResult.getVip_list() == null || vipResult.getVip_list().size() <= selectedIndex) {
            getView().showToast("未获取到VIP项目列表");
            return;
        }

        HttpRequest.cancelByTag("order/buyVip");

        getView().showLoading("加载中...", false, false);

        // The order response is kept as a raw string, and showResult reads the order id from it as
        // JSON.
        HttpSubscriber<String> buyVipCallback = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isBlank(errorMsg)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    String orderId = null;
                    // A parse failure shows an error toast, and a missing "orderid" stops the flow
                    // silently. In both cases finally still hides the loading dialog.
                    try {
                        if (!StringUtils.isBlank(result.getData())) {
                            JsonReader jsonReader = new JsonReader(result.getData());
                            if (jsonReader.hasKey("orderid")) {
                                orderId = jsonReader.getString("orderid");
                            }
                        }

                        if (orderId != null) {
                            // Pay type stays 0 when neither radio is checked. The single radio
                            // gives 2 and the all radio gives 1. requestPayment treats 1 as the
                            // payWithAlipay path and every other value as the key=value path.
                            int payType = 0;
                            if (getView().getSingleRadio().isChecked()) {
                                payType = 2;
                            } else if (getView().getAllRadio().isChecked()) {
                                payType = 1;
                            }
                            requestPayment(orderId, payType);
                        }
                    } catch (Exception e) {
                        // 解析失败时提示
                        getView().showToast("获取失败");
                    } finally {
                        getView().hideLoading();
                    }

                } else {
                    // Failure keeps the same message order as loadVipInfo: server message first,
                    // then the fixed text.
                    if (result != null && !StringUtils.isBlank(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Only the plan's id is sent, and the server answers with the order id used by
        // requestPayment.
        params.put("vip_id", vipResult.getVip_list().get(selectedIndex).getId());

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("order/buyVip")
                .addParams(params)
                .setPost()
                .setPath("order/buyVip")
                .setLifecycle(getLifecycle())
                .build()
                .execute(buyVipCallback);
    }

    /**
     * 调用支付接口
     */
    private void requestPayment(String orderId, int payType) {
        HttpRequest.cancelByTag("pay/create");

        getView().showLoading("加载中...", false, false);

        // Third request in the purchase chain. Its result decides which payment method is
        // launched.
        HttpSubscriber<HttpPayMoneyResult> vipCallback = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isBlank(errorMsg)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        // The dialog is hidden before the payment UI starts. A successful response
                        // with null data leaves the dialog to onSuccessView.
                        getView().hideLoading();
                        String originResult = result.getData().getAccount().getResult();
                        // payType is the requestPayment argument captured by this callback, not a
                        // value re-read from the radios.
                        if (payType == 1) {
                            // 支付宝支付
                            payWithAlipay(originResult);
                        } else {
                            // The string is read as pairs joined by "&", each split on "=". For
                            // example "appid=a&mch_id=b" becomes the map appid→a, mch_id→b. Keys
                            // absent from the string come back as null in the call below.
                            String[] keyValues = originResult.split("&");
                            Map<String, String> kvMap = new HashMap<>();
                            for (int i = 0; i < keyValues.length; i++) {
                                String[] kv = keyValues[i].split("=");
                                kvMap.put(kv[0], kv[1]);
                            }
                            // 微信支付
                            payWithWechat(kvMap.get("appid"), kvMap.get("mch_id"), kvMap.get("prepay_id"), kvMap.get("nonce_str"), kvMap.get("timestamp"), kvMap.get("sign"));
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isBlank(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String data) {
                if (!StringUtils.isBlank(data)) {
                    Type typeOfT = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, typeOfT);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The pay type goes to the server too, so the response format matches the branch chosen in
        // showResult.
        params.put("orderid", orderId);
        params.put("type", payType);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("pay/create")
                .addParams(params)
                .setPost()
                .setPath("pay/create")
                .setLifecycle(getLifecycle())
                .build()
                .execute(vipCallback);
    }

    /**
     * 设置成功结果并关闭页面
     */
    public void finishWithSuccess() {
        // The result is set before finish so the launching activity receives RESULT_OK.
        getView().getActivity().setResult(Activity.RESULT_OK);
        getView().getActivity().finish();
    }

    /**
     * 发起支付宝支付
     */
    public void payWithAlipay(String orderInfo) {
        // Hands the whole order string to PayManager and reacts only through the callback.
        PayManager.pay(getView().getActivity(), orderInfo, new PayCallback() {
            @Override
            public void onError(String errorMsg) {
                // The error string "6001" gets a fixed cancellation text, and any other error
                // string is shown as it is.
                if (errorMsg.equals("6001")) {
                    ToastUtils.makeError(getView().getActivity(), "您已取消支付宝支付").show();
                } else {
                    ToastUtils.makeError(getView().getActivity(), errorMsg).show();
                }
            }

            @Override
            public void onSuccess(String successMsg) {
                ToastUtils.makeSuccess(getView().getActivity(), "支付成功").show();
                // 支付成功, 关闭当前页面
                finishWithSuccess();
            }
        });
        
    }

    /**
     * 初始化微信支付
     */
    public void payWithWechat(String appid, String mchId, String prepayId,
                           String nonceStr, String timeStamp, String sign) {
        // All six values come from the pay/create response string parsed in requestPayment.
        PayRequest payRequest = new PayRequest.PayRequestBuilder()
                .setActivity(getView().getActivity())
                .setAppId(appid)
                .setMchId(mchId)
                .setPrepayId(prepayId)
                .setNonceStr(nonceStr)
                .setTimestamp(timeStamp) //时间戳
                .setSign(sign) //签名
                .build();

        payRequest.setCallback(new PayRequest.PayCallback() {
            @Override
            public void onFailed(int errorCode) {
                // Only -1 is reported as a failure, and every other error code shows the
                // cancellation text.
                if (errorCode == -1) {
                    getView().showToast("支付失败");
                } else {
                    getView().showToast("支付取消");
                }
            }

            @Override
            public void onSuccess(int reqCode) {
                getView().showToast("支付成功");
            }
        });

        app.pay.PayManager.getInstance().send(payRequest);
    }

}
