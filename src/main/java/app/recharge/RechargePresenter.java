/*
 * Drives a recharge screen: it formats the amount preview and the account field as the user types,
 * checks the input, asks for confirmation, then places an order and starts an Alipay or WeChat
 * payment. The path is submitRecharge, then the dialog's confirm, then buyMoney (posts
 * order/buyMoney), then createPay with the returned order id and the pay type picked by radio
 * button (posts pay/create), then startAlipay or startWechatPay with the returned payment string.
 * initView must run first: it stores the screen mode in rechargeType, which submitRecharge
 * branches on, and it attaches the input watchers.
 */
package app.recharge;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.client.core.alipay.AlipayCallback;
import app.client.core.alipay.AlipayHelper;
import app.client.core.filter.MoneyInputFilter;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.sendrecord.view.ScanEditView;
import app.core.base.ui.widget.toast.ToastUtils;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The presenter reads and writes widgets only through getView(), and it ties its HTTP requests to
 * getBaseView() as their lifecycle.
 */
public class RechargePresenter extends BasePresenter<ScanEditView, BaseView> {


    public RechargePresenter(ScanEditView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Builds the styled preview line under the amount field, so that "12.5" shows as "充值 12.5 元".
     */
    private void showAmount(String amount) {
        String showText;
        // Empty input, such as a cleared field, shows 0 without parsing.
        if (StringUtils.isEmpty(amount)) {
            showText = "充值 0 元";
        } else {
            // The preview is rounded to two decimals, but buyMoney later sends the raw typed
            // string, so the preview and the request can differ.
            showText = "充值 " + roundMoney(Double.valueOf(amount)) + " 元";
        }
        SpannableString spannableString = new SpannableString(showText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC107"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
        // The span runs from index 3, just after the prefix and its space, to length minus 2, just
        // before " 元". For "充值 0 元" (length 6) that is [3,4), the digit alone; for "充值 12.5 元"
        // (length 9) it is [3,7), "12.5".
        spannableString.setSpan(colorSpan, 3, showText.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan, 3, showText.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getView().getNoteView().setText(spannableString);
    }

    /**
     * Screen mode read in initView: 1 recharges another account by phone number, 2 recharges the
     * wallet, and any other value makes submitRecharge do nothing.
     */
    private int rechargeType;
    /**
     * Kept in a field so that the watcher can detach and reattach itself while it rewrites the
     * field.
     */
    private TextWatcher numberWatcher;

    /**
     * 下单充值，成功后发起支付
     */
    private void buyMoney(String mobile, String money) {
        // Cancels any order request still pending, so repeated confirms don't leave two orders in
        // flight.
        HttpRequest.cancelByTag("order/buyMoney");
        // The loading indicator stays up across both requests; createPay hides it on failure or
        // once payment data arrives.
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<HttpPayMoneyResult> mHttpSubscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Each callback checks that the activity is still alive before touching views.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (!StringUtils.isEmpty(message)) {
                        getView().showToast(message);
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> response) {
                //如果失败
                if (null == response || !response.isSuccessfully()) {
                    // The server's own message is preferred; the generic fallback covers a null
                    // response or a blank message.
                    if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }

                    getView().hideLoading();
                    return;
                }

                //如果未返回数据
                if (null == response.getData()) {
                    // A successful response without data returns here and starts no payment.
                    return;
                }
                String orderId = response.getData().orderid;
                // Pay type comes from the radio buttons at the moment the order returns: 2 for the
                // right one (WeChat), 1 for the left one (Alipay), and it stays 0 if neither is
                // checked.
                int payType = 0;
                //判断支付类型
                if (getView().getRightRadio().isChecked()) {
                    //微信
                    payType = 2;
                } else if (getView().getLeftRadio().isChecked()) {
                    //支付宝
                    payType = 1;
                }
                createPay(orderId, payType);
            }

            @Override
            public HttpPayMoneyResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    // Lenient Gson parsing; blank JSON yields null data, which showResult treats
                    // as no data.
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // In wallet mode the caller passes "", so the mobile key is left out and only money is
        // posted.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        params.put("money", money);

        HttpRequest mHttpRequest = new HttpRequest.Builder().setBaseUrl("https://api.example/api/mobile/").setTag("order/buyMoney").addParams(params).setPost().setPath("order/buyMoney").setLifecycle(getBaseView()).build();
        mHttpRequest.execute(mHttpSubscriber);
    }


    private void createPay(String orderId, final int payType) {
        // Same replace-the-pending-request rule as in buyMoney, under the pay/create tag.
        HttpRequest.cancelByTag("pay/create");
        HttpSubscriber<HttpPayMoneyResult> mHttpSubscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (!StringUtils.isEmpty(message)) {
                        getView().showToast(message);
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> response) {
                //如果失败
                if (null == response || !response.isSuccessfully()) {
                    if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showToast(response.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                    return;
                }

                //如果未返回数据
                if (null == response.getData()) {
                    return;
                }
                getView().hideLoading();

                // The payment string sits in data.account.result; for Alipay it is handed over
                // whole.
                String payInfo = response.getData().getAccount().getResult();
                // Only 1 goes to Alipay; 2, and 0 when no radio was checked, both take the
                // key=value branch.
                if (payType == 1) {
                    //支付宝
                    startAlipay(payInfo);
                } else {
                    //微信：解析 key=value&key=value 形式的支付参数
                    String[] split = payInfo.split("&");
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < split.length; i++) {
                        // Each segment is split on '=' and the first two pieces become key and
                        // value, so "appid=wx1&sign=AB" gives {appid: wx1, sign: AB}.
                        String[] s = split[i].split("=");
                        // A repeated key keeps its last value.
                        map.put(s[0], s[1]);
                    }

                    //微信支付
                    startWechatPay(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"), map.get("timestamp"), map.get("sign"));
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", payType);

        HttpRequest mHttpRequest = new HttpRequest.Builder().setBaseUrl("https://api.example/api/mobile/").setTag("pay/create").addParams(params).setPost().setPath("pay/create").setLifecycle(getBaseView()).build();
        mHttpRequest.execute(mHttpSubscriber);
    }


    /**
     * 初始化输入框
     */
    private void initInputWatchers() {
        // Every change to the amount field redraws the preview through showAmount.
        TextWatcher amountWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                showAmount(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        };
        // The amount field gets a MoneyInputFilter in place of any filters it had, so the watcher
        // only sees text that filter lets through.
        InputFilter[] filters = {new MoneyInputFilter()};
        getView().getRemarkEdit().setFilters(filters);
        getView().getRemarkEdit().addTextChangedListener(amountWatcher);


        // 充值账号按 3-4-4 格式自动插入或删除分隔符
        numberWatcher = new TextWatcher() {

            // Works on the digit count (text with dashes removed) to place dashes after digit 3
            // and digit 7, giving 3-4-4 such as 123-4567-8901, and removes them again when
            // deleting back past those points.
            @Override
            public void afterTextChanged(Editable s) {
                boolean dataChanged = false;
                String currentStr = s.toString().replace("-", "");
                StringBuilder currentText = new StringBuilder(s.toString());
                String newStr = currentText.toString();
                // Typing the 4th digit: "1234" has no dash at index 3, so one is inserted, giving
                // "123-4".
                if (currentStr.length() == 4) {
                    if (currentText.charAt(3) != '-') {
                        dataChanged = true;
                        currentText.insert(3, "-");
                        newStr = currentText.toString();
                    }
                } else if (currentStr.length() == 8) {
                    // At 8 digits "123-45678" becomes "123-4567-8". The contains check means text
                    // with no dash at all, such as 8 pasted digits, is left as it is.
                    if (currentText.toString().contains("-")) {
                        if (currentText.charAt(8) != '-') {
                            dataChanged = true;
                            currentText.insert(8, "-");
                            newStr = currentText.toString();
                        }
                    }
                } else if (currentStr.length() == 3) {
                    // Deleting back to 3 digits, as from "123-4" to "123-", strips the dash,
                    // leaving "123".
                    if (currentText.toString().contains("-")) {
                        dataChanged = true;
                        newStr = currentText.toString().replace("-", "");
                    }
                } else if (currentStr.length() == 7) {
                    if (currentText.toString().length() >= 9) {
                        // At 7 digits a trailing dash at index 8, as in "123-4567-", is removed,
                        // giving "123-4567".
                        if (currentText.charAt(8) == '-') {
                            dataChanged = true;
                            if (currentText.toString().length() == 9) {
                                newStr = currentText.deleteCharAt(8).toString();
                            } else {
                                // Longer text removes everything from index 8 up to, but not
                                // including, the last character.
                                newStr = currentText.delete(8, currentText.length() - 1).toString();
                            }
                        }
                    }
                }

                if (dataChanged) {
                    // The listener is detached first because setText would otherwise fire
                    // afterTextChanged again on the rewritten text.
                    getView().getInputEdit().removeTextChangedListener(numberWatcher);
                    getView().getInputEdit().setText(newStr);
                    // The rewrite resets the cursor to the end, which suits typing at the end but
                    // moves it after edits in the middle.
                    getView().getInputEdit().setSelection(newStr.length());
                    getView().getInputEdit().addTextChangedListener(numberWatcher);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        getView().getInputEdit().addTextChangedListener(numberWatcher);
    }

    /**
     * Builds a WeChat pay request from the parsed fields; the mch_id value goes in as partner id.
     */
    public void startWechatPay(String appId, String partner, String prepayId, String nonceStr, String timestamp, String sign) {
        PayRequest mPayRequest = new PayRequest.PayRequestBuilder().setActivity(getView().getActivity()).setAppId(appId).setPartnerId(partner).setPrepayId(prepayId).setNonceStr(nonceStr).setTimeStamp(timestamp).setSign(sign).build();
        mPayRequest.setPayCallback(new PayRequest.PayCallback() {
            @Override
            public void onError(int errorCode) {
                // Only -1 counts as a failure; any other error code is reported as a cancel.
                if (errorCode == -1) {
                    getView().showToast("支付失败");
                } else {
                    getView().showToast("支付取消");
                }
            }

            @Override
            public void onSuccess(int success) {
                getView().showToast("支付成功");
            }
        });
        PayManager.getInstance().startPay(mPayRequest);
    }

    /**
     * Drops both pending requests, the order and the payment, for example when the screen goes
     * away.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("pay/create");
        HttpRequest.cancelByTag("order/buyMoney");
    }

    /**
     * 四舍五入保留两位小数
     */
    public double roundMoney(double amount) {
        // Scales to cents, rounds half up, then scales back: 5.678 gives 567.8, then 568, then
        // 5.68.
        return (double) Math.round(amount * 100) / 100;
    }

    public void initView() {
        rechargeType = getView().getInputType();
        // Mode 1 keeps the account field editable for a phone number.
        if (rechargeType == 1) {
            getView().getStartDateView().setText("为他人充值");
            getView().getTipView().setText("1、充值金额属于虚拟商品，不支持退款、转卖。");
        } else {
            // The fixed text is set before initInputWatchers attaches the dash watcher, so it is
            // never reformatted, and the field is then disabled.
            getView().getInputEdit().setText("钱包");
            getView().getInputEdit().setEnabled(false);
            getView().getStartDateView().setText("钱包充值");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("1.充值金额属于虚拟商品，不支持退款、转卖。");
            getView().getTipView().setText(stringBuilder);
        }
        initInputWatchers();
        // Draws the initial "充值 0 元" preview before the user types anything.
        showAmount("0");
    }


    public void startAlipay(String payInfo) {
        AlipayHelper.pay(getView().getActivity(), payInfo, new AlipayCallback() {
            @Override
            public void onError(String errorCode) {
                // Code "6001" gets a fixed cancel message; any other code is shown to the user as
                // it is.
                if (errorCode.equals("6001")) {
                    ToastUtils.make(getView().getActivity(), "您已取消支付宝支付").show();
                } else {
                    ToastUtils.make(getView().getActivity(), errorCode).show();
                }
            }

            @Override
            public void onSuccess(String success) {
                ToastUtils.make(getView().getActivity(), "支付成功").show();
            }
        });
    }


    public void submitRecharge() {
        // Only modes 1 and 2 are handled; with any other rechargeType, including 0 when initView
        // hasn't run, nothing happens.
        if (rechargeType == 1) {
            // Dashes added by the watcher are stripped before the phone check, so "123-4567-8901"
            // is checked as 12345678901.
            String mobile = getView().getInputEdit().getText().toString().trim().replace("-", "");
            if (StringUtils.isEmpty(mobile)) {
                getView().showToast("请输入充值账号！");
                return;
            }
            if (!PhoneUtils.isPhoneNumber(mobile)) {
                getView().showToast("请输入正确的充值账号！");
                return;
            }
            // The amount is only checked for being non-empty here; its format comes from the
            // field's MoneyInputFilter.
            String money = getView().getRemarkEdit().getText().toString().trim();
            if (StringUtils.isEmpty(money)) {
                getView().showToast("请输入充值金额！");
                return;
            }

            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            // The dialog body is HTML, with the account and the amount wrapped in red spans; only
            // confirming goes on to buyMoney.
            messageDialog.setContent("充值提示", "是否为<span style='color: red;'> " + mobile + " </span>充值<span style='color: red;'>" + money + "</span>元", "取消", "确定", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object data) {

                    //充值
                    buyMoney(mobile, money);
                }
            }, new MessageDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    getView().showToast("支付取消");
                }
            },null);
        } else if (rechargeType == 2) {
            //金额
            String money = getView().getRemarkEdit().getText().toString().trim();
            if (StringUtils.isEmpty(money)) {
                getView().showToast("请输入充值金额！");
                return;
            }

            MessageDialog messageDialog = new MessageDialog(getView().getActivity());

            // Wallet mode shows the same dialog without an account and passes "" as mobile, which
            // buyMoney then leaves out of the request.
            messageDialog.setContent("充值提示", "是否为充值<span style='color: red;'>" + money + "</span>元", "取消", "确定", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object data) {
                    //充值
                    buyMoney("", money);
                }
            }, new MessageDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    getView().showToast("支付取消");
                }
            },null);

        }
    }


}
