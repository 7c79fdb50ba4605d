/*
 * Drives a recharge-record list screen: it loads order records from the server one page at a time
 * into a RecyclerView, and lets the user pay an order again by tapping a row. setupView must run
 * first, because it creates the adapter and the refresh listener that every later callback uses,
 * and it then loads page 1. Pull-to-refresh resets the shared page counter to 1 and load-more
 * increments it before loadOrderList sends the request; failure callbacks can step the counter
 * back. Tapping a row's status view posts pay/create, and the returned parameter string goes to
 * the Alipay SDK for type 1 or is split into fields for a WeChat pay request otherwise.
 */
package app.post.pull;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.RechargeRecordAdapter;
import com.prinonia.xbd.view.mine.RechargeRecordFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpPayMoneyResult;
import com.prinonia.xbd.view.ui.post.bean.HttpRechargeRecordBean;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.pay.PayManager;
import app.pay.PayRequest;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.view.ContextListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RechargeRecordPresenter extends BasePresenter<ContextListView, LifecycleView> {
    /**
     * Created in setupView and null before it, so the list and click callbacks all depend on
     * setupView having run.
     */
    private RechargeRecordAdapter adapter;
    /**
     * page is the next page to request and is shared by the refresh listener, loadOrderList and
     * its callbacks; pageSize is sent as num and is also the threshold for deciding whether more
     * pages exist.
     */
    private int page = 1, pageSize = 10;

    public RechargeRecordPresenter(RechargeRecordFragment view, LifecycleView delegate) {
        super(view, delegate);
    }

    /**
     * 选项点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HttpRechargeRecordBean.ListBean orderBean = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_buy_status:
                // pay_type is parsed as an int, so it must hold digits, and an empty value skips
                // the payment; the number chooses Alipay for 1 and WeChat for any other value.
                if (orderBean != null && !TextUtils.isEmpty(orderBean.getPay_type())) {
                    createPayOrder(orderBean.getOrderid(), Integer.parseInt(orderBean.getPay_type()));
                }
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on this new thread
                // and not on the main thread.
                PayTask alipay = new PayTask(getView().getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);

                // The raw result map goes to the view's handler with what set to 1, since this
                // code is not running on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getView().getHandler().sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void payByWechat(String appId, String partnerId, String prepayId, String nonceStr, String times, String sign) {
        // The server's mch_id value is what gets passed in as the partner id.
        PayRequest wechatPayRequest = new PayRequest.PayRequestBuilder()
                .setActivity(getView().getActivity())
                .setAppId(appId)//微信开放平台的appid
                .setPartnerId(partnerId)//partnerId
                .setPrepayId(prepayId)//预支付订单
                .setNonceStr(nonceStr)//随机字符串
                .setTimeStamp(times)//时间戳
                .setSign(sign)//签名
                .build();

        wechatPayRequest.setPayCallback(new PayRequest.PayCallback() {
            @Override
            public void onFailure(int result) {//-1 失败，其余为取消
                if (result == -1) {
                    getView().showToast("支付失败");
                } else {
                    getView().showToast("支付取消");
                }
            }


            @Override
            public void onSuccess(int result) {
                //支付成功
                getView().showToast("支付成功");
                // Refreshing after a successful payment reloads page 1, so the paid order's new
                // status appears.
                getView().getRefreshLayout().autoRefresh();
            }
        });

        PayManager.getInstance().pay(wechatPayRequest);
    }

    /**
     * 创建支付订单
     */
    private void createPayOrder(String orderId, int type) {
        // Cancels any earlier request tagged pay/create before sending a new one under the same
        // tag.
        HttpRequest.cancelByTag("pay/create");
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<HttpPayMoneyResult> subscriber = new HttpSubscriber<HttpPayMoneyResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(error)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(error);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpPayMoneyResult> result) {
                // A null result, or one not marked successful, shows the server message if there
                // is one and a generic failure toast otherwise.
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    getView().hideLoading();
                } else {
                    if (result.getData() != null) {
                        getView().hideLoading();
                        // The server returns a single string: for Alipay it is passed on unchanged
                        // as the order info, and for WeChat it is a list of key=value pairs joined
                        // by &.
                        String payParam = result.getData().getAccount().getResult();
                        if (type == 1) {
                            payByAlipay(payParam);
                        } else {
                            // Example: "appid=a&mch_id=m&prepay_id=p" gives three entries keyed
                            // appid, mch_id and prepay_id, with values a, m and p.
                            String[] args = payParam.split("&");
                            Map<String, String> map = new HashMap<>();
                            for (int i = 0; i < args.length; i++) {
                                String str = args[i];
                                String[] strs = str.split("=");
                                map.put(strs[0], strs[1]);
                            }
                            // Any key missing from the string passes null for that field.
                            payByWechat(map.get("appid"), map.get("mch_id"), map.get("prepay_id"), map.get("nonce_str"), map.get("timestamp"), map.get("sign"));
                        }
                    }
                }
            }

            @Override
            public HttpPayMoneyResult parseData(String data) {
                HttpPayMoneyResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    // The TypeToken gives Gson the target type; an empty body skips parsing and
                    // returns null.
                    Type type = new TypeToken<HttpPayMoneyResult>() {
                    }.getType();
                    result = CommonUtils.getLenientGson().fromJson(data, type);
                }
                return result;
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("type", type);

        // orderid and type are sent as POST params, and setLifecycle ties the request to the
        // presenter's lifecycle provider.
        new HttpRequest.Builder().setBaseUrl("https://api.example/api/mobile/").setTag("pay/create").addParams(params).setPost().setPath("pay/create").setLifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    // 加载充值记录列表
    private void loadOrderList() {
        HttpRequest.cancelByTag("order/list");
        // The blocking loading dialog is shown only for loads not started by the refresh header or
        // footer, such as the first load from setupView; finishRefresh later closes whichever of
        // the three is active.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
            getView().showLoading("获取中...", false, true);
        }
        // The requested page is captured so the callbacks can tell whether page has changed since,
        // for example after a refresh reset it to 1.
        final int requestPage = page;
        HttpSubscriber<HttpRechargeRecordBean> subscriber = new HttpSubscriber<HttpRechargeRecordBean>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int code, String error) {
                // Undoes the load-more increment only if no other load has moved page since.
                // Example: load-more moves page from 2 to 3 and the call fails; page still equals
                // 3, so it drops back to 2 and the next load-more asks for page 3 again. Page 1 is
                // never decremented.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefresh(false);
                    if (StringUtils.isEmpty(error)) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(error);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpRechargeRecordBean> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);
                    // params here cannot be the local map declared below, which is not yet in
                    // scope; it is a member reached from the subscriber, and the map passed to
                    // setParams is meant to supply it. Without an Integer page entry, the list is
                    // cleared.
                    if (result.getData() != null && params != null && params.containsKey("page")
                            && params.get("page") instanceof Integer) {
                        // A full page keeps load-more enabled, while a short or null list ends it.
                        // Example with pageSize 10: 10 rows keep the footer active, and 7 rows set
                        // no more data.
                        if (result.getData().getList() != null && result.getData().getList().size() >= pageSize) {
                            getView().getRefreshLayout().setNoMoreData(false);
                        } else {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }
                        // Page 1 replaces all rows, so a refresh drops stale ones; later pages are
                        // appended, and an empty later page adds nothing.
                        if (page == 1) {
                            adapter.replaceData(result.getData().getList());
                        } else {
                            if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                adapter.addData(result.getData().getList());
                            }
                        }
                        // If the rows held equal the reported total, setNoMoreData(true) is called as well,
                        // whatever the last page's size.
                        if (adapter.getData().size() == Integer.valueOf(result.getData().getTotal())) {
                            getView().getRefreshLayout().setNoMoreData(true);
                        }

                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    // On an unsuccessful reply, a failed first page clears the list, while a
                    // failed later page keeps its rows and steps page back, as showError does.
                    finishRefresh(false);
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    if (page == 1) {
                        adapter.setNewData(null);
                    } else if (page == requestPage) {
                        page--;
                    }
                }
            }

            @Override
            public HttpRechargeRecordBean parseData(String data) {
                HttpRechargeRecordBean result = null;
                if (!StringUtils.isEmpty(data)) {
                    result = CommonUtils.getLenientGson().fromJson(data, HttpRechargeRecordBean.class);
                }
                return result;
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", page);
        // The same map is sent as the request params and handed to the subscriber, where
        // showResult checks it for the page key.
        subscriber.setParams(params);

        new HttpRequest.Builder().setBaseUrl("https://api.example/api/mobile/").setTag("order/list").addParams(params).setPost().setPath("order/list").setLifecycle(getLifecycleProvider()).build().execute(subscriber);
    }

    /**
     * 初始化控件
     */
    public void setupView() {
        LinearLayoutManager manager = new LinearLayoutManager(getView().getContent(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(manager);
        adapter = new RechargeRecordAdapter();
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getContent(), DividerItemDecoration.VERTICAL));

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, while load-more steps page forward before the
                // request.
                page = 1;
                loadOrderList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadOrderList();
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // This first load starts outside the refresh header, so loadOrderList shows the blocking
        // loading dialog.
        loadOrderList();
    }

    /**
     * Cancels every request through HttpRequest, not only the order/list and pay/create tags used
     * here.
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    /**
     * 结束刷新或加载更多，不在刷新状态时关闭加载框
     *
     * @param success 是否成功
     */
    public void finishRefresh(boolean success) {
        // The current refresh state decides which one of the header, footer or loading dialog is
        // closed, and success is passed on to the header or footer.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().hideLoading();
        }
    }
}
