/*
 * Shows the same kind of title-less timing dialog as its sibling, but with the
 * dialog_draftbox_timing2 layout, posting a SendNotifyEvent on the default EventBus for each of
 * three tap targets and then closing. Binding happens in onCreate on the first show and again in
 * onStart on later shows, after dismiss has unbound the views. Because of that, showWithTiming can
 * write tvTiming without binding anything itself.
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

public class DraftBoxTimingDialog2 extends Dialog {

    @BindView(R.id.dialog_draftbox_timing_tv_draftbox)
    public TextView tvDraftBox;
    @BindView(R.id.dialog_draftbox_timing_tv_timing)
    public TextView tvTiming;

    private Unbinder unbinder;

    public DraftBoxTimingDialog2(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示对话框；timingNum 不大于 0 时显示“无”
     */
    public void showWithTiming(long timingNum) {
        // show() must come first, because show runs onCreate (first time) and onStart, which bind tvTiming.
        show();
        // A timingNum of 0 or below shows the fixed text "无" instead of calling the formatter.
        if (timingNum > 0) {
            tvTiming.setText( DateFormatter.formatMinuteFromSeconds(timingNum));
        } else {
            tvTiming.setText("无");
        }
    }

    @Override
    public void dismiss() {
        // Unbinding and nulling the unbinder here is what lets onStart bind again on the next
        // show.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.dialog_draftbox_timing_tv_draftbox, R.id.dialog_draftbox_timing_tv_remind, R.id.dialog_draftbox_timing_ll_draftbox})
    public void onClick(View v) {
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
        // Every click, whichever id matched, ends with dismiss and so with unbinding.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draftbox_timing2);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        // Dialog calls onStart on every show but onCreate only once; the null check skips a second
        // bind on the first show, when onCreate has already bound.
        super.onStart();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }
}
