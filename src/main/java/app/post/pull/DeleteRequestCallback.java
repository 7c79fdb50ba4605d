/*
 * Handles the delete response for a DeleteConfirmCallback and reaches the presenter through that
 * object's fields. On success it removes the matching rows from the presenter's record list and
 * tells the adapter each removed index. It then lowers the send and fail counters by the number of
 * ids sent and refreshes the statistics and the selection footer. Failures only show a toast. The
 * success-view and error hooks return early when the view or activity is gone or finishing.
 */
package app.post.pull;

import android.content.Context;

import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.gson.CommonUtils;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;

public class DeleteRequestCallback extends HttpSubscriber<String> {

    public final DeleteConfirmCallback confirm;

    public DeleteRequestCallback(DeleteConfirmCallback confirm, Context context) {
        super(context);
        this.confirm = confirm;
    }

    @Override
    public void onSuccessView() {
        if (confirm.presenter.getView() == null || confirm.presenter.getView().getActivity() == null || confirm.presenter.getView().getActivity().isFinishing()) {
            return;
        }
        confirm.presenter.getView().hideLoading();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        if (confirm.presenter.getView() == null || confirm.presenter.getView().getActivity() == null || confirm.presenter.getView().getActivity().isFinishing()) {
            return;
        }
        confirm.presenter.getView().showToast("");
        confirm.presenter.getView().hideLoading();
    }

    @Override
    public void showResult(HttpResult<String> result) {
        confirm.presenter.getView().hideLoading();
        if (result != null && result.isSuccessfully()) {
            int size = 0;
            if (confirm.presenter.sendRecordResult != null && confirm.presenter.sendRecordResult.getList() != null) {
                if (confirm.position < 0) {
                    // Batch mode compares each requested rid with every row and removes each
                    // match, reporting its index to the adapter; size counts the ids sent, not the
                    // rows found.
                    size = confirm.rids.size();
                    //求交集来移除数据
                    for (int i = 0; i < confirm.rids.size(); i++) {
                        for (int j = 0; j < confirm.presenter.sendRecordResult.getList().size(); j++) {
                            if (StringUtils.isEqual((String) confirm.rids.get(i), confirm.presenter.sendRecordResult.getList().get(j).getRid())) {
                                confirm.presenter.sendRecordResult.getList().remove(j);//移除数据
                                confirm.presenter.mAdapter.notifyItemRemoved(j);
                            }
                        }
                    }
                } else {
                    // Single mode removes the row only if the rid at that position still equals
                    // the one sent, so a list that changed in the meantime keeps its rows; size is
                    // 1 either way.
                    if (StringUtils.isEqual(confirm.ridText, confirm.presenter.sendRecordResult.getList().get(confirm.position).getRid())) {
                        confirm.presenter.sendRecordResult.getList().remove(confirm.position);//移除数据
                        confirm.presenter.mAdapter.notifyItemRemoved(confirm.position);
                    }
                    size = 1;
                }
            }
            //处理头部数据
            int succCount = confirm.presenter.sendRecordResult.getSend_num();
            // Each counter is lowered only when it is above zero. Example: send_num 10 with three
            // ids sent becomes 7, and the presenter's cached sendNum gets 7 too, so later pages
            // restore the lowered value.
            if (succCount > 0) {
                confirm.presenter.sendRecordResult.setSend_num(succCount - size);
                confirm.presenter.sendNum = succCount - size;
            }
            int failCount = confirm.presenter.sendRecordResult.getFail_num();
            if (failCount > 0) {
                confirm.presenter.sendRecordResult.setFail_num(failCount - size);
                confirm.presenter.failNum = failCount - size;
            }
            confirm.presenter.updateStatistics();
            confirm.presenter.updateSelectedCount();

            // On success the toast shows the server's message, after the list and footer already
            // reflect the removal.
            confirm.presenter.getView().showToast(result.getMessage());
        } else {
            String msg = result != null ? result.getMessage() : null;
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            confirm.presenter.getView().showToast(msg);
        }
    }

    @Override
    public String parseData(String result) {
        Type type = new DeleteResultType(this).getType();
        return CommonUtils.getLenientGson().fromJson(result, type);
    }
}
