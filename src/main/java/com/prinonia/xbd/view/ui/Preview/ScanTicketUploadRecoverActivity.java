/*
 * Lists the current user's scan-ticket images that can be recovered and lets the user restart
 * their upload. refreshSummary queries ExpressImgLitePal and caches the result. Recover sets
 * upload status 12 on each cached item, while reset-and-recover lets the store clear failure
 * counts. Both actions refresh the summary afterwards; views and clicks are wired through the
 * generated binding.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

import java.util.List;

public class ScanTicketUploadRecoverActivity extends BaseActivity {

    @BindView(R.id.tv_recover_summary)
    public TextView tvRecoverSummary;
    @BindView(R.id.tv_recover_result)
    public TextView tvRecoverResult;

    /**
     * Snapshot from the last refreshSummary. startRecover walks this cached list, not a fresh
     * query.
     */
    private List<ExpressImgLitePal> recoverableImages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_upload_recover;
    }

    @Override
    public void initView() {
        refreshSummary();
    }

    private void refreshSummary() {
        String uid = BaseActivity.getCurrentUid();
        recoverableImages = ExpressImgLitePal.getScanTicketRecoverableImages(uid);
        // A null query result is counted as zero, so the empty message is shown.
        int size = recoverableImages == null ? 0 : recoverableImages.size();
        tvRecoverSummary.setText("待恢复任务：" + size);
        if (size == 0) {
            tvRecoverResult.setText("当前没有需要恢复的扫码留存图片任务");
            return;
        }

        // Shows the express number of the first entry in the order the query returned.
        ExpressImgLitePal first = recoverableImages.get(0);
        tvRecoverResult.setText("最近任务：" + first.getExpress_number());
    }

    private void startRecover() {
        String uid = BaseActivity.getCurrentUid();
        if (recoverableImages == null || recoverableImages.isEmpty()) {
            showToast("当前没有可恢复任务");
            return;
        }
        for (ExpressImgLitePal item : recoverableImages) {
            // Each cached item is updated by uid and unique id to status 12; the list is then
            // reloaded so the counts reflect the change.
            ExpressImgLitePal.updateStartUploadStatus(uid, item.getUniqueId(), 12);
        }
        showToast("已触发恢复上传");
        refreshSummary();
    }

    private void resetAndRecover() {
        String uid = BaseActivity.getCurrentUid();
        // Returns a count of updated rows. Zero or less means nothing was recoverable, and the
        // summary is left as it is.
        int updated = ExpressImgLitePal.resetScanTicketFailTimesAndRecover(uid);
        if (updated <= 0) {
            showToast("当前没有可恢复任务");
            return;
        }
        showToast("已清空失败次数并恢复上传");
        refreshSummary();
    }

    @OnClick({R.id.ll_back, R.id.btn_recover, R.id.btn_reset_recover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_recover:
                startRecover();
                break;
            case R.id.btn_reset_recover:
                resetAndRecover();
                break;
            default:
                break;
        }
    }
}
