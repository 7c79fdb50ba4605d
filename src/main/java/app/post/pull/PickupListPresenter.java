/*
 * Shows a paged pickup list in a RecyclerView with pull-to-refresh and load-more, and opens a scan
 * screen for the tapped row's mobile number. initView wires the adapter and gesture listeners, and
 * each gesture calls loadPickupList with an explicit page number. The response callbacks replace
 * or append rows, then settle the refresh layout through updateRefreshState. The page field
 * records the last page that actually returned rows, so load-more asks for the page after it. A
 * failure on page 1 empties the list, while a failure on a later page keeps what is shown.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.adapters.PickUpListAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.PickupListBean;
import com.prinonia.xbd.view.ui.post.ui.PickupListScanActivity;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.RefreshListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.HashMap;
import java.util.Map;

public class PickupListPresenter extends BasePresenter<RefreshListView, LifecycleView> {

    /**
     * The last page that returned at least one row. Only showResult changes it, so a refresh sets
     * it back to 1 only when page 1 comes back non-empty.
     */
    private int page = 1;
    private int pageSize = 10;

    private PickUpListAdapter pickupAdapter;

    public PickupListPresenter(RefreshListView refreshListView, LifecycleView baseView) {
        super(refreshListView, baseView);
    }

    /**
     * Clears the adapter's backing list in place and redraws it, so a failed first page leaves no
     * stale rows.
     */
    private void clearAdapterData() {
        pickupAdapter.getData().clear();
        pickupAdapter.notifyDataSetChanged();
    }

    /**
     * rowCount is the row count of the page just loaded, or -1 on failure or missing data, and -1 is
     * always below pageSize. With pageSize 10, a full page gives 10 and therefore setNoMoreData(false).
     */
    private void updateRefreshState(int pageNo, int rowCount) {
        // State None means no gesture is running, so the load was started from code with the
        // loading dialog. Otherwise a header or footer started it, and finishRefreshing closes
        // that.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (rowCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishRefreshing(pageNo, rowCount);
        }
    }

    /**
     * Page 1 closes the refresh header and scrolls to the top so the replaced list starts at its
     * first row; any later page closes the load-more footer. Both branches apply the same
     * short-page rule as updateRefreshState.
     */
    private void finishRefreshing(int pageNo, int rowCount) {
        if (pageNo == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (rowCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (rowCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * pos is the adapter position of the tapped row. Its mobile value is passed to the scan screen
     * under the key mobile.
     */
    private void onItemClick(BaseQuickAdapter adapter, View v, int pos) {
        PickupListBean.ListBean detail = pickupAdapter.getItem(pos);
        Intent intent = new Intent(getView().getActivity(), PickupListScanActivity.class);
        intent.putExtra("mobile", detail.getMobile());
        getView().getActivity().startActivity(intent);
    }

    /**
     * Each callback captures pageNo, so it acts on the page this request asked for even if the
     * page field changes meanwhile.
     */
    public void loadPickupList(int pageNo, boolean showLoading) {
        // Cancels any earlier list request under this tag, so only the newest load is running.
        HttpRequest.cancelByTag("bdqlist/bdqList");
        // 仅当刷新状态为 None 且需要显示加载中时显示
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("获取中...", false, true);
        }

        HttpSubscriber<PickupListBean> subscriber = new HttpSubscriber<PickupListBean>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null ||
                        getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) {
                    return;
                }
                // With a count of -1 the layout closes with load-more switched off, and on page 1
                // the list is emptied.
                updateRefreshState(pageNo, -1);
                if (pageNo == 1) {
                    clearAdapterData();
                }
            }

            @Override
            public void showError(int error_code, String error_msg) {
                if (getView() == null ||
                        getView().getActivity() == null ||
                        getView().getActivity().isFinishing()) {
                    return;
                }
                // Shows error_msg as given, with no fallback text, before settling the layout.
                getView().showMessage(error_msg);
                updateRefreshState(pageNo, -1);
                if (pageNo == 1) {
                    clearAdapterData();
                }
            }

            @Override
            public void showResult(HttpResult<PickupListBean> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (pageNo == 1) {
                            // replaceData drops the old rows for a refresh, and later pages are
                            // appended after them.
                            pickupAdapter.replaceData(result.getData().getList());
                        } else {
                            pickupAdapter.addData(result.getData().getList());
                        }
                        // 刷新数据
                        pickupAdapter.notifyDataSetChanged();
                        // A null list counts as -1, which is below pageSize and so ends load-more.
                        updateRefreshState(pageNo, result.getData().getList() == null ? -1 : result.getData().getList().size());
                        // page moves only on a non-empty response. If page 3 returns no rows, page
                        // stays 2 and the next load-more requests 3 again.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            page = pageNo;
                        }
                    } else {
                        updateRefreshState(pageNo, -1);
                    }
                } else {
                    updateRefreshState(pageNo, -1);
                    if (pageNo == 1) {
                        clearAdapterData();
                    }
                }
            }

            @Override
            public PickupListBean parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // A TypeToken supplies the target type for the lenient Gson parse; an empty
                    // body gives null, which showResult handles as missing data.
                    return CommonUtils.getLenientGson().fromJson(data, new TypeToken<PickupListBean>() {
                    }.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        params.put("num", pageSize);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("bdqlist/bdqList")
                .addParams(params)
                .setPost()
                .setPath("bdqlist/bdqList")
                .setLifecycle(getProvider())
                .build().execute(subscriber);
    }

    /**
     * Must run before any load, since every callback uses pickupAdapter. It issues no request
     * itself; the first page comes from a caller or a refresh gesture.
     */
    public void initView() {
        Activity activity = getView().getActivity();
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        pickupAdapter = new PickUpListAdapter();
        recyclerView.setAdapter(pickupAdapter);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pageNo = page + 1;
                loadPickupList(pageNo, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                int pageNo = 1;
                loadPickupList(pageNo, true);
            }
        });
        pickupAdapter.setOnItemClickListener((adapter, v, pos) -> {
            onItemClick(adapter, v, pos);
        });
    }

}
