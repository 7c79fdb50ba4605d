/*
 * Loads the work-index counters for a pager fragment and shows them in six text views.
 * loadWorkIndex posts is_scan=1 to work/index, with the request bound to the fragment's lifecycle.
 * Its callbacks end an active pull-to-refresh and call updateSendInfo, passing either the server's
 * send info or null to show placeholders. setRefreshListener wires pulls to loadWorkIndex, and
 * cancelRequests drops a pending load by the same tag.
 */
package app.post.pull;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.prinonia.xbd.view.ui.notice.bean.WorkInfo;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.PagerView;
import app.main.core.ui.base.mvp.BaseView;

import java.util.HashMap;
import java.util.Map;

public class WorkIndexPresenter extends BasePresenter<PagerView, BaseView> {

    public WorkIndexPresenter(PagerView view, BaseView baseView) {
        super(view, baseView);
    }

    public void loadWorkIndex() {

        // Drops a load still pending under this tag, so repeated refreshes leave only the newest
        // request.
        HttpRequest.cancelByTag("work/index");

        HttpSubscriber<WorkInfo> subscriberHttp = new HttpSubscriber<WorkInfo>(getView().getBaseFragment().getActivity()) {
            @Override
            public void onSuccessView() {
                // Skips UI work once the activity is finishing. Otherwise it ends the refresh as
                // failed and resets the counters to placeholders.
                if (getView() != null && getView().getParent() != null && !getView().getParent().isFinishing()) {
                    finishRefresh(false);
                    updateSendInfo(null);
                }
            }

            @Override
            public void showError(int errCode, String errMsg) {
                if (getView() != null && getView().getParent() != null && !getView().getParent().isFinishing()) {
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("获取失败");
                    }else {
                        getView().showToast(errMsg);
                    }
                    finishRefresh(false);
                    updateSendInfo(null);
                }
            }

            @Override
            public WorkInfo parseData(String value) {
                // Null for an empty body; otherwise the body is parsed leniently into WorkInfo.
                WorkInfo data = null;
                if (!StringUtils.isEmpty(value)) {
                    Gson gson = CommonUtils.getLenientGson();
                    data = gson.fromJson(value, WorkInfo.class);
                }
                return data;
            }

            @Override
            public void showResult(HttpResult<WorkInfo> value) {
                WorkInfo.SendInfo sendInfo = null;
                // There are three outcomes. Success with info finishes the refresh as successful
                // and shows the numbers. Success without info finishes it as failed and shows
                // placeholders without a toast. A failed response also toasts its message, or a
                // fallback text.
                if (value != null && value.isSuccessfully()) {
                    if (value.getData() != null && value.getData().getInfo() != null) {
                        finishRefresh(true);
                        sendInfo = value.getData().getInfo();
                    } else {
                        finishRefresh(false);
                    }
                } else {
                    finishRefresh(false);
                    getView().showToast(value != null && !StringUtils.isEmpty(value.getMessage()) ? value.getMessage() : "获取失败");
                }
                updateSendInfo(sendInfo);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("is_scan", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("work/index")
                .addParams(map)
                .setPost()
                .setPath("work/index")
                .setLifecycle(getView().getBaseFragment())
                .build()
                .execute(subscriberHttp);
    }

    public void setRefreshListener() {
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadWorkIndex();
            }
        });
    }

    private void finishRefresh(boolean isSuccess) {
        // Acts only while a pull is in progress, so a load started without a pull leaves the
        // layout alone.
        if (getView().getRefreshLayout().getState() == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(isSuccess);
        }
    }

    private void updateSendInfo(WorkInfo.SendInfo sendInfo) {

        // Without data, all six counters show "*" and the privacy tip dot is hidden.
        if (sendInfo == null) {
            getView().getTextView(0).setText("*");
            getView().getTextView(1).setText("*");
            getView().getTextView(2).setText("*");
            getView().getTextView(3).setText("*");
            getView().getTextView(4).setText("*");
            getView().getTextView(5).setText("*");

            getView().refreshPrivacyTip(0);
        } else {
            // Concatenating with "" passes a String to setText. Indices 0 to 5 hold the send,
            // scan, fail, reply, unpull and received counts.
            getView().getTextView(0).setText(sendInfo.getSend_num() + "");
            getView().getTextView(1).setText(sendInfo.getScan_num() + "");
            getView().getTextView(2).setText(sendInfo.getFail_num() + "");
            getView().getTextView(3).setText(sendInfo.getReply_num() + "");
            getView().getTextView(4).setText(sendInfo.getUnpull_num() + "");
            getView().getTextView(5).setText(sendInfo.getReceived_num() + "");
            // The tip dot follows the is_cache value from the server.
            getView().refreshPrivacyTip(sendInfo.getIs_cache());
        }
    }

    public void cancelRequests() {
        // Uses the same tag as loadWorkIndex, so this cancels its pending request.
        HttpRequest.cancelByTag("work/index");
    }
}
