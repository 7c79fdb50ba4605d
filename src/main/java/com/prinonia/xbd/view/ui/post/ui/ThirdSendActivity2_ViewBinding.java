/*
 * Binds the views of a ThirdSendActivity2 layout to the activity's fields and routes their click,
 * checked-change and touch events to its onClick, onRadioChanged and onTouch methods. The
 * constructor looks up each view by id under a root view, casts it, stores it in the activity, and
 * keeps a private reference to every view that received a listener. unbind reverses this by
 * clearing the activity's fields and detaching every listener. It may run only once per binding.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThirdSendActivity2_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private ThirdSendActivity2 target;

    /**
     * Each view that got a listener is kept here so unbind can detach it, including views such as
     * the back area that have no field of their own in the activity.
     */
    private View viewDraftSave;
    private View viewSmsOpen;
    private View viewSplitTemplet;
    private View viewModifyTemp;
    private View viewRbSms;
    private View viewRbSmsAndCall;
    private View viewRbCall;
    private View viewBack;
    private View viewSmsTitle;
    private View viewCallTitle;
    private View viewCallContent;
    private View viewSend;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window; the
     * content view must already be set, or the required lookups throw.
     */
    @UiThread
    public ThirdSendActivity2_ViewBinding(ThirdSendActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lint check is silenced because ivModifyTemp gets a touch listener without a performClick
     * call. Every lookup is required, so a missing id or a view of the wrong type throws
     * IllegalStateException naming the field or method, and a layout mismatch fails here at bind
     * time.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ThirdSendActivity2_ViewBinding(final ThirdSendActivity2 target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the tvDraftSave field and the onClick listener.
        // DebouncingOnClickListener drops clicks that arrive before the main thread has run the
        // re-enable step posted by an earlier debounced click, so a fast double tap reaches
        // onClick once.
        view = Utils.findRequiredView(source, R.id.tv_draft_save, "field 'tvDraftSave' and method 'onClick'");
        target.tvDraftSave = Utils.castView(view, R.id.tv_draft_save, "field 'tvDraftSave'", TextView.class);
        viewDraftSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rv_list, "field 'rvList'", RecyclerView.class);
        // The switch is cast to CompoundButton to take a checked-change listener, so SwitchButton
        // has to be one or this line throws ClassCastException. It shares onRadioChanged with the
        // three radio buttons below, each passing itself as the first argument.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen' and method 'onRadioChanged'");
        target.sbSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen'", SwitchButton.class);
        viewSmsOpen = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onRadioChanged(compoundButton, isChecked);
            }
        });
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onClick'");
        target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
        viewSplitTemplet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llSendBottom = Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_ll_bottom, "field 'llSendBottom'", LinearLayout.class);
        // The activity's onTouch result is returned to the framework unchanged; true consumes the
        // event so the image's own click handling never sees it.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
        target.ivModifyTemp = Utils.castView(view, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
        viewModifyTemp = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // These radio buttons get listeners now and reach the activity only later through the
        // rbSmsCall list, where the same ids are looked up again and yield the same views.
        view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_sms, "method 'onRadioChanged'");
        viewRbSms = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onRadioChanged(compoundButton, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_smsAndCall, "method 'onRadioChanged'");
        viewRbSmsAndCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onRadioChanged(compoundButton, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_repeat_send_rb_call, "method 'onRadioChanged'");
        viewRbCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                target.onRadioChanged(compoundButton, isChecked);
            }
        });
        // The back area, the three reminder texts and the send text all go to the one onClick,
        // which receives the clicked view to tell them apart.
        view = Utils.findRequiredView(source, R.id.activity_repeat_send_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "method 'onClick'");
        viewSmsTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "method 'onClick'");
        viewCallTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "method 'onClick'");
        viewCallContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "method 'onClick'");
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Every lookup here is required and throws on a missing view, so nothing is ever filtered
        // out; the list always holds five views in the order sms title, sms content, send, call
        // title, call content.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class)
        );
        // Holds the send-mode radio buttons in the order sms, sms-and-call, call, the same views
        // wired to onRadioChanged above.
        target.rbSmsCall = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_sms, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_smsAndCall, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_call, "field 'rbSmsCall'", RadioButton.class)
        );
    }

    /**
     * Clearing target before anything else means a repeated call finds null and throws rather than
     * touching already-cleared views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ThirdSendActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDraftSave = null;
        target.rvList = null;
        target.sbSMSOpen = null;
        target.srlRefresh = null;
        target.llSpliteTemplet = null;
        target.llSendBottom = null;
        target.ivModifyTemp = null;
        target.textViews = null;
        target.rbSmsCall = null;

        // Each anonymous listener captures target, so detaching them stops a view that outlives
        // this binding from keeping the activity reachable or calling into it.
        viewDraftSave.setOnClickListener(null);
        viewDraftSave = null;
        ((CompoundButton) viewSmsOpen).setOnCheckedChangeListener(null);
        viewSmsOpen = null;
        viewSplitTemplet.setOnClickListener(null);
        viewSplitTemplet = null;
        viewModifyTemp.setOnTouchListener(null);
        viewModifyTemp = null;
        ((CompoundButton) viewRbSms).setOnCheckedChangeListener(null);
        viewRbSms = null;
        ((CompoundButton) viewRbSmsAndCall).setOnCheckedChangeListener(null);
        viewRbSmsAndCall = null;
        ((CompoundButton) viewRbCall).setOnCheckedChangeListener(null);
        viewRbCall = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSmsTitle.setOnClickListener(null);
        viewSmsTitle = null;
        viewCallTitle.setOnClickListener(null);
        viewCallTitle = null;
        viewCallContent.setOnClickListener(null);
        viewCallContent = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
    }
}
