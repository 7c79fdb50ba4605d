/*
 * Shows a paged list of sub-accounts in a RecyclerView with pull-to-refresh and load-more, and
 * handles three per-row actions: reset password, change sharing permissions and delete. setupViews
 * must run first, because it creates the adapter and wires the refresh listener, which calls
 * loadSubAccounts with page 1 or with the next page. Each network call is a POST tagged with its
 * path. It first cancels any request still running under the same tag, then reports back through
 * an HttpSubscriber whose callbacks dismiss loading, toast messages and update the adapter or
 * refresh state. The page field and the adapter's row count, compared with the server's total,
 * decide whether more data can load.
 */
package app.post.pull;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ChangePermissionsDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.SubAccountListAdapter;
import com.prinonia.xbd.view.mine.ResetPasswordActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.SubAccountList;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.view.RefreshListView2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SubAccountListPresenter extends BasePresenter<RefreshListView2, LifecycleView> implements BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Last page that returned at least one row, starting at 1; load-more asks for the page after
     * it.
     */
    private int page = 1;
    /**
     * Sent as "num" with every list request, so each page asks for up to 10 rows.
     */
    private  int pageSize = 10;
    /**
     * Null until setupViews runs, so every request callback and click handler depends on
     * setupViews having been called.
     */
    private SubAccountListAdapter adapter;

    public SubAccountListPresenter(RefreshListView2 layoutView, LifecycleView baseView) {
        super(layoutView, baseView);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The reset and delete cases below skip their work when this item is null; the permissions
        // case passes it straight to the dialog.
        final SubAccountList.ListBean item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_reset_password://修改密码
                Intent intent = new Intent(getView().getActivity(), ResetPasswordActivity.class);
                if (item != null) {
                    intent.putExtra("uid", item.getUid());
                    intent.putExtra("username", item.getUsername());
                    // Started for a result with request code 1, so the hosting activity's result
                    // handler receives the outcome.
                    getView().getActivity().startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_change_permissions://修改权限
                final ChangePermissionsDialog dialog = new ChangePermissionsDialog(getView().getActivity());
                dialog.bindAccount(item);
                // On confirm, the dialog closes first and then the edited item is sent to the
                // server through changeSharing.
                dialog.setConfirmListener(new ChangePermissionsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(SubAccountList.ListBean params) {
                        dialog.dismiss();
                        changeSharing(params);
                    }
                });
                // Pairs with the dimming below: whenever the dialog is dismissed, the window goes
                // back to full opacity.
                dialog.setOnDismissListener(dismissed -> restoreWindowAlpha(dismissed));
                WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
                // Dims the whole activity window to half opacity as a backdrop while the
                // permissions dialog is open.
                params.alpha = 0.5f;
                getView().getActivity().getWindow().setAttributes(params);
                break;
            case R.id.tv_delete_subAccount://删除子账号
                if (item != null) {
                    new MessageDialog(getView().getActivity())
                            .showDialog("提示", "是否删除子账号为\n[" + item.getUsername() + "]", "取消", "确定", new MessageDialog.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(Object val) {
                                    // Uses the uid and adapter position captured at click time;
                                    // the position tells the success handler which row to remove.
                                    deleteSubAccount(item.getUid(), position);
                                }
                            }, null, null);
                }
                break;
        }
    }

    /**
     * Undoes the dim by setting the activity window's alpha back to 1; the dialog argument is not
     * read.
     */
    private void restoreWindowAlpha(DialogInterface dialog) {
        WindowManager.LayoutParams params = getView().getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        getView().getActivity().getWindow().setAttributes(params);
    }

    public void cancelRequests() {
        HttpRequest.cancelAll();
    }

    public void deleteSubAccount(String uid, final int position) {
        final String url = "subAccount/deleteSub";
        // The tag equals the path, so repeated deletes leave only the latest request running.
        HttpRequest.cancelByTag(url);
        getView().showLoading("删除中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The response can arrive after the activity has closed; in that case the callback
                // does nothing rather than touch a dead view.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
            }
            @Override
            public void showError(int status, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
                if (StringUtils.isEmpty(message))
                    message = "添加失败";
                getView().showToast(message);
            }
            @Override
            public void showResult(HttpResult<String> result) {
                getView().dismissLoading();
                // On success the row at the captured position leaves the adapter, so the list
                // updates without a reload; for example, deleting the third row removes position
                // 2.
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(result.getMessage());
                    adapter.remove(position);
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("删除失败");
                }
            }
            @Override
            public String parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        // The same map goes to both the subscriber and the request builder; its only key is the
        // target uid.
        Map<String, Object> params = new HashMap();
        params.put("uid", uid);
        subscriber.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(url)
                .addParams(params)
                .setPost()
                .setPath(url)
                .setLifecycle(getLifecycle())
                .build();
        request.execute(subscriber);

    }

    public void changeSharing(SubAccountList.ListBean item) {
        final String url = "subAccount/changeSharing";
        // Tagging by path means a second permission change cancels the first one if it is still
        // running.
        HttpRequest.cancelByTag(url);
        getView().showLoading("修改中...", false, false);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
            }
            @Override
            public void showError(int status, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissLoading();
                if (StringUtils.isEmpty(message))
                    message = "添加失败";
                getView().showToast(message);
            }
            @Override
            public void showResult(HttpResult<String> result) {
                getView().dismissLoading();
                // On success, autoRefresh fires the layout's refresh listener, which reloads from
                // page 1 so rows show the new permissions.
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(result.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("删除失败");
                }
            }
            @Override
            public String parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap();
        // The uid plus the three sharing flags as edited in the dialog form the whole request
        // body.
        params.put("uid", item.getUid());
        params.put("is_sharing", item.getIs_sharing());
        params.put("temp_sharing", item.getTemp_sharing());
        params.put("send_sharing", item.getSend_sharing());
        subscriber.setParams(params);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(url)
                .addParams(params)
                .setPost()
                .setPath(url)
                .setLifecycle(getLifecycle())
                .build();
        request.execute(subscriber);
    }

    public void loadSubAccounts(final int page) {
        final String url = "subAccount/list";
        HttpRequest.cancelByTag(url);
        // The blocking loading dialog appears only when no refresh or load-more animation is
        // running, as on the first load; otherwise the layout's own indicator shows progress.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("加载中...", false, true);
        }
        HttpSubscriber<SubAccountList> subscriber = new HttpSubscriber<SubAccountList>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                // Passing -1 as the total makes the check in updateLoadState always true, since
                // the row count is never negative, so this path marks no more data.
                updateLoadState(page, -1);
            }
            @Override
            public void showError(int status, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadState(page, -1);
                if (StringUtils.isEmpty(message)) {
                    message = "获取失败";
                }
                getView().showToast(message);
            }

            @Override
            public void showResult(HttpResult<SubAccountList> result) {
                String message = "获取失败";
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        updateLoadState(page, -1);
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showToast(message);
                    } else {
                        // Page 1 replaces all rows so a refresh drops stale entries; later pages
                        // append only when the list is non-empty.
                        if (page == 1) {
                            adapter.replaceData(result.getData().getList());
                        } else if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            adapter.addData(result.getData().getList());
                        }
                        String total = result.getData().getTotal();
                        // A blank total ends the load state with -1. A non-numeric total
                        // throws NumberFormatException from Integer.parseInt.
                        if (!TextUtils.isEmpty(total)) {
                            // The total is compared with the rows held. For example, total "25"
                            // with 20 rows loaded enables load-more; total "20" with 20 rows marks
                            // no more data.
                            updateLoadState(page, Integer.parseInt(total));
                        } else {
                            updateLoadState(page, -1);
                        }
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            // The field advances only when rows came back, so after an empty page
                            // the next load-more asks for the same page again.
                            SubAccountListPresenter.this.page = page;
                        }
                    }
                } else {
                    updateLoadState(page, -1);
                    if (page == 1) {
                        // A failed first page empties the list instead of leaving earlier rows on
                        // screen.
                        adapter.setNewData(null);
                    }
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
            }
            @Override
            public SubAccountList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<SubAccountList>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap();
        params.put("num", pageSize);
        // The page argument is sent as "page"; the field is updated only in showResult once rows
        // arrive.
        params.put("page", page);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(url)
                .addParams(params)
                .setPost()
                .setPath(url)
                .setLifecycle(getLifecycle())
                .build();
        request.execute(subscriber);
    }

    // Ends the loading dialog or the refresh animation for the given page; total is -1 when the request failed
    private void updateLoadState(int page, int total) {
        // State None means no refresh or load-more animation is running, so the loading dialog was
        // used and is the thing to close.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissLoading();
            // Load-more is disabled once the adapter holds at least the server total, including
            // the -1 failure case.
            if (total <= adapter.getData().size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            // An animation is running, so it is finished instead of the dialog.
            resetLoadState(page, total);
        }
    }

    /**
     * Finishes the animation that started the load: page 1 ends pull-to-refresh and scrolls back
     * to the top; later pages end load-more. In both cases no-more-data is set from total against
     * the row count.
     */
    private void resetLoadState(int page, int total) {
        if (page == 1) {
            // The argument is the delay in milliseconds before the refresh header closes.
            getView().getRefreshLayout().finishRefresh(1);
            if (total <= adapter.getData().size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            // After a refresh, page 1 content replaced the list, so the view returns to its first
            // row.
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total <= adapter.getData().size()) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    public void setupViews() {
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created and bound before the refresh listener is set, so no load can
        // reach a null adapter.
        adapter = new SubAccountListAdapter();
        adapter.setOnItemChildClickListener(this);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new SpaceDecoration(10));
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one that returned rows.
                loadSubAccounts(page + 1);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, which replaces the adapter's data.
                loadSubAccounts(1);
            }
        });
    }
}
