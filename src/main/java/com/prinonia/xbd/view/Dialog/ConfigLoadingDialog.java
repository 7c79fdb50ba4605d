/*
 * Shows a modal progress dialog whose bar creeps forward on a timer while a caller-counted set of
 * requests is pending, and switches to a failure message with a retry button on demand. Callers
 * pair acquire and release around each request; when the count returns to zero the dialog
 * dismisses itself, which stops the timer and clears the bound views. onStart binds views if
 * needed and starts a 100 ms timer whose tick advances progress off the UI thread and posts the
 * redraw back through the activity. Retry resets the count and progress, restarts the timer and
 * notifies the RetryListener.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.util.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigLoadingDialog extends Dialog {

    @BindView(R.id.ll_progress)
    public LinearLayout llProgress;
    @BindView(R.id.view_progress)
    public View viewProgress;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.button_retry)
    public Button buttonRetry;

    private int pendingCount = 0;               // 未完成的请求个数
    private Activity activity;
    private TimerTask timerTask;
    private Timer timer;
    private double barWidth;                    // 进度条宽度
    private double progress;                    // 当前进度
    private Unbinder unbinder;

    private RetryListener retryListener;

    public interface RetryListener {
        void onRetry();
    }

    public ConfigLoadingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, or this cast throws; it is kept to read the display
        // width and to post redraws to the UI thread.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Cancels and nulls both objects, so a later startTimer begins from nothing; with nothing
     * running it does nothing.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any previous timer and task before making new ones, so repeated onStart or retry
     * calls leave a single timer ticking. The first tick runs at once, then every 100 ms on the
     * timer's thread.
     */
    private void startTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    private void applyLayout() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division happens first: a 1080 px wide display gives 1080/5 = 216, times 4 = 864
        // px.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        lp.width = width;
        dialogWindow.setAttributes(lp);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llProgress.getLayoutParams();
        // The margins scale with this value: for width 864 it is 881 (881.28 truncated), giving
        // bottom 77, top 36 and a text bottom margin of 20.
        int margin = (int) (width * 1.02);
        params.bottomMargin = (int) (margin * 0.0882);
        params.topMargin = (int) (margin * 0.0411);
        llProgress.setLayoutParams(params);

        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
        progressParams.bottomMargin = (int) (margin * 0.0235);
        tvProgress.setLayoutParams(progressParams);
        // This is the bar's full length, so at progress p the filled bar is barWidth*p/100 px
        // wide.
        barWidth = width - ScreenUtils.dp2px(this.getContext(), 42.0F);
    }


    /**
     * Adds (random in [0,20) + step) * 2.5/100 per tick, slowing as progress grows: below 50 each
     * tick adds 2.0 to 2.5, while between 90 and 98 it adds only 0.025 to 0.525. From 98 upward
     * step stays 0, so the bar neither moves nor redraws until a retry resets progress.
     */
    private void tick() {
        int step = 0;
        if (progress < 50) {
            step = 80;
        } else if (progress < 60) {
            step = 60;
        } else if (progress < 80) {
            step = 50;
        } else if (progress < 90) {
            step = 30;
        } else if (progress < 98) {
            step = 1;
        } else if (progress >= 100) {
            progress = 0;
        }

        if (step > 0) {
            double random = (Math.random() * 20);
            progress += (random + step) * 2.5 / 100;
            refreshProgressView();
        }
    }

    private void refreshProgressView() {
        if (null != activity) {
            // tick runs on the Timer thread, so the view update is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The views are checked because a dismiss can unbind and null them between the
                    // post and the run.
                    if (viewProgress != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewProgress.getLayoutParams();
                        params.width = (int) (barWidth * progress / 100);
                        viewProgress.setLayoutParams(params);
                    }
                    if (tvProgress != null) {
                        // Shows only the whole-number part, so 57.9 is shown as "57%".
                        tvProgress.setText(String.format("%s%%", (int) progress));
                    }
                }
            });
        }
    }


    @Override
    public void dismiss() {
        // Unbinding clears the view fields and listeners. unbinder is then nulled so that onStart
        // rebinds on the next show, because onCreate does not run again for this instance.
        if (null != unbinder) {
            unbinder.unbind();
        }
        unbinder = null;
        // Stopping the timer keeps ticks from posting redraws after the views are gone.
        stopTimer();
        super.dismiss();
    }

    /**
     * The views must already be bound by onCreate or onStart. This method shares its lock with acquire and
     * release.
     */
    public synchronized void showSyncFailed() {
        // Stops ticking so the hidden bar is not advanced behind the failure message.
        stopTimer();
        llProgress.setVisibility(View.INVISIBLE);
        tvProgress.setVisibility(View.GONE);
        tvDesc.setText("同步失败，请确保网路环境正常，建议您使用Wi-Fi环境再次获取！");
        buttonRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Each pending request should call this before it starts and call release once it ends.
     */
    public synchronized void acquire() {
        pendingCount++;
    }

    public synchronized void release() {
        pendingCount--;
        // Extra release calls clamp at zero instead of going negative, and each one made at zero
        // dismisses again.
        if (pendingCount < 0) {
            pendingCount = 0;
        }
        if (pendingCount == 0) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_config_loading);
        this.setCanceledOnTouchOutside(false);
        // Binding must come before applyLayout, which reads llProgress and tvProgress.
        unbinder = ButterKnife.bind(this);
        applyLayout();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a dismiss the unbinder is null and the views are unbound, so they are rebound here
        // before the timer starts touching them.
        if (null == unbinder) {
            unbinder = ButterKnife.bind(this);
        }
        startTimer();
    }

    @OnClick({R.id.button_retry})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.button_retry) {
            // Restarts the timer that showSyncFailed stopped, and zeroes the count and progress so
            // the bar begins empty. The listener is called last, after the screen is back in its
            // loading state.
            startTimer();
            pendingCount = 0;
            progress = 0.0;
            refreshProgressView();

            llProgress.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            tvDesc.setText("数据正在同步中，请稍后…");
            buttonRetry.setVisibility(View.GONE);
            if (null != retryListener) {
                retryListener.onRetry();
            }
        }
    }

    /**
     * The listener is replaced on every call, even when the dialog is already showing and show is
     * skipped.
     */
    public void showDialog(RetryListener retryListener) {
        this.retryListener = retryListener;
        if(!isShowing()){
            show();
        }
    }
}
