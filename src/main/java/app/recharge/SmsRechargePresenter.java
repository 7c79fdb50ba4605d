/*
 * Drives an SMS recharge screen: it loads the cached user, settings and price list from the local
 * LitePal database, shows the list in a three-column grid, and recomputes the total, the wallet
 * share and the amount due whenever the selection, quantity or balance checkbox changes. A
 * purchase runs in a fixed chain: confirmPurchase shows a dialog, confirming calls createSmsOrder,
 * and its order id goes to createPayOrder. That result then starts Alipay, starts the third-party
 * SDK with parsed key-value fields, or counts as paid from the balance. selectedIndex, count,
 * price and payAmount are set by user actions and updatePrice, and read by the dialog and order
 * steps. Each request carries a tag that is cancelled before the request is reissued and again in
 * cancelRequests.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.RechargePayListAdapter3;
import com.prinonia.xbd.view.mine.BillActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.main.core.ui.base.mvp.BaseView;
import app.pay.PayCallback;
import app.pay.PayManager;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.sendrecord.view.ScanRecordView;
import app.ui.main.common.util.StringUtils;
import app.util.ScreenUtils;
import app.pay.PayRequest;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * @description: 短信充值的业务类
 */
public class SmsRechargePresenter  extends BasePresenter<ScanRecordView, BaseView> {
    /**
     * Cached user record: loadData sets it and finishes the activity if none exists, fetchUserInfo
     * copies fresh values into it, and updatePrice reads the balance and SMS amount from it, so it
     * must be non-null before any price update.
     */
    private UserInfoLitepal userInfo;
    /**
     * Read through getAccountType in updatePrice: type 1 lets the wallet balance count toward the
     * total, and any other type shows the main-account notice and charges the full total.
     */
    private SettingLitepal setting;
    private List<PayListLitepal> payList; //支付列表
    /**
     * Index into payList of the chosen item; it starts at 0 to match loadData checking the first
     * item, and updatePrice and createSmsOrder both check it against the list size before use.
     */
    private int selectedIndex = 0;  //选择的支付项
    /**
     * Copied from the selected item in updatePrice; confirmPurchase parses it as an integer number
     * of messages per item, so it stays null until the first successful price update.
     */
    private String price; //某项的价格
    /**
     * Item quantity, kept at 1 or more because decreaseCount stops there; it multiplies both the
     * amount due and the message count.
     */
    private int count = 1;  //购买的数量

    private RechargePayListAdapter3 adapter;
    /**
     * Discounted amount for one item (money times discount); it stays null until updatePrice has
     * run with a valid list, and confirmPurchase depends on it.
     */
    private BigDecimal payAmount;  //商品的单价

    public SmsRechargePresenter(ScanRecordView view, BaseView baseView) {
        super(view, baseView);
    }



    /**
     * 跳转到账单页面
     */
    private void openBillActivity() {
        // Guarded because the payment callbacks reach this method and may fire after the view has
        // been detached.
        if (getView() != null) {
            Intent myIntent = new Intent(getView().getActivity(), BillActivity.class);
            getView().getActivity().startActivity(myIntent);
        }
    }

    private void initList() {
        // Three columns per row; initList runs once from loadData, and each further call would add
        // another spacing decoration.
        getView().getRecyclerView().setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));

        //添加间距
        int space = ScreenUtils.dpToPx(getView().getActivity(), 16.0f);
        SpaceDecoration spaceItemDecoration =
                new SpaceDecoration(space / 2, 0, 0, space);

        getView().getRecyclerView().addItemDecoration(spaceItemDecoration);
        adapter = new RechargePayListAdapter3();
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(this::onPayItemClick);
    }

    private void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked position is used directly as the payList index, so the adapter must hold
        // payList in the same order.
        selectedIndex = position;
        List<PayListLitepal> listBeans = this.adapter.getData();
        // Exactly one item ends up checked; the whole list is then redrawn and the totals
        // recomputed for the new selection.
        for (int i = 0; i < listBeans.size(); i++) {
            if (position == i) {
                listBeans.get(position).setChecked(true);
            } else {
                listBeans.get(i).setChecked(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        updatePrice();
    }

    private void payByAlipay(String orderString) {
        //支付
        PayManager.pay(getView().getActivity(), orderString, new PayCallback() {
            @Override
            public void onError(String resultStatus) {
                //用户自己取消支付
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Status "6001" gets the cancel message; any other status string is shown to the
                // user unchanged.
                if(resultStatus.equals("6001")){
                    getView().showToast("您已取消支付宝支付");
                }else{
                    getView().showToast(resultStatus);

                }
            }

            @Override
            public void onSuccess(String result) {
                //判断一下是不是真的存在，因为有异常或者特殊情况不存在

                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast("支付成功");
                openBillActivity();
            }
        });
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void updatePrice() {
        String hint = "";

        // The balance and SMS amount are refreshed on every call, even when the price list is
        // unusable.
        hint = userInfo.getAccount() + ""; //获取余额
        getView().getTimeView().setText(hint);

        hint = userInfo.getSms_amount() + "";
        getView().getCountView().setText(hint);

        // Without an item at selectedIndex nothing is computed, and price and payAmount keep their
        // previous values.
        if (payList != null && payList.size() > selectedIndex) {
            String price = payList.get(selectedIndex).getPrice();  //获取单价
            String totalPrice = payList.get(selectedIndex).getMoney();
            String discount = payList.get(selectedIndex).getDiscount();
            this.price = price;

            // The item price must parse as a nonzero decimal, because it is the divisor for both
            // per-message figures below.
            BigDecimal aPrice = new BigDecimal(price);
            BigDecimal totalP = CommonUtils.parseDecimal(totalPrice);

            // Per-message list price to three places; for example a price of "100" and money of
            // "10" give 10/100 = "¥0.100条", and a discount of "0.8" makes payAmount 8.0 and the
            // discounted figure "¥0.080条".
            String title = "¥" + String.format("%.3f",totalP.divide(aPrice, 3, RoundingMode.HALF_UP)) + "条";
            payAmount = totalP.multiply(new BigDecimal(discount));
            String rule = "¥" + String.format("%.3f",payAmount.divide(aPrice, 3, RoundingMode.HALF_UP)) + "条";
            ForegroundColorSpan priceSpan = new ForegroundColorSpan(Color.parseColor("#EB6508"));
            ForegroundColorSpan ruleSpan = new ForegroundColorSpan(Color.parseColor("#B7B8B8"));
            RelativeSizeSpan rRelativeSizeSpan = new RelativeSizeSpan(0.7f);
            StrikethroughSpan lineThroughSpan = new StrikethroughSpan();
            // The quantity field is rewritten from count so that it always shows the value the
            // totals use.
            getView().getHintView().setText(count + "");  //预填数量

            String sub = "";
            // Continuing the example, count 2 makes total 16.0, shown as "¥16.00".
            BigDecimal total = payAmount.multiply(new BigDecimal(count));

            BigDecimal accountP = new BigDecimal(userInfo.getAccount());
            // With the balance checkbox off the wallet counts as zero, so the whole total is due.
            if(!getView().getSelectAllCheck().isChecked()){
                accountP = new BigDecimal(0);
            }
            BigDecimal singleTotal = totalP.multiply(new BigDecimal(count));
            String totalValue = "¥" + String.format("%.2f",total);
            String titleTotal = "合计" + totalValue + "元";
            // The wallet pays the whole total when the balance covers it, otherwise the whole
            // balance: a balance of 5 against a total of 16 gives "，钱包支付¥5.00元".
            String tip = accountP.compareTo(total) >= 0 ? "，钱包支付" + totalValue + "元" : "，钱包支付¥" + String.format("%.2f",accountP) + "元";

            if(setting.getAccountType() == 1){
                SpannableString totalSpan = new SpannableString(titleTotal);
                // Index 2 skips the two-character "合计" prefix, and the end index covers exactly
                // the "¥" amount; "合计¥16.00元" colors positions 2 to 8.
                totalSpan.setSpan(priceSpan, 2, totalValue.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                getView().getTitleView().setText(totalSpan);

                SpannableString tipSpan = new SpannableString(tip);
                // Index 5 skips the five-character "，钱包支付" prefix, and length minus 1 leaves the
                // trailing "元" uncolored.
                tipSpan.setSpan(priceSpan, 5, tip.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                getView().getDateView().setText(tipSpan);

                // Amount still due after the wallet share: in the example 16 − 5 gives "¥ 11.00元",
                // and it becomes "¥ 0.00元" once the balance covers the total.
                if(total.compareTo(accountP) > 0){
                    sub = "¥ " + String.format("%.2f",total.subtract(accountP)) + "元";
                }else if(accountP.compareTo(total) >= 0){
                    sub = "¥ " + "0.00" + "元";

                }

            }else{

                // Here the balance is ignored, so the amount due is the full total whatever the
                // checkbox says.
                getView().getTitleView().setText("钱包余额仅供主账户使用");
                sub = "¥ " + String.format("%.2f",total) + " 元";
            }

            SpannableString totalSpan = new SpannableString(sub);
            // Index 2 skips "¥ ", and the span stops before the last character, which is "元".
            totalSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#664F0F")), 2, sub.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            getView().getTotalView().setText(totalSpan);
        } else {
            getView().showToast("未获取到价格数据");
        }

    }

    /**
     * 使用第三方支付
     */
    private void payByThirdParty(String appId, String mchId,
                                 String prepayId, String nonceStr, String timestamp,
                                 String sign) {
        // The prepay fields come from the server reply parsed in createPayOrder, so any key
        // missing there arrives here as null.
        PayRequest request = new PayRequest.PayRequestBuilder()
                .setActivity(getView().getActivity())
                .setAppId(appId)         // 应用APPID
                .setMchId(mchId)             // 商户号
                .setPrepayId(prepayId)           // 预支付交易会话ID
                .setNonceStr(nonceStr)          // 随机字符串
                .setTimestamp(timestamp)         // 时间戳
                .setSign(sign)            // 签名
                .build();
        request.setCallback(new PayRequest.PayCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Error code -1 counts as a failure; every other code is reported as a
                // cancellation.
                if (errorCode == -1) {
                    getView().showToast("支付失败");
                } else {
                    getView().showToast("支付取消");
                }

            }

            @Override
            public void onSuccess(int i) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showToast("支付成功");
                openBillActivity();
            }
        });
        app.pay.PayManager.getInstance().pay(request);
    }


    private void createSmsOrder() {
        // Same bounds check as updatePrice, so rid is read only from an existing item.
        if (payList == null || payList.size() <= selectedIndex) {
            getView().showToast("未获取到充值项目列表");
            return;
        }
        // Cancelling any earlier order request first keeps at most one order request in flight.
        HttpRequest.cancelByTag("order/buySms");
        getView().showLoading("加载中...", false, true);
        HttpSubscriber httpSubscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {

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
            public void showResult(HttpResult<HttpPayMoneyResult> value) {
                if (value == null || !value.isSuccessfully()) {
                    if (value != null && !StringUtils.isEmpty(value.getMessage())) {
                        getView().showToast(value.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }

                    getView().hideLoading();

                } else if (value.getData() != null) {
                    //传进去订单id
                    String orderid = value.getData().orderid;
                    int type = 0; //1支付宝
                    //判断选中的项目
                    if(getView().getSingleRadio().isChecked()){
                        type = 2;
                    }else if(getView().getAllRadio().isChecked()){
                        type = 1;
                    }


                    createPayOrder(orderid, type);

                }
            }

            @Override
            public HttpPayMoneyResult parseData(String httpData) {
                if (!StringUtils.isEmpty(httpData)) {
                    Type resultType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(httpData, resultType);
                }
                return null;

            }
        };


        Map<String, Object> params = new HashMap<>();
        // The order is placed for the selected item's rid with the current count; type is always 1
        // here, separate from the payment type chosen later.
        params.put("rid", payList.get(selectedIndex).getRid());
        params.put("type", 1);
        params.put("num", count);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("order/buySms")
                .addParams(params)
                .setPost()
                .setPath("order/buySms")
                .setLifecycle(getLifecycle())
                .build().execute(httpSubscriber);


    }

    private void createPayOrder(String orderId, int type) {
        // 动态的取消 pay/create 请求
        HttpRequest.cancelByTag("pay/create");
        HttpSubscriber httpSubscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {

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
            public void showResult(HttpResult<HttpPayMoneyResult> value) {
                if (value == null || !value.isSuccessfully()) {
                    if (value != null && !StringUtils.isEmpty(value.getMessage())) {
                        getView().showToast(value.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }

                    getView().hideLoading();

                } else if (value.getData() != null) {
                    getView().hideLoading();
                    // The result string is handed as-is to Alipay for type 1; for any other type
                    // it is read as key=value pairs.
                    String order = value.getData().getAccount().getResult();
                    if (type == 1) { //支付宝
                        payByAlipay(order);
                    } else {  //微信
                        // For example "appid=a&mch_id=m" becomes {appid=a, mch_id=m}; each segment
                        // needs an '=', and only the text between the first and any second '=' is
                        // kept as the value.
                        String[] split = order.split("&");
                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < split.length; i++) {
                            String[] split1 = split[i].split("=");
                            map.put(split1[0], split1[1]);
                        }
                        payByThirdParty(map.get("appid"), map.get("mch_id"),
                                map.get("prepay_id"), map.get("nonce_str"),
                                map.get("timestamp"), map.get("sign"));

                    }
                } else {
                    //余额支付完成，跳转到账单页面
                    getView().hideLoading();
                    // A successful reply with no data is treated as paid entirely from the wallet
                    // balance.
                    getView().showToast("支付成功");
                    openBillActivity();
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String httpData) {
                if (!StringUtils.isEmpty(httpData)) {
                    Type resultType = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(httpData, resultType);
                }
                return null;

            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", type);
        // The balance flag follows the same checkbox that updatePrice uses, so the server and the
        // displayed split agree.
        params.put("is_use_balance", getView().getSelectAllCheck().isChecked() ? "1" : "0");

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("pay/create")
                .addParams(params)
                .setPost()
                .setPath("pay/create")
                .setLifecycle(getLifecycle())
                .build().execute(httpSubscriber);
    }

    public void confirmPurchase()  {
        try {

            //计算需要购买多少条  根据单价和数量   (注意空值)
            if(TextUtils.isEmpty(price)){
                price = "0";
            }

            // Integer.valueOf accepts only whole numbers, so a price such as "1.5" lands in the
            // NumberFormatException handler; with price "100" and count 3 the title reads
            // "300条短信/群呼".
            int multi = Integer.valueOf(price) * count;

            String totalC = String.valueOf(multi);
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            // payAmount is null until updatePrice has computed it; the resulting
            // NullPointerException is caught below and only logged.
            BigDecimal total = payAmount.multiply(new BigDecimal(count));

            String content = "是否用"+String.format("%.2f", total)+"元购买？";

            dialog.show(
                    totalC + "条短信/群呼",
                    content,
                    "取消",
                    "确定",
                    new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object sender) {
                            // Only confirmation starts the order chain; cancelling shows a toast
                            // and sends nothing.
                            createSmsOrder();
                        }
                    },
                    new MessageDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            getView().showToast("支付取消");
                        }
                    },
                    null);
        } catch (NumberFormatException e) {
            // 捕获数字格式异常
            getView().showToast("转换异常");
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void fetchUserInfo() {
        // 动态的取消请求
        HttpRequest.cancelByTag("user/info");
        HttpSubscriber httpSubscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {

            }

            @Override
            public void showError(int code, String message) {

            }

            @Override
            public void showResult(HttpResult<HttpUserResult> value) {
                if (value != null) {
                    // The stored record is updated only when the reply carries a non-empty token.
                    if (value.getData() != null && !StringUtils.isEmpty(value.getData().getToken())) {
                        if (value.getData().getInfo() != null) {
                            userInfo.copyValue(value.getData().getInfo());
                            // The values are written back to the row matching the record's own
                            // base id, asynchronously, while the in-memory copy is already updated
                            // for the updatePrice call below.
                            userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        }

                        if (value.getData().getNotice_setting() != null) {
                            // The first stored notice setting is reused, or a new object is
                            // created when none exists, and the server values are copied into it.
                            NoticeSettingLitepal noticeSettingLitepal = LitePal.findFirst(NoticeSettingLitepal.class);
                            if (noticeSettingLitepal == null) {
                                noticeSettingLitepal = new NoticeSettingLitepal();
                            }
                            noticeSettingLitepal.copyNotice(value.getData().getNotice_setting());
                        }
                    }
                }

                // Runs on every result, including a null one, so the balance display follows even
                // a failed refresh.
                updatePrice();
            }

            @Override
            public HttpUserResult parseData(String httpData) {
                if (!StringUtils.isEmpty(httpData)) {
                    Type resultType = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(httpData, resultType);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(params)
                .setPost()
                .setPath("user/info")
                .setLifecycle(getLifecycle())
                .build().execute(httpSubscriber);
    }

    public void loadData() {
        //短信数量
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        // Every later step reads userInfo, so without a cached user the screen is closed at once.
        if (userInfo == null) {
            getView().getActivity().finish();
            return;
        }
        //设置项
        setting = LitePal.findFirst(SettingLitepal.class);
        payList = LitePal.findAll(PayListLitepal.class);

        // Only the first item starts checked, matching the initial selectedIndex of 0.
        if (payList != null) {
            for (int i = 0; i < payList.size(); i++) {
                if (i == 0) {
                    payList.get(i).setChecked(true);
                } else {
                    payList.get(i).setChecked(false);
                }
            }
        }
        // The settings and list are loaded above before this request, because its response calls
        // updatePrice, which reads both.
        fetchUserInfo(); //刷新用户信息
        // Must run before the adapter is filled, since it creates the adapter.
        initList();
        //向适配器设置item
        adapter.replaceData(payList);
    }

    public void decreaseCount() {
        // count never drops below 1; at 1 the user only gets a toast.
        if (count == 1) {
            getView().showToast("最低购买数量为1");
            return;
        }
        count--;
        updatePrice();
    }

    public void increaseCount() {
        // There is no upper limit; every change recomputes the displayed totals.
        count++;
        updatePrice();
    }

    public void refreshPrice() {
        updatePrice();
    }

    public void cancelRequests() {
        // Cancels all three tags this presenter uses, so no pending callback reaches a closing
        // view.
        HttpRequest.cancelByTag("pay/create");
        HttpRequest.cancelByTag("order/buySms");
        HttpRequest.cancelByTag("user/info");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The cached records are cleared after the base class has handled destruction.
        if (userInfo != null) {
            userInfo = null;
        }

        if (setting != null) {
            setting = null;
        }

        if (payList != null) {
            payList = null;
        }
    }

    //四舍五入保留两位小数
    public double roundToCents(double value) {
        // Rounds to two places via Math.round, so 1.236 becomes 123.6, then 124, then 1.24.
        return Math.round(value * 100) / 100.0;
    }
}
