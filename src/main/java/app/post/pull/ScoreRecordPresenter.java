/*
 * Loads a paged list of score records over HTTP into a RecyclerView and drives a pull-to-refresh
 * layout's refresh, load-more and no-more-data states. initList must run first, because it creates
 * the adapter that every later step writes to. It also wires refresh to request page 1 and
 * load-more to request the page after pageIndex. requestScores posts the page and size, and its
 * subscriber replaces the list for page 1 or appends for later pages, then passes the row count to
 * updateRefreshState to settle the layout.
 */
package app.post.pull;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.model.ScoreRecordBean;
import com.prinonia.xbd.view.adapters.ScoreRecordAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.ui.main.base.BasePresenter;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.view.PlainListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ScoreRecordPresenter extends BasePresenter<PlainListView, LifecycleView> {
    private ScoreRecordAdapter adapter;
    /**
     * Last page that came back with at least one row; load-more asks for the page after it.
     */
    private int pageIndex = 1;
    /**
     * Sent as "num"; a page shorter than this marks the end of the list.
     */
    private int pageSize = 20;


    public ScoreRecordPresenter(PlainListView baseView, LifecycleView baseNetView) {
        super(baseView, baseNetView);
    }

    private void clearData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * When the layout is idle, the request was started without a pull gesture, so only the loading
     * dialog needs closing. Otherwise the pending refresh or load-more must be finished. A
     * dataCount of -1 (errors, null data) is always below pageSize, so the footer switches to
     * no-more-data.
     */
    private void updateRefreshState(int page, int dataCount) {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            updateLoadState(page, dataCount);
        }
    }
    private void updateLoadState(int page, int dataCount) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // After a refresh the list may have been replaced, so the view returns to the first
            // row.
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (dataCount < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    public void requestScores(int page, boolean isLoading) {
        String reqTag = "score/exchange";
        // Cancels any earlier request with the same tag, so a pull issued while another page is in
        // flight does not let a stale response land afterwards.
        HttpRequest.cancelByTag(reqTag);
        if (isLoading) {
            // The dialog is shown only for requests not started by a pull gesture, matching the
            // idle check in updateRefreshState.
            if (getView().getRefreshLayout().getState() == RefreshState.None) {
                getView().showLoading("获取中...", false, true);
            }
        }
        HttpSubscriber<ScoreRecordBean> subscriber = new HttpSubscriber<ScoreRecordBean>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The view or activity may be gone by the time the callback runs; touching the
                // layout then would fail, so nothing is done.
                if (getView() != null && getView().getActivity() != null) {
                    if (getView().getActivity().isFinishing()) {
                        return;
                    }
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearData();
                    }
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }

                if (getView().getActivity().isFinishing()) {
                    return;
                }

                getView().showToast(error);
                updateRefreshState(page, -1);
                if (page == 1) {
                    clearData();
                }

            }

            @Override
            public void showResult(HttpResult<ScoreRecordBean> result) {
                if (result != null && result.isSuccessfully()) {

                    if (result.getData() == null) {
                        updateRefreshState(page, -1);
                    } else {
                        if (page == 1) {
                            // Page 1 replaces everything, so a refresh drops rows loaded earlier.
                            adapter.replaceData(result.getData().getList());
                        } else {
                            adapter.addData(result.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                        // This passes the row count of this page only. After pages of 20 and 15 rows
                        // it is 15, not 35.
                        updateRefreshState(page, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        // pageIndex advances only on a non-empty page. For example, with pageIndex
                        // at 3, load-more requests 4; if page 4 is empty, pageIndex stays 3 and
                        // the footer shows no more data.
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            pageIndex = page;
                        }
                    }
                } else {
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearData();
                    }
                }
            }

            @Override
            public ScoreRecordBean parseData(String data) {
                // An empty body yields null, which showResult treats as a successful result
                // without data.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<ScoreRecordBean>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("score/exchange")
                .addParams(params)
                .setPost()
                .setPath("score/exchange")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }
    /**
     * Must be called before requestScores, since clearData and showResult use the adapter created
     * here.
     */
    public void initList() {
        final Activity where = getView().getActivity();
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(where, LinearLayoutManager.VERTICAL, false));
        adapter = new ScoreRecordAdapter();
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestScores(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Derived from the last page that had rows, not from the last request, so a failed
                // load-more is retried at the same page number.
                int page = pageIndex + 1;
                requestScores(page, true);
            }
        });
    }





}
