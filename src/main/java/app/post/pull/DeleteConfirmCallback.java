/*
 * Runs when the user confirms deleting send records. It shows a blocking loading state, then posts
 * the comma-joined record ids to record/delRecord. The response goes to a DeleteRequestCallback,
 * which reads this object's fields to update the presenter's list and counters.
 */
package app.post.pull;

import com.prinonia.xbd.view.Dialog.MessageDialog;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteConfirmCallback implements MessageDialog.ConfirmCallback {
    public final SendRecordPresenter2 presenter;
    /**
     * A negative value means a batch delete; otherwise it is the list index of the single row,
     * which DeleteRequestCallback re-checks before removing it.
     */
    public final int position;
    /**
     * Holds the selected rids as Strings in batch mode and stays empty for a single delete.
     */
    public final List  rids;
    public final String ridText;

    public DeleteConfirmCallback(SendRecordPresenter2 presenter, int position, List rids, String ridText) {
        this.presenter = presenter;
        this.position = position;
        this.rids = rids;
        this.ridText = ridText;
    }

    @Override
    public void onConfirm(Object t) {
        // The new request gets this same tag, so any earlier delete still registered under it is
        // cancelled first.
        HttpRequest.cancelByTag("record/delRecord");
        presenter.getView().showLoading("", false, false);
        HttpSubscriber httpSubscriber2 = new DeleteRequestCallback(this, presenter.getView().getActivity());

        Map<String, Object> params = new HashMap<>();
        params.put("", ridText);

        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://sms.example/newapi/mobile/")
                .setTag("record/delRecord")
                .addParams(params)
                .setPost()
                .setPath("record/delRecord")
                .setLifecycle(presenter.getBaseView()) //管理网络请求的生命周期
                .build();
        httpRequest.execute(httpSubscriber2); //请求执行
    }
}
