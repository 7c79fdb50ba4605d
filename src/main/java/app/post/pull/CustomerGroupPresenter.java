/*
 * Presenter for a screen that shows customer groups in a RecyclerView with pull-to-refresh.
 * initView must run first: it creates the shared groupResult, whose list becomes the adapter's
 * items, and wires the item clicks and the refresh listener. loadGroups posts a request and, on
 * success, copies the reply into that same groupResult, refreshes the adapter and caches the list
 * as JSON in shared preferences. finishRefresh closes whichever progress indicator is showing.
 * onDestroy detaches the click listener and empties the list.
 */
package app.post.pull;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.adapters.ListCustomerGroupAdapter2;
import com.prinonia.xbd.view.adapters.ListCustomerGroupHeadAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.ui.notice.customer.CustomerListActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.view.ActivityListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class CustomerGroupPresenter extends BasePresenter<ActivityListView, BaseView> {
    /**
     * Created once in initView. showResult copies new data into this instance rather than
     * replacing it, so the adapter and the click handler keep reading the same object.
     */
    private HttpCusGroupResult groupResult;
    private MultiTypeAdapter adapter;

    public CustomerGroupPresenter(ActivityListView view, BaseView baseView) {
        super(view, baseView);
    }

    @Override
    public void onDestroy() {
        // Binder index 0 is the ListCustomerGroupAdapter2, because initView registers it first;
        // the cast depends on that order. Clearing the listener drops the anonymous listener's
        // hold on this presenter.
        if (adapter != null && adapter.getTypePool().size() > 0) {
            ((ListCustomerGroupAdapter2) adapter.getTypePool().getItemViewBinder(0)).setOnItemClickListener(null);
        }
        if (groupResult != null) {
            // The adapter was given this same list through setItems, so clearing it also empties
            // what the adapter holds.
            if (groupResult.getList() != null)
                groupResult.getList().clear();
            groupResult.setList(null);
            groupResult = null;
        }
        super.onDestroy();
    }

    public void cancelRequests() {
        // Cancels every pending request, not just the ones tagged by loadGroups.
        HttpRequest.cancelAll();
    }

    /*停止刷新*/
    public void finishRefresh(boolean success) {
        // loadGroups shows the loading dialog only when no pull-refresh is running, so this closes
        // the dialog in that case and ends the refresh animation otherwise.
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh(success);
        }
    }

    public void loadGroups() {
        // Drops any earlier request with the same tag, so repeated refreshes do not stack replies.
        HttpRequest.cancelByTag("customer/fbyIndex");
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().showLoading("获取中...", false, true);
        }

        final HttpSubscriber<HttpCusGroupResult> subscriber = new HttpSubscriber<HttpCusGroupResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // Skips UI work once the view or its activity is gone or finishing.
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
            public void showResult(HttpResult<HttpCusGroupResult> result) {
                if (result != null && result.isSuccessfully()) {
                    finishRefresh(true);

                    if (result.getData() != null) {
                        // Assumes initView has already run; otherwise groupResult is null here.
                        groupResult.copyResult(result.getData());
                        adapter.notifyDataSetChanged();
                    }

                    // Caches only a non-empty list under "customer_manage", so an empty reply
                    // leaves the earlier cache in place. commit writes synchronously on the
                    // calling thread.
                    if (groupResult.getList() != null && groupResult.getList().size() > 0) {
                        String customerJson = CommonUtils.getLenientGson().toJson(groupResult.getList());
                        getView().getBaseActivity().getSharedPreferences(AppConstants.PREFS_NAME,
                                Context.MODE_PRIVATE).edit().putString("customer_manage", customerJson).commit();
                    }
                } else {
                    finishRefresh(false);
                    // Falls back to the generic text when the result is null or carries no
                    // message.
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public HttpCusGroupResult parseData(String data) {
                // A null or empty body gives null data, which showResult skips at the getData
                // check.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCusGroupResult>() {}.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("customer/fbyIndex")
                .setPost()
                .setPath("customer/fbyIndex")
                .setLifecycle(getLifecycle());
        builder.build().execute(subscriber);
    }

    public void initView() {
        RecyclerView rv_list = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getBaseActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(layoutManager);

        // This list object is the one passed to adapter.setItems below.
        groupResult = new HttpCusGroupResult();
        groupResult.setList(new ArrayList<>());

        adapter = new MultiTypeAdapter();
        ListCustomerGroupAdapter2 groupItemAdapter = new ListCustomerGroupAdapter2();
        groupItemAdapter.setOnItemClickListener(new ListCustomerGroupAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Bounds check guards against a click position that no longer exists after the
                // list shrinks, for example after onDestroy clears it.
                if (groupResult.getList() != null && groupResult.getList().size() > position) {
                    Intent intent = new Intent(getView().getBaseActivity(), CustomerListActivity.class);
                    intent.putExtra("gid", groupResult.getList().get(position).getGid());
                    intent.putExtra("title", groupResult.getList().get(position).getTitle());
                    // Passes the whole group list to the next screen. The cast assumes the list
                    // implementation is Serializable, as ArrayList is.
                    intent.putExtra("group_data", (Serializable) groupResult.getList());
                    getView().getBaseActivity().startActivity(intent);
                }
            }
        });
        // Registration order matters: onDestroy fetches this binder as index 0.
        adapter.register(HttpCusGroupResult.CusGroup.class, groupItemAdapter);
        adapter.register(ListCustomerGroupHeadAdapter.EmptyHead.class, new ListCustomerGroupHeadAdapter());
        adapter.setItems(groupResult.getList());
        rv_list.setAdapter(adapter);

        // Load-more is off, so only pull-to-refresh calls loadGroups from here.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGroups();
            }
        });
    }
}
