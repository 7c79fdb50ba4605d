/*
 * Drives the server side of buying or upgrading a membership and hands the resulting order to a
 * payment SDK. buyVip and upgradeVip post to the order endpoints, read an orderid from the JSON
 * data and pass it, with a payment type taken from the view's radio buttons, to startPayment. That
 * call reaches createPayOrder, which posts to pay/create and routes the returned order string
 * either to the Alipay wrapper or, split into key=value fields, to PayManager. getUpgradePrice
 * fetches a price and hands it to confirmUpgrade, whose dialog launches the payment screen. Each
 * request shows a blocking loading dialog first, and its callbacks hide it again.
 */
package app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.ScanTicketTipDialog;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.recharge.ui.ScanTicketVipActivity2;

import app.client.core.alipay.AlipayCallback;
import app.core.main.alipay.AlipayManager;
import app.gson.CommonUtils;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.sendrecord.view.ScanVipView;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.core.base.ui.widget.toast.ToastUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VipPayPresenter extends BasePresenter<ScanVipView, BaseView> {

    public VipPayPresenter(ScanVipView mView, BaseView mModel) {
        super(mView, mModel);
    }

    /**
     * Posts the package id to order/buyVip. A successful response carries JSON text whose orderid
     * starts the pay/create step.
     */
    public void buyVip(int vipId) {
        HttpRequest.trace("order/buyVip");

        // The loading dialog cannot be cancelled by the user, so each callback path below must
        // hide it.
        getView().showLoading("加载中...", false, false);
        // parseData passes the response string through unchanged, so result.getData() below is the
        // raw JSON text.
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Skips UI work once the view is gone or its activity is finishing, since the
                // response can arrive after the screen closes.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                // An empty server message falls back to a generic failure toast.
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    {
                        String orderId = null;
                        try {
                            if (!StringUtils.isEmpty(result.getData())) {
                                // If the data is empty or has no orderid, orderId stays null and
                                // no payment starts. A JSON parse exception is caught and ignored,
                                // and the finally block still hides loading.
                                JSONObject objPay = new JSONObject(result.getData());
                                if (objPay.has("orderid")) {
                                    orderId = objPay.getString("orderid");
                                }
                            }
                            if (orderId != null) {
                                // Payment type comes from the radio buttons: single gives 2, all
                                // gives 1, neither gives 0. createPayOrder sends type 1 to the
                                // Alipay wrapper and every other value down the key=value path.
                                int payType = 0;
                                if (getView().getSingleRadio().isChecked()) {
                                    payType = 2;
                                } else if (getView().getAllRadio().isChecked()) {
                                    payType = 1;
                                }
                                startPayment(VipPayPresenter.this, orderId, payType);
                            }
                        } catch (Exception e) {
                        } finally {
                            getView().hideLoading();
                        }
                    }
                } else {
                    // On failure or a null result, the server's message is shown if there is one,
                    // otherwise a generic one, and then loading is hidden.
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String response) {
                return response;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("vip_id", vipId);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("order/buyVip")
                .addParams(params)
                .setPost()
                .setPath("order/buyVip")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Same flow as buyVip, except that it posts both the old and the new package id to
     * order/upgradeVip. Response parsing and payment-type selection are identical.
     */
    public void upgradeVip(int oldVipId, int newVipId) {
        HttpRequest.trace("order/upgradeVip");

        getView().showLoading("加载中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    {
                        String orderId = null;
                        try {
                            if (!StringUtils.isEmpty(result.getData())) {
                                JSONObject objPay = new JSONObject(result.getData());
                                if (objPay.has("orderid")) {
                                    orderId = objPay.getString("orderid");
                                }
                            }
                            // As in buyVip, a missing orderid ends the flow silently after loading
                            // is hidden.
                            if (orderId != null) {
                                int payType = 0;
                                if (getView().getSingleRadio().isChecked()) {
                                    payType = 2;
                                } else if (getView().getAllRadio().isChecked()) {
                                    payType = 1;
                                }
                                startPayment(VipPayPresenter.this, orderId, payType);
                            }
                        } catch (Exception e) {
                        } finally {
                            getView().hideLoading();
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String response) {
                return response;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("old_vip_id", oldVipId);
        params.put("new_vip_id", newVipId);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("order/upgradeVip")
                .addParams(params)
                .setPost()
                .setPath("order/upgradeVip")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    public void release() {

    }

    /**
     * Posts the order id and payment type to pay/create. Its response is parsed into
     * HttpPayMoneyResult, and the account result string in it is the order handed to the SDK path
     * that payType selects.
     */
    private void createPayOrder(String orderId, int payType) {
        HttpRequest.trace("pay/create");

        getView().showLoading("加载中...", false, false);
        HttpSubscriber<HttpPayMoneyResult> subscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {


            @Override
            public void onSuccessView() {
                // UI is touched only while the view exists and its activity is not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(message)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(message);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // With successful but null data, no payment path starts.
                    if (result.getData() != null) {
                        getView().hideLoading();
                        // The same order string feeds both branches; for type 1 it goes to the
                        // Alipay wrapper unchanged.
                        String order = result.getData().getAccount().getResult();
                        if (payType == 1) {
                            payWithAlipay(order);
                        } else {
                            // Other types read the string as &-separated key=value pairs. For
                            // example, "appid=A&mch_id=M" gives {appid=A, mch_id=M}, and a
                            // repeated key keeps its last value.
                            String[] arr = order.split("&");
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < arr.length; i++) {
                                String temp = arr[i];
                                String[] arrTemp = temp.split("=");
                                map.put(arrTemp[0], arrTemp[1]);
                            }
                            // mch_id is passed on as the partner id; any key absent from the
                            // string arrives as null.
                            payWithWechat(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"), map.get("timestamp"), map.get("sign"));
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String response) {
                // A null or empty body gives a null result. Otherwise the lenient Gson from
                // CommonUtils maps the body onto HttpPayMoneyResult.
                HttpPayMoneyResult result = null;
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    Gson gson = CommonUtils.getLenientGson();
                    result = gson.fromJson(response, type);
                }
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        // The same payType sent to the server is reused in showResult to choose the SDK branch.
        params.put("type", payType);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("pay/create")
                .addParams(params)
                .setPost()
                .setPath("pay/create")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Passes the order string to AlipayManager. Only the success callback closes the screen, via
     * finishWithSuccess with RESULT_OK.
     */
    public void payWithAlipay(String orderInfo) {
        AlipayManager.pay(getView().getActivity(), orderInfo, new AlipayCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils.showSuccessToast(getView().getActivity(),"支付成功").show();
                        finishWithSuccess();
                    }

                    @Override
                    public void onError(String code) {
                        // Code 6001 gets its own cancellation message; any other code is shown as
                        // the raw toast text.
                        if (code.equals("6001")) {
                            ToastUtils.showErrorToast(getView().getActivity(),"您已取消支付宝支付").show();
                        } else {
                            ToastUtils.showErrorToast(getView().getActivity(),code).show();
                        }
                    }
                }
        );
    }

    /**
     * Builds a PayRequest from the fields parsed in createPayOrder and submits it through the
     * PayManager singleton. Its callbacks only show toasts, and the screen stays open either way.
     */
    public void payWithWechat(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayRequest payRequest = new PayRequest.PayRequestBuilder()
                .setActivity(getView().getActivity())
                .setAppId(appId)
                .setMchId(partnerId)
                .setPrepayId(prepayId)
                .setNonceStr(nonceStr)
                .setTimestamp(timeStamp)
                .setSign(sign)
                .build();
        payRequest.setCallback(new PayRequest.PayCallback() {
            @Override
            public void onError(int code) {
                // -1 is reported as a payment failure; every other error code is reported as a
                // cancellation.
                if (code == -1) {
                    getView().showToast("支付失败");
                } else {
                    getView().showToast("支付取消");
                }
            }

            @Override
            public void onSuccess(int code) {
                getView().showToast("支付成功");
            }
        });
        PayManager.getInstance().submit(payRequest);
    }

    /**
     * Static entry point the anonymous subscribers use to reach the private createPayOrder through
     * an explicit presenter reference.
     */
    public static void startPayment(VipPayPresenter payPresenterImpl, String orderId, int payType) {
        payPresenterImpl.createPayOrder(orderId, payType);
    }


    /**
     * Posts the old and new ids to vip/getUpgradePrice and reads price from the JSON data. A
     * non-empty price opens the confirmation dialog; otherwise the flow ends once loading is
     * hidden.
     */
    public void getUpgradePrice(int oldId, int newId) {
        HttpRequest.trace("vip/getUpgradePrice");

        getView().showLoading("加载中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(message)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                if (result != null && result.isSuccessfully()) {
                    {
                        String price = null;
                        try {
                            if (!StringUtils.isEmpty(result.getData())) {
                                // A parse failure or a missing price skips confirmUpgrade, and the
                                // finally block still hides loading.
                                JSONObject objPay = new JSONObject(result.getData());
                                if (objPay.has("price")) {
                                    price = objPay.getString("price");
                                }
                            }
                            if (!TextUtils.isEmpty(price)) {
                                confirmUpgrade(oldId, newId, price);
                            }
                        } catch (Exception e) {
                        } finally {
                            getView().hideLoading();
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public String parseData(String response) {
                return response;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("old_vip_id", oldId);
        params.put("new_vip_id", newId);

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("vip/getUpgradePrice")
                .addParams(params)
                .setPost()
                .setPath("vip/getUpgradePrice")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Shows the price in a tip dialog. Confirming opens ScanTicketVipActivity2 with the new id,
     * the old id and the price under request code 16, the same code a plain purchase uses.
     * Cancelling does nothing.
     */
    public void confirmUpgrade(int oldId, int newId, String price) {
        new ScanTicketTipDialog(getView().getActivity(), price, null, null, null, null).showDialog(new ScanTicketTipDialog.TipListener() {
            @Override
            public void onConfirm() {

                Intent intent = new Intent(getView().getActivity(), ScanTicketVipActivity2.class);
                intent.putExtra("INTENT_KEY_ID", newId);
                intent.putExtra("INTENT_KEY_ID2", oldId);
                intent.putExtra("INTENT_KEY_PRICE", price);
                getView().getActivity().startActivityForResult(intent, 16);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sets RESULT_OK before finishing, so the activity that started this one for a result receives
     * success.
     */
    public void finishWithSuccess() {
        getView().getActivity().setResult(Activity.RESULT_OK);
        getView().getActivity().finish();
    }
}
