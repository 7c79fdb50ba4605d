/*
 * Connects the views of a ThirdSendActivity layout to that activity: it fills the activity's view
 * fields and forwards click, checked-change and touch events to its onClick, onRadioChanged and
 * onTouch methods. Construction performs every lookup and wiring step at once. It records each
 * view given a listener so that unbind can later clear the activity's fields and remove those
 * listeners. The binding is single-use, because unbind throws if it runs a second time.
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

public class ThirdSendActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    private ThirdSendActivity target;

    /**
     * These hold the views that carry listeners, because the activity has no field for some of
     * them, such as the back area and the call content text, and unbind still has to reach them.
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
     * Binds from the decor view, so the activity's layout must be inflated first; otherwise the
     * first required lookup throws IllegalStateException.
     */
    @UiThread
    public ThirdSendActivity_ViewBinding(ThirdSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lint suppression covers the touch listener set on ivModifyTemp without performClick. All
     * lookups are required: an absent id or a cast to the wrong class throws with the quoted field
     * or method name, so a changed layout fails immediately.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ThirdSendActivity_ViewBinding(final ThirdSendActivity target, View source) {
        this.target = target;

        View view;
        // tvDraftSave and its click handler come from one lookup. The debouncing listener ignores
        // clicks that land before the main thread has re-enabled clicks after a previous one, so a
        // double tap calls onClick once.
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
        // Casting to CompoundButton assumes SwitchButton extends it; otherwise this throws
        // ClassCastException. Its checked changes go to the same onRadioChanged as the three radio
        // buttons, with the switch itself passed as the first argument.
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
        // Whatever the activity's onTouch returns is handed back to the view system, and true
        // stops the image from handling the touch itself.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
        target.ivModifyTemp = Utils.castView(view, R.id.include_send_bottom_iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
        viewModifyTemp = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // Only the listener is attached here; these radio buttons become visible to the activity
        // through rbSmsCall, built at the end from the same ids.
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
        // From here on the back area and the reminder and send texts all call the single onClick,
        // passing the clicked view so it can distinguish them.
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
        // No entry can be null, since a required lookup throws instead of returning nothing; the
        // list therefore always has five views: sms title, sms content, send, call title, call
        // content.
        target.textViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class)
        );
        // Three radio buttons in the order sms, sms-and-call, call; these are the views wired to
        // onRadioChanged above.
        target.rbSmsCall = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_sms, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_smsAndCall, "field 'rbSmsCall'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.activity_repeat_send_rb_call, "field 'rbSmsCall'", RadioButton.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdSendActivity target = this.target;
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

        // Removing the listeners matters because each one holds target, and a view that lived on
        // would otherwise keep the activity reachable and keep calling it.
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
