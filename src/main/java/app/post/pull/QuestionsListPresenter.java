/*
 * Loads a list of related questions with a POST request and shows them in the view's RecyclerView,
 * and pull-to-refresh reloads it. initViews must run first, because it creates the shared list and
 * MultiTypeAdapter that the response callback fills and notifies. loadQuestions cancels any
 * pending request with the same tag, shows a loading dialog unless a pull-refresh is active, and
 * sends the request. The callback closes whichever indicator was shown through finishRefreshing,
 * then either replaces the list or shows a message. onDestroy cancels the tagged request and drops
 * the list and adapter.
 */
package app.post.pull;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.adapters.ListQuestionsAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.QuestionsList;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.ui.main.base.BasePresenter;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.util.StringUtils;
import app.view.SimpleListView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 关联问题列表的代理类
 */
public class QuestionsListPresenter extends BasePresenter<SimpleListView, BaseView> {
    /**
     * Backing list given to the adapter by setItems; the callback changes it in place, so the
     * adapter shows new data after notifyDataSetChanged. It is null until initViews runs and again
     * after onDestroy.
     */
    private List<QuestionsList.QuestionsResult> questions;
    private MultiTypeAdapter adapter;

    public QuestionsListPresenter(SimpleListView p, BaseView v) {
        super(p, v);
    }

    // 正在下拉刷新时结束刷新，否则关闭加载框
    private void finishRefreshing() {
        // loadQuestions shows either the refresh header or the loading dialog, so the same state
        // check decides which one to close; finishRefresh(0) closes the header with no delay.
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(0);
        } else {
            getView().hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Cancel first so that a late response does not reach the list after it is cleared.
        cancelRequests();
        if (questions != null) {
            questions.clear();
            questions = null;
        }
        this.adapter = null;
        super.onDestroy();
    }

    public void cancelRequests() {
        // Same tag that loadQuestions sets on the builder; requests are cancelled by matching it.
        HttpRequest.cancelByTag("relevant/ylist");
    }

    public void loadQuestions() {
        // Dropping any pending request first means repeated refreshes leave only the newest
        // callback to update the list.
        HttpRequest.cancelByTag("relevant/ylist");
        // During a pull-refresh the layout's header already shows progress, so the dialog appears
        // only for direct calls.
        if (getView().getRefreshLayout().getState() != RefreshState.Refreshing) {
            getView().showLoading("\u83b7\u53d6\u4e2d", false, true);
        }

        HttpSubscriber callBack = new HttpSubscriber<QuestionsList>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Skip when the activity is gone or finishing, since closing indicators needs a
                // live view.
                if (QuestionsListPresenter.this.getView() == null
                        || QuestionsListPresenter.this.getView().getActivity() == null
                        || QuestionsListPresenter.this.getView().getActivity().isFinishing()) return;
                finishRefreshing();
            }

            @Override
            public void showError(int code, String e) {
                if (QuestionsListPresenter.this.getView() == null
                        || QuestionsListPresenter.this.getView().getActivity() == null
                        || QuestionsListPresenter.this.getView().getActivity().isFinishing()) return;
                finishRefreshing();
                // Falls back to a fixed message when the error text is null or empty.
                if (StringUtils.isEmpty(e)) {
                    QuestionsListPresenter.this.getView().showMessage("\u83b7\u53d6\u5931\u8d25");
                } else {
                    QuestionsListPresenter.this.getView().showMessage(e);
                }
            }

            @Override
            public void showResult(HttpResult<QuestionsList> result) {
                // Called before validation so the indicator closes on both the failure and the
                // success branch.
                finishRefreshing();
                // A missing result, data or list, or a false success flag, counts as failure; a
                // non-empty server message is shown in preference to the fixed one.
                if (result == null || result.getData() == null || result.getData().getList() == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        QuestionsListPresenter.this.getView().showMessage(result.getMessage());
                    } else {
                        QuestionsListPresenter.this.getView().showMessage("\u83b7\u53d6\u5931\u8d25");
                    }
                    return;
                }
                // Replace rather than append, because load-more is disabled and each response
                // replaces the whole list.
                questions.clear();
                questions.addAll(result.getData().getList());
                // An empty list skips this step, so no item is opened.
                if (questions.size() > 0) {//默认打开第一个
                    questions.get(0).setOpen(true);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public QuestionsList parseData(String data) {
                // An empty body returns null instead of being parsed; otherwise the JSON is parsed
                // with the shared Gson instance.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getGson().fromJson(data, QuestionsList.class);
                } else {
                    return null;
                }
            }
        };

        // The request is bound to the presenter's lifecycle provider, and its tag matches the one
        // cancelRequests uses.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("relevant/ylist")
                .setPost()
                .setPath("relevant/ylist")
                .setLifecycle(getLifecycleProvider());

        builder.build().execute(callBack);
    }

    public void initViews() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);       //设置布局管理器;
        // Created here, so initViews must run before loadQuestions; the response callback clears
        // and fills this same list.
        questions = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(QuestionsList.QuestionsResult.class, new ListQuestionsAdapter());
        adapter.setItems(questions);
        recyclerView.setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        // Only pull-to-refresh is enabled, with no paging.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads through loadQuestions, which sees the Refreshing state and skips the
                // dialog.
                loadQuestions();
            }
        });
    }
}
