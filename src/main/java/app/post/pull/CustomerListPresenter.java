/*
 * Loads a paged, searchable customer list into a RecyclerView and keeps it in step with a
 * pull-to-refresh layout. initView must run first, because it creates the shared list, the adapter
 * bound to that list and the search buffer, and it wires pull-down to page 1 and pull-up to
 * currentPage + 1. loadCustomers posts the page request. Its callback either replaces the shared
 * list (page 1) or appends to it, notifies the adapter to match, and records the page it received.
 * finishRefresh closes whichever progress indicator is active.
 */
package app.post.pull;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListCustomerAdapter2;
import com.prinonia.xbd.view.ui.notice.bean.Customer;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerResult;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.view.SearchListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 获取客户列表
 */

public class CustomerListPresenter extends BasePresenter<SearchListView, LifecycleView> {

    /**
     * Single list object handed to the adapter in initView. Replies are copied into it or appended
     * to it in place, so the adapter always keeps the same backing list.
     */
    private HttpCustomerResult customerResult;  //客户列表

    /**
     * Last page that loaded successfully with data, and load-more asks for this plus one. It is
     * left unchanged on failure, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;//当前页 不是Adapter的当前页
    /**
     * Sent as num. A reply with fewer rows than this marks the end of the list: for example, 7
     * rows back when 10 were asked for sets no-more-data.
     */
    private int pageSize = 10;//每页数量

    private MultiTypeAdapter adapter;

    /**
     * Holds the last non-empty search text. Refresh and load-more pass null, so they keep
     * searching with it. It is created in initView, so loadCustomers must not run before that.
     */
    private StringBuilder searchKey;

    public CustomerListPresenter(SearchListView v, LifecycleView lifecycle) {
        super(v, lifecycle);
    }

    /**
     * Cancels every pending request through HttpRequest, not only the customer list call.
     */
    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    //结束刷新
    public void finishRefresh(boolean isSuccess) {
        // Picks the indicator to close from the layout state: a pull-down refresh, a pull-up
        // load-more, or else the loading dialog that loadCustomers shows when neither gesture is
        // active.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(isSuccess);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(isSuccess);
        } else {
            getView().hideLoading();
        }
    }

    //加载客户
    public void loadCustomers(int p, String key, final boolean showLoading) {
        // Drops any list request still pending, so an older page cannot land after this one.
        HttpRequest.cancelByTag("customer/fbyCustomerList");

        //搜索的时候需要修改searchKey
        if (!StringUtils.isEmpty(key)) {
            // Clears the old text before appending, so the buffer holds only the newest search. An
            // empty or null key skips this and keeps the previous search.
            if (searchKey.length() > 0) {
                searchKey.delete(0, searchKey.length());
            }
            searchKey.append(key);
        }

        if (showLoading) {
            // The dialog is skipped during a gesture, because the layout already shows its own
            // indicator.
            RefreshState state = getView().getRefreshLayout().getState();
            //如果执行了刷新或加载,就不弹出Loading
            if (!(state == RefreshState.Refreshing ||
                    state == RefreshState.Loading)) {
                getView().showLoading("获取中...", false, true);
            }
        }

        HttpSubscriber<HttpCustomerResult> httpSubscriber = new HttpSubscriber<HttpCustomerResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
            }

            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getBaseActivity() == null || getView().getBaseActivity().isFinishing()) {
                    return;
                }
                finishRefresh(false);
                if (StringUtils.isEmpty(msg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(msg);
                }
            }

            @Override
            public HttpCustomerResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, HttpCustomerResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpCustomerResult> result) {
                if (null != result && result.isSuccessfully()) {
                    finishRefresh(true);
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "获取成功" : result.getMessage());

                    // The page number is read back from the params stored on this subscriber, so
                    // the reply is matched to the page that was asked for rather than to
                    // currentPage. A null data body falls to the else branch and empties the list.
                    if (null != result.getData()
                            && null != params
                            && params.containsKey("page")
                            && params.get("page") instanceof Integer) {
                        //通过当前接口知道服务器当前加载的页是多少
                        int cp = Integer.valueOf(params.get("page").toString());
                        // A null or short list turns load-more off, and a full page turns it back
                        // on.
                        if (null == result.getData().getList()
                                || result.getData().getList().size() < pageSize) {
                            //无更多数据
                            getView().getRefreshLayout().setNoMoreData(true);
                        } else {
                            //有更多数据
                            getView().getRefreshLayout().setNoMoreData(false);
                        }

                        // Page 1 replaces every row and redraws the whole list.
                        if (cp == 1) {
                            customerResult.copyResult(result.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            //获取当前已加载的行数
                            int targetIndex = customerResult.getList().size();
                            customerResult.addResult(result.getData());
                            int insertCount = customerResult.getList().size() - targetIndex;
                            if (insertCount > 0) {
                                adapter.notifyItemRangeInserted(targetIndex, insertCount);
                            }
                        }
                        currentPage = cp;
                    } else {
                        // Reached on a successful reply with no data or no usable page parameter.
                        customerResult.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    finishRefresh(false);
                    getView().showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    // Defaults to page 1 when no page parameter is found. A failure clears the
                    // list only for page 1, so a failed later page keeps the rows already shown.
                    int cp = 1;
                    if (null != params
                            && params.containsKey("page")
                            && params.get("page") instanceof Integer) {
                        //通过当前接口知道当前服务器当前返回的页是多少
                        cp = Integer.valueOf(params.get("page").toString());
                    }

                    if (cp == 1) {//清空当前页面
                        customerResult.getList().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Sent with the request and also stored on the subscriber, which reads the page back in
        // showResult.
        Map<String, Object> params = new HashMap<>();
        params.put("num", pageSize);
        params.put("page", p);
        params.put("search_key", searchKey.toString());
        httpSubscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("customer/fbyCustomerList")
                .addParams(params)
                .setPost()
                .setPath("customer/fbyCustomerList")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    public void initView() {
        RecyclerView mListView = getView().getRecyclerView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        // The list starts empty and the adapter is given this same list, so later copyResult and
        // addResult changes appear once the notify calls run.
        customerResult = new HttpCustomerResult();
        customerResult.setList(new ArrayList<Customer>());
        adapter = new MultiTypeAdapter();

        final ListCustomerAdapter2 mAdapter2 = new ListCustomerAdapter2(1);
        mAdapter2.setOnItemClickListener(new ListCustomerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int clickType) {
                // Ignores positions past the current list size, and only clickType 1 opens the
                // edit screen.
                if (customerResult.getList() != null && customerResult.getList().size() > position) {
                    if (clickType == 1) {
                        //修改客户
                        Intent intent = new Intent(getView().getBaseActivity(), CustomerModifyActivity2.class);
                        intent.putExtra("cid", customerResult.getList().get(position).getCid());
                        intent.putExtra("gid", customerResult.getList().get(position).getGroup_id());
                        intent.putExtra("group_name", customerResult.getList().get(position).getGroup_name());
                        // Request code 0x10 lets the host activity recognise the result coming
                        // back from the edit screen.
                        getView().getBaseActivity().startActivityForResult(intent, 0x10);
                    }
                }
            }
        });
        adapter.register(Customer.class, mAdapter2);
        adapter.setItems(customerResult.getList());
        mListView.setAdapter(adapter);

        //分割线
        final int spacingInPixels = (int) getView().getBaseActivity().getResources().getDimension(R.dimen.dp_8);
        mListView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // Load-more stays off until a reply returns a full page.
        getView().getRefreshLayout().setNoMoreData(true);

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //底部到了加载更多
                loadCustomers(currentPage + 1, null, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //顶部到了刷新第一页
                loadCustomers(1, null, true);
            }
        });

        // Must exist before any load starts, including one triggered by the refresh listener set
        // just above.
        searchKey = new StringBuilder();
    }
}
