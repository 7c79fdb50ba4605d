/*
 * Handles the server reply to a delete request started by DeleteRecordListener, reading and
 * changing the presenter's cached rows, adapter and counters through the static accessors of
 * SendRecordDetailPresenter2. On success it removes the deleted rows from the cached list, tells
 * the adapter which positions went away, lowers the sent and failed counters by the number
 * deleted, then refreshes the count labels and the checked bar. A negative listener position
 * selects a batch delete keyed by ridList; any other position is a single row keyed by ridText.
 */
package app.post.pull;

import static app.post.pull.SendRecordDetailPresenter2.getRecordAdapter;
import static app.post.pull.SendRecordDetailPresenter2.getSendRecord;
import static app.post.pull.SendRecordDetailPresenter2.refreshCheckedCount;
import static app.post.pull.SendRecordDetailPresenter2.setFailNum;
import static app.post.pull.SendRecordDetailPresenter2.setSendNum;

import android.content.Context;

import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.gson.CommonUtils;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;

public class DeleteRecordCallback extends HttpSubscriber<String> {
    public final DeleteRecordListener listener;

    public DeleteRecordCallback(DeleteRecordListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccessView() {
        // The loading dialog is hidden only while the activity is still alive, so a reply that
        // arrives after the screen began finishing touches no dead view.
        if (listener.presenter.getView() != null && listener.presenter.getView().getActivity() != null && !listener.presenter.getView().getActivity().isFinishing()) {
            listener.presenter.getView().hideLoading();
        }
    }

    @Override
    public void showError(int errcode, String message) {
        if (listener.presenter.getView() != null && listener.presenter.getView().getActivity() != null && !listener.presenter.getView().getActivity().isFinishing()) {
            listener.presenter.getView().showToast("");
            listener.presenter.getView().hideLoading();
        }
    }

    @Override
    public void showResult(HttpResult<String> result) {
        listener.presenter.getView().hideLoading();
        if (result != null && result.isSuccessfully()) {
            int num = 0;
            if (getSendRecord(listener.presenter) != null && getSendRecord(listener.presenter).getList() != null) {
                // Batch path: each rid in ridList is compared with the rid of the cached rows, and
                // a matching row is removed and its position passed to notifyItemRemoved.
                if (listener.position < 0) {
                    //批量删除
                    num = listener.ridList.size();
                    for (int i = 0; i < listener.ridList.size(); i++) {
                        for (int j = 0; j < getSendRecord(listener.presenter).getList().size(); j++) {
                            if (StringUtils.isEqual((String) listener.ridList.get(i), getSendRecord(listener.presenter).getList().get(j).getRid())) {
                                getSendRecord(listener.presenter).getList().remove(j);
                                getRecordAdapter(listener.presenter).notifyItemRemoved(j);
                            }
                        }
                    }
                } else {
                    // Single path: the row is removed only if the rid at that position still
                    // equals ridText, which guards against the list having changed since the
                    // dialog opened.
                    if (StringUtils.isEqual(listener.ridText, getSendRecord(listener.presenter).getList().get(listener.position).getRid())) {
                        getSendRecord(listener.presenter).getList().remove(listener.position);
                        getRecordAdapter(listener.presenter).notifyItemRemoved(listener.position);
                    }
                    num = 1;
                }
            }

            int accountNum = getSendRecord(listener.presenter).getSend_num();
            // Counters are lowered only while positive, e.g. send_num 10 with two rows deleted
            // becomes 8 and is mirrored into the presenter's cached sendNum, while a fail_num of 0
            // or the -1 sentinel is left as it is.
            if (accountNum > 0) {
                accountNum = accountNum - num;
                getSendRecord(listener.presenter).setSend_num(accountNum);
                setSendNum(listener.presenter, accountNum);
            }
            accountNum = getSendRecord(listener.presenter).getFail_num();
            if (accountNum > 0) {
                accountNum = accountNum - num;
                getSendRecord(listener.presenter).setFail_num(accountNum);
                setFailNum(listener.presenter, accountNum);
            }
            listener.presenter.updateCountLabels();
            // Rows that were checked may have been removed, so the checked bar is recounted.
            refreshCheckedCount(listener.presenter);
            listener.presenter.getView().showToast(result.getMessage());
        } else {
            listener.presenter.getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "");
        }
    }

    @Override
    public String parseData(String body) {
        Type type = new DeleteRecordResultType(this).getType();
        return CommonUtils.getLenientGson().fromJson(body, type);
    }
}
