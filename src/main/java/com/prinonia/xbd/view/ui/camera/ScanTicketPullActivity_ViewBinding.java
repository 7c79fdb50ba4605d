/*
 * Connects ScanTicketPullActivity to its layout in the ButterKnife binder style. The constructor
 * finds four views by id and stores them in the activity's fields. It also attaches debounced
 * click listeners to five views, and all of them forward to target.onClick. unbind reverses this
 * by clearing the fields, detaching the listeners and dropping the target, so it works only once
 * and a second call throws IllegalStateException.
 */
package com.prinonia.xbd.view.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class ScanTicketPullActivity_ViewBinding implements Unbinder {
    private ScanTicketPullActivity target;

    private View viewScanRecord;
    private View viewSplash;
    private View viewBack;
    private View viewWrite;
    private View viewStartCamera;

    @UiThread
    public ScanTicketPullActivity_ViewBinding(ScanTicketPullActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanTicketPullActivity_ViewBinding(final ScanTicketPullActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws IllegalStateException, and the quoted
        // description, such as field 'ivFlash', names the binding in the message.
        target.ivFlash = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'ivFlash'", ImageView.class);
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", TextView.class);
        target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.ticket_no, "field 'tvTicketNo'", TextView.class);
        target.sbAutoCamera = Utils.findRequiredViewAsType(source, R.id.activity_scan_ticket_pull_sb_camera, "field 'sbAutoCamera'", SwitchButton.class);
        viewScanRecord = Utils.findRequiredView(source, R.id.rl_scan_record, "method 'onClick'");
        // A DebouncingOnClickListener ignores clicks that arrive before the main thread has
        // re-enabled clicking after the last one, so a quick double tap runs onClick only once.
        viewScanRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewSplash = Utils.findRequiredView(source, R.id.ll_splash, "method 'onClick'");
        viewSplash.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewStartCamera = Utils.findRequiredView(source, R.id.startCameraBtn, "method 'onClick'");
        viewStartCamera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBack = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewWrite = Utils.findRequiredView(source, R.id.write, "method 'onClick'");
        viewWrite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the rest of the teardown, which is what makes a second
        // unbind call throw.
        ScanTicketPullActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFlash = null;
        target.splash = null;
        target.tvTicketNo = null;
        target.sbAutoCamera = null;

        // Detaching each listener removes the views' references to the activity through the
        // anonymous listeners.
        viewScanRecord.setOnClickListener(null);
        viewScanRecord = null;
        viewSplash.setOnClickListener(null);
        viewSplash = null;
        viewStartCamera.setOnClickListener(null);
        viewStartCamera = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWrite.setOnClickListener(null);
        viewWrite = null;
    }
}
