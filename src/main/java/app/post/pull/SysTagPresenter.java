/*
 * Loads system tags from a POST endpoint into a list shown by SignMultiItemAdapter2, with
 * pull-to-refresh support. initViews must be called first. It reads the preselected key from the
 * view's string argument, creates the list shared with the adapter, and makes rows selectable only
 * when the activity's intent has is_select_template set. Each successful response refills that
 * list in place and hands the key to the adapter as the selected sid. Requests are tagged
 * "signtag/sysTagList", so each new request cancels the previous one.
 */
package app.post.pull;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.adapters.SignMultiItemAdapter2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.SystemSignBean;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.RefreshTextListView;
import app.gson.CommonUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SysTagPresenter extends BasePresenter<RefreshTextListView, BaseView> {
    /**
     * Read once in initViews and passed to the adapter again after every successful load.
     */
    private String key;
    /**
     * The same list object given to the adapter's constructor, so it is changed in place rather
     * than reassigned.
     */
    private ArrayList<MultiItemEntity> items;
    private SignMultiItemAdapter2 adapter;

    public SysTagPresenter(RefreshTextListView iView,
                BaseView iBaseView) {
        super(iView, iBaseView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Cancels any pending load by its tag, then starts a new one.
     */
    public void reloadSysTags() {
        cancelSysTagList();
        requestSysTagList();
    }

    public void cancelSysTagList() {
        HttpRequest.cancelByTag("signtag/sysTagList");
    }

    public void requestSysTagList() {

        HttpRequest.cancelByTag("signtag/sysTagList");

        // The loading dialog is shown only when no pull-to-refresh is running; stopRefresh undoes
        // whichever indicator was used.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("", false, true);
        }

        HttpSubscriber<SystemSignBean> requestSubscriber = new HttpSubscriber<SystemSignBean>(getView().getActivity()) {

            //失败
            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                stopRefresh();

                if (StringUtils.isEmpty(msg)) {
                    msg = "";
                }
                getView().showToast( msg);

            }

            //成功
            @Override
            public void showResult(HttpResult<SystemSignBean> httpResult) {
                stopRefresh();
                if ((httpResult != null) && (httpResult.isSuccessfully())) {

                    if (httpResult.getData() != null) {
                        // Refilled in place because the adapter was built on this list; replacing
                        // it would leave the adapter with the old one.
                        items.clear();
                        // A null group leaves the list empty after the clear.
                        if ((httpResult.getData().getGroup() != null)) {
                            items.addAll(httpResult.getData().getGroup());
                        }
                        // Reapplies the preselected key after the rows change.
                        adapter.setSelectedSid(key);
                    }

                } else {
                    String msg = "";
                    if ((httpResult != null) && (!StringUtils.isEmpty(httpResult.getMessage()))) {
                        msg = httpResult.getMessage();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                stopRefresh();
            }

            @Override
            public SystemSignBean parseData(String result) {
                SystemSignBean item = null;
                if ((!StringUtils.isEmpty(result))) {
                    TypeToken<SystemSignBean> token = new TypeToken<SystemSignBean>() {
                    };
                    item = CommonUtils.getLenientGson().fromJson(result, token.getType());
                }
                return item;
            }
        };

        String path = "signtag/sysTagList";
        // The request body carries no parameters.
        Map<String, Object> params = new HashMap<>();
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.server.example/newapi/mobile/")
                .setTag(path)
                .addParams(params)
                .setPost()
                .setPath(path)
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestSubscriber);

    }


    private void stopRefresh() {
        // An idle refresh layout means the loading dialog is showing; otherwise the
        // pull-to-refresh animation is finished after 1 ms.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    public void initViews() {
        key = getView().getStringArgument("");

        items = new ArrayList<>();
        adapter = new SignMultiItemAdapter2(items,getView().getActivity());
        // Defaults to false when the extra is absent, which leaves rows not selectable.
        boolean isSelectTemplate = getView().getActivity().getIntent().getBooleanExtra("is_select_template",false);


        adapter.setSelectable(isSelectTemplate);

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(mLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull reloads the list without cancelling first, since requestSysTagList
                // cancels by tag itself.
                requestSysTagList();
            }
        });
    }

}
