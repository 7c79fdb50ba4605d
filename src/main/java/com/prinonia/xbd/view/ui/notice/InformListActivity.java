/*
 * Shows a paged list of notices: a SmartRefreshLayout wraps a RecyclerView whose MultiTypeAdapter
 * is backed by informList, and loadInforms posts a page request whose subscriber fills that list.
 * initView sets up the list, requests page 1, and then wires pull-to-refresh to page 1 and
 * load-more to the stored page plus one. The subscriber stores the requested page only after a
 * successful response, so page names the last page actually shown. It also decides whether more
 * data remains by comparing the returned count with pageSize. Every request uses one tag, so a new
 * load cancels any pending one.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListInformAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpInformResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class InformListActivity extends BaseActivity {

    @BindView(R.id.activity_inform_list_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_inform_list_rv_dataList)
    public RecyclerView rvDataList;

    private MultiTypeAdapter adapter;       //公告列表适配器实体
    /**
     * This is the same list instance handed to the adapter in initRecyclerView, so each change to
     * it must be followed by an adapter notify call.
     */
    private List<HttpInformResult.Inform> informList;  //公告列表

    /***分页参数 start***/
    private int page = 1;
    /**
     * Sent as the num parameter, and a response shorter than this marks the end of the data; for
     * example, 7 items against a size of 10 turns load-more off.
     */
    private int pageSize = 10;
    /***分页参数 end***/


    @Override
    public int getLayoutId() {
        return R.layout.activity_inform_list;
    }

    /**关闭当前刷新状态**/
    public void finishRefresh(boolean success) {
        // Ends whichever indicator is active: the pull header, the load-more footer or, when
        // neither is running, the loading dialog shown by loadInforms.
        RefreshState state = srlRefresh.getState();
        if (state == RefreshState.Refreshing) {
            srlRefresh.finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            srlRefresh.finishLoadMore(success);
        } else {
            hideLoading();
        }
    }


    //加载指定页码的通知数据（1表示刷新、大于1表示加载更多）
    public void loadInforms(final int pageNo) {
        String tag = "message/txList";
        // Cancels any earlier request sent with the same tag before this one starts.
        HttpRequest.cancelByTag(tag);
        RefreshState state = srlRefresh.getState();
        // The dialog is shown only for loads the refresh layout did not start, such as the first
        // load from initView, because the header or footer already shows progress.
        if (state != RefreshState.Loading && state != RefreshState.Refreshing) {
            showLoading("获取中...",false,true);
        }

        HttpSubscriber<HttpInformResult> loadInformSubscriber = new HttpSubscriber<HttpInformResult>(this) {
            @Override
            public void onSuccessView() {
                // Skips closing the indicators when the activity is already finishing.
                if (!isFinishing()) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                finishRefresh(false);
                if (StringUtils.isEmpty(msg)) {
                    showToast("获取失败");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public HttpInformResult parseData(String tObject) {
                // An empty body yields null instead of being parsed, and the payload goes through
                // the lenient Gson.
                return StringUtils.isEmpty(tObject) ? null : CommonUtils.getLenientGson().fromJson(tObject, HttpInformResult.class);
            }

            @Override
            public void showResult(HttpResult<HttpInformResult> result) {
                // params here is the subscriber's field, filled through setParams, and it is
                // checked before the page is read from it.
                if (result == null || !result.isSuccessfully() || params == null) {
                    finishRefresh(false);
                    String msg = (result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage();
                    showToast(msg);
                    return;
                }
                finishRefresh(true);

                Map<String, Object> params = this.params;
                // Falls back to page 1 unless the request map holds an Integer page; loadInforms
                // always puts the Integer pageNo there, so this recovers the page that was
                // requested.
                int page = 1;
                if (params.containsKey("page") && params.get("page") instanceof Integer)
                    page = Integer.valueOf(params.get("page").toString());

                // A missing list turns load-more off but leaves the current items and the stored
                // page unchanged.
                if (result.getData() == null || result.getData().getList() == null) {
                    srlRefresh.setNoMoreData(true);
                    return;
                }
                // Page 1 replaces the whole list, while later pages append and notify only the
                // inserted range; for example, 10 existing items plus 10 new ones gives
                // notifyItemRangeInserted(10, 10).
                if (page == 1) {
                    getInformList(InformListActivity.this).clear();
                    getInformList(InformListActivity.this).addAll(result.getData().getList());
                    getAdapter(InformListActivity.this).notifyDataSetChanged();
                } else {
                    int lastIndex = getInformList(InformListActivity.this).size();
                    getInformList(InformListActivity.this).addAll(result.getData().getList());
                    getAdapter(InformListActivity.this).notifyItemRangeInserted(lastIndex,
                            getInformList(InformListActivity.this).size() - lastIndex);
                }

                // A short page turns load-more off, while a full page keeps it on, so the footer
                // may trigger one more request that returns fewer items or none.
                if (result.getData().getList().size() < getPageSize(InformListActivity.this)) {
                    srlRefresh.setNoMoreData(true);
                } else {
                    srlRefresh.setNoMoreData(false);
                }
                // Stored only after success, so a failed load-more leaves page unchanged and the
                // next attempt asks for the same page again.
                setPage(InformListActivity.this, page);


            }
        };
        // The same map is set on the subscriber and sent as the request params, which is how
        // showResult learns which page a response belongs to.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);//页码
        params.put("num", pageSize);//页大小
        loadInformSubscriber.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // The path also serves as the cancel tag, matching cancelRequest, and the request is tied
        // to this activity's lifecycle.
        builder.setBaseUrl("https://sms.parcel.example/api/mobile/").setTag(tag).addParams(params)
                .setPost().setPath(tag)
                .setLifecycle(this).build().execute(loadInformSubscriber);
    }

    /**
     * loadInforms(1) runs before initRefreshLayout, so the first load finds the layout idle and
     * shows the loading dialog.
     */
    @Override
    public void initView() {
        //为数据列表RecyclerView配置基本样式
        initRecyclerView();
        //进入页面后直接加载数据
        loadInforms(1);
        //为智能刷新控件配置刷新与加载更多
        initRefreshLayout();
    }

    @Override
    public void cancelRequest() {
        // Uses the same tag as loadInforms, so it cancels the list request.
        HttpRequest.cancelByTag("message/txList");
    }

    @OnClick({R.id.activity_inform_list_ll_back})
    public void onClick(View view) {
        finish();
    }





    //下拉刷新加载第一页，上拉加载下一页
    private void initRefreshLayout() {
        // Load-more starts disabled until a first full page arrives and showResult clears the
        // flag.
        srlRefresh.setNoMoreData(true);
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one that was successfully stored.
                loadInforms(getPage(InformListActivity.this) + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadInforms(1);
            }
        });



    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(InformListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(layoutManager);
        informList = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(HttpInformResult.Inform.class, new ListInformAdapter());
        // The adapter is given informList as its items, and the static getters below return these
        // same instances to the subscriber.
        adapter.setItems(informList);
        rvDataList.setAdapter(adapter);
        //添加通知列表项的间隔
        SpaceDecoration spaceDecoration = new SpaceDecoration(0, 10, 0, 0);
        rvDataList.addItemDecoration(spaceDecoration);

    }



    /*************************setter/getter*************************/
    public static int getPage(InformListActivity activity) {
        // These static accessors let the anonymous subscriber reach the private fields through the
        // activity instance; setPage returns the value it assigned.
        return activity.page;
    }
    public static int setPage(InformListActivity activity,int page) {
        return activity.page = page;
    }
    public static List getInformList(InformListActivity activity) {
        return activity.informList;
    }
    public static MultiTypeAdapter getAdapter(InformListActivity activity) {
        return activity.adapter;
    }
    public static int getPageSize(InformListActivity activity) {
        return activity.pageSize;
    }

}
