/*
 * A four-option status picker dialog. The caller sets a listener, then calls updateStatus, which
 * shows the dialog, hides one option and remembers a list position. Tapping an option maps its
 * view id to a status code, reports the position and code to the listener, and cancels the dialog.
 * Views are bound in onCreate and bound again in onStart if an earlier stop unbound them. Each
 * stop also drops the listener, so it must be set again before every showing.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import java.util.List;

public class PullStatusDialog extends Dialog {
    /**
     * The order here fixes the list order: index 0 is waitPull, 1 takePull, 2 exitPull and 3
     * questionPull, which the 1-based leavePosition in updateStatus relies on.
     */
    @BindViews({R.id.dialog_pull_status_tv_waitPull, R.id.dialog_pull_status_tv_takePull, R.id.dialog_pull_status_tv_exitPull, R.id.dialog_pull_status_tv_questionPull})
    public List<TextView> textViews;
    public Unbinder unbinder;
    private OnStatusClickListener listener;
    /**
     * Kept only to be passed back in the callback; it stays -1 until updateStatus runs.
     */
    private int selectedPosition = -1;

    public PullStatusDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
    }

    /**
     * 更新状态
     *
     * @param leavePosition    需要隐藏的选项(从1开始)
     * @param selectedPosition 回调时带回的位置
     * @param statuses         为2、3、4时第一个选项显示为"重新入库"
     */
    public void updateStatus(int leavePosition, int selectedPosition, int statuses) {
        // show() comes first because it runs onCreate/onStart, which bind textViews; before that
        // the list is null.
        show();
        this.selectedPosition = selectedPosition;

        for (int i = 0; i < textViews.size(); i++) {

            // With leavePosition 2, index 1 (takePull) is hidden; 0 or anything above 4 hides
            // none, and every other option is made visible again.
            if ((i + 1) == leavePosition) {
                textViews.get(i).setVisibility(View.GONE);
            } else {
                textViews.get(i).setVisibility(View.VISIBLE);
            }
        }

        //把第一个选项的文字改为重新入库
        if (textViews.get(0).getVisibility() == View.VISIBLE && (statuses == 2 || statuses == 3 || statuses == 4)) {
            textViews.get(0).setText("重新入库");
        }
    }

    @OnClick({R.id.dialog_pull_status_tv_waitPull, R.id.dialog_pull_status_tv_takePull, R.id.dialog_pull_status_tv_exitPull, R.id.dialog_pull_status_tv_questionPull})
    public void onClick(View view) {
        // Stays -1 for an unmatched id, and the status > 0 check then skips the callback.
        int status = -1;
        switch (view.getId()) {
            case R.id.dialog_pull_status_tv_waitPull:
                status = 4;
                break;
            case R.id.dialog_pull_status_tv_takePull:
                status = 2;
                break;
            case R.id.dialog_pull_status_tv_exitPull:
                status = 3;
                break;
            case R.id.dialog_pull_status_tv_questionPull:
                status = 5;
                break;
        }
        if (listener != null && status > 0) {
            listener.onStatusClick(selectedPosition, status);
        }
        // Runs after the callback because cancelling stops the dialog, and onStop clears the
        // listener.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pull_status);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onStop() {
        listener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.onStop();
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    public interface OnStatusClickListener {
        void onStatusClick(int position, int status);
    }

}
