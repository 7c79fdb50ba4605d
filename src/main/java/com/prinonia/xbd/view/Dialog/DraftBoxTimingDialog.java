/*
 * Shows a title-less, transparent-background dialog with a timing label and three tap targets,
 * where each tap posts a SendNotifyEvent on the default EventBus and then closes the dialog. Views
 * are bound through ButterKnife in onCreate, unbound on every dismiss, and bound again in
 * showWithTiming. That makes showWithTiming the entry point that keeps the views usable across
 * repeated shows.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;

import app.util.DateFormatter;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class DraftBoxTimingDialog extends Dialog {

    @BindView(R.id.dialog_draftbox_timing_tv_draftbox)
    public TextView tvDraftBox;
    @BindView(R.id.dialog_draftbox_timing_tv_timing)
    public TextView tvTiming;

    private Unbinder unbinder;

    /**
     * Window feature and background are set here because requestWindowFeature only takes effect
     * before onCreate installs the content view.
     */
    public DraftBoxTimingDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示对话框；timingNum 不大于 0 时显示“无”
     */
    public void showWithTiming(long timingNum) {
        show();
        // onCreate runs only on the first show, so after a dismiss has unbound the views, this
        // binding restores tvTiming before it is written.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        if (timingNum > 0) {
            tvTiming.setText( DateFormatter.formatMinuteFromSeconds(timingNum));
        } else {
            tvTiming.setText("无");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.dialog_draftbox_timing_tv_draftbox, R.id.dialog_draftbox_timing_tv_remind, R.id.dialog_draftbox_timing_ll_draftbox})
    public void onClick(View v) {
        // Each id maps to its own fixed pair of event arguments; any other view matches no case
        // and only dismisses.
        switch (v.getId()) {
            case R.id.dialog_draftbox_timing_tv_remind:     //待发送提醒功能
                EventBus.getDefault().post(new SendNotifyEvent(3, 1));
                break;
            case R.id.dialog_draftbox_timing_tv_draftbox:   //草稿箱功能
                EventBus.getDefault().post(new SendNotifyEvent(2, 0));
                break;
            case R.id.dialog_draftbox_timing_ll_draftbox:
                EventBus.getDefault().post(new SendNotifyEvent(3, 0));
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draftbox_timing);
        unbinder = ButterKnife.bind(this);
    }
}
