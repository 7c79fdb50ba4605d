/*
 * Loads a set of seven post and stage totals and writes them into the fragment's text views, with
 * a pull-to-refresh gesture that reloads them. stageInfo holds the last good response. Each
 * callback first sets or clears it and then calls bindCounts, which writes either the numbers or a
 * "*" placeholder into views 0 to 6. finishRefresh ends the refresh animation only when a refresh
 * is actually running, so loads started in code and loads started by the gesture share one path.
 */
package app.post.pull;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageInfoResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.FragmentRefreshView;
import app.main.core.ui.base.mvp.LifecycleView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;

public class StageCountPresenter extends BasePresenter<FragmentRefreshView, LifecycleView> {
    public StageCountPresenter(FragmentRefreshView view, LifecycleView baseView) {
        super(view, baseView);
    }

    private HttpStageInfoResult stageInfo;

    /**
     * Loads started outside a pull-to-refresh leave the layout in a non-refreshing state, so the
     * check skips finishing in that case. The 1 passed in is the refresh layout's finish delay.
     */
    private void finishRefresh() {
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * Binds index 0 to save, 1 to pull, 2 to all, 3 to not-sent, 4 to sent, 5 to fail and 6 to
     * reply totals. A saveTotal of 12 shows as "12", and a missing stageInfo or info shows "*" in
     * all seven views.
     */
    private void bindCounts() {
        if (stageInfo != null && stageInfo.getInfo() != null) {
            HttpStageInfoResult.PostInfo postInfo = stageInfo.getInfo();
            getView().getTextView(0).setText(postInfo.getSaveTotal() + "");
            getView().getTextView(1).setText(postInfo.getPullTotal() + "");
            getView().getTextView(2).setText(postInfo.getAllTotal() + "");
            getView().getTextView(3).setText(postInfo.getNosendTotal() + "");
            getView().getTextView(4).setText(postInfo.getSendTotal() + "");
            getView().getTextView(5).setText(postInfo.getFail_num() + "");
            getView().getTextView(6).setText(postInfo.getReply_num() + "");
        } else {
            getView().getTextView(0).setText("*");
            getView().getTextView(1).setText("*");
            getView().getTextView(2).setText("*");
            getView().getTextView(3).setText("*");
            getView().getTextView(4).setText("*");
            getView().getTextView(5).setText("*");
            getView().getTextView(6).setText("*");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stageInfo != null) {
            stageInfo.setInfo(null);
            stageInfo = null;
        }
    }

    /**
     * Cancels any running count request and then posts a new one. Unlike the signature calls, it
     * shows no loading dialog; the refresh layout's own indicator is the only progress shown.
     */
    public void loadStageCount() {
        HttpRequest.cancelByTag("stage/count");
        HttpSubscriber<HttpStageInfoResult> callback = new HttpSubscriber<HttpStageInfoResult>(getView().getFragment().getActivity()) {
            @Override
            public void onSuccessView() {
                // After the fragment's activity is gone, the callback returns before touching the
                // refresh layout or the text views.
                if (getView() == null || getView().getFragment() == null || getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing()) return;
                finishRefresh();
                // This callback clears stageInfo and rebinds, which sets all seven views to "*".
                stageInfo = null;
                bindCounts();
            }

            @Override
            public void showError(int error_code, String error_message) {
                if (getView() == null || getView().getFragment() == null || getView().getFragment().getActivity() == null || getView().getFragment().getActivity().isFinishing()) return;
                finishRefresh();
                error_message = StringUtils.isEmpty(error_message) ? "获取失败" : error_message;
                getView().showToast(error_message);
                stageInfo = null;
                bindCounts();
            }

            @Override
            public void showResult(HttpResult<HttpStageInfoResult> result) {
                finishRefresh();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {
                        // A response is kept only when it is successful and carries info. Every
                        // other outcome sets stageInfo to null, so bindCounts shows the
                        // placeholders.
                        stageInfo = result.getData();
                    } else {
                        stageInfo = null;
                    }
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                    stageInfo = null;
                }
                bindCounts();
            }

            @Override
            public HttpStageInfoResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpStageInfoResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/count")
                .setPost()
                .setPath("stage/count")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Each pull-to-refresh gesture reloads the counts, and the load's callbacks end the refresh
     * animation.
     */
    public void setupRefresh() {
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadStageCount();
            }
        });
    }
}
