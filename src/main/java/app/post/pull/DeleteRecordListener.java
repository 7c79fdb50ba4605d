/*
 * Runs when the user confirms the delete dialog opened by confirmDelete: it cancels an earlier
 * delete still pending under the same tag, shows a blocking loading dialog and posts the
 * comma-joined rid text to record/delRecord, with DeleteRecordCallback handling the reply.
 */
package app.post.pull;

import app.http.HttpRequest;

import com.prinonia.xbd.view.Dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteRecordListener implements MessageDialog.ConfirmCallback {
    public final SendRecordDetailPresenter2 presenter;
    /**
     * A negative position selects the batch path in DeleteRecordCallback.
     */
    public final int position;
    public final List ridList;
    public final String ridText;

    public DeleteRecordListener(SendRecordDetailPresenter2 presenter, int position, List ridList, String ridText) {
        this.presenter = presenter;
        this.position = position;
        this.ridList = ridList;
        this.ridText = ridText;
    }

    @Override
    public void onConfirm(Object value) {
        HttpRequest.cancelByTag("record/delRecord");
        presenter.getView().showLoading("", false, false);
        DeleteRecordCallback callback = new DeleteRecordCallback(this, presenter.getView().getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("", ridText);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/delRecord")
                .addParams(params)
                .setPost()
                .setPath("record/delRecord")
                .setLifecycle(presenter.getBaseView())
                .build()
                .execute(callback);
    }
}
