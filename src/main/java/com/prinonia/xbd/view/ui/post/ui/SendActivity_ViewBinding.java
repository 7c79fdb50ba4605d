/*
 * Wires SendActivity to its layout. The constructor looks up each required view under the given
 * root, assigns the bound fields and lists, and installs listeners that call the activity's
 * annotated handlers. Clicks go through DebouncingOnClickListener; checked changes and the
 * modify-template touch use plain listeners. Every view that got a listener is kept in a field so
 * unbind can remove it. unbind then clears the activity's view fields and may run only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SendActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the bindings as
     * already cleared.
     */
    private SendActivity target;

    /**
     * Each view field below keeps one view whose listener was set in the constructor, so that
     * unbind can detach it. Views bound only to activity fields are not kept.
     */
    private View viewRbSms;

    private View viewRbSmsAndCall;

    private View viewRbCall;

    private View viewBack;

    private View viewNoNotify;

    private View viewSmsOpen;

    private View viewCallContent;

    private View viewCallTitle;

    private View viewSmsTitle;

    private View viewSend;

    private View viewSpliteTemplet;

    private View viewStatusNoNotify;

    private View viewStatusNoalreadNotify;

    private View viewStatusNotify;

    private View viewStatusMoveNotify;

    private View viewModifyTemp;

    @UiThread
    public SendActivity_ViewBinding(SendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws when an id is absent and uses the quoted description in its message.
     * A layout missing any of these views therefore fails here, not later with a null field.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public SendActivity_ViewBinding(final SendActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and its click handler: the view is cast to LinearLayout
        // for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet' and method 'onBottomClick'");
        target.llSpliteTemplet = Utils.castView(view, R.id.include_send_bottom_ll_spliteTemplet, "field 'llSpliteTemplet'", LinearLayout.class);
        viewSpliteTemplet = view;
        // The debouncing listener drops further clicks until its re-enable, posted to the main
        // thread, has run. A fast double tap therefore cannot start two screens or dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // Views with no handler are looked up and cast in one step; clearing the field is their
        // only cleanup.
        target.svDate = Utils.findRequiredViewAsType(source, R.id.activity_send_sv_searchDate, "field 'svDate'", NiceSpinner.class);
        target.svExpress = Utils.findRequiredViewAsType(source, R.id.activity_send_sv_searchExpress, "field 'svExpress'", NiceSpinner.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_send_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_send_rv_dataList, "field 'rvDataList'", RecyclerView.class);
        // The SMS switch is both a field and a source of checked changes, so it is looked up once.
        // The listener cast requires SwitchButton to be a CompoundButton.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen' and method 'onRadioChanged'");
        target.sbSMSOpen = Utils.castView(view, R.id.include_send_bottom_sb_isSendSMSOpen, "field 'sbSMSOpen'", SwitchButton.class);
        viewSmsOpen = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });
        // The radio buttons have no field; only the view whose listener routes to onRadioChanged
        // is stored.
        view = Utils.findRequiredView(source, R.id.activity_send_rb_sms, "method 'onRadioChanged'");
        viewRbSms = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_rb_smsAndCall, "method 'onRadioChanged'");
        viewRbSmsAndCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_rb_call, "method 'onRadioChanged'");
        viewRbCall = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onRadioChanged(button, isChecked);
            }
        });
        // The back and no-notify rows share onClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.activity_send_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_ll_noNotify, "method 'onClick'");
        viewNoNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views also appear in textViews below, so each id is looked up twice: once
        // here for the click and once for the list.
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_smsTitle, "method 'onBottomClick'");
        viewSmsTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callTitle, "method 'onBottomClick'");
        viewCallTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_send_reminder_tv_callContent, "method 'onBottomClick'");
        viewCallContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_bottom_tv_send, "method 'onBottomClick'");
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomClick(v);
            }
        });
        // The status tabs route to onStateClick. The activity's performClick in initView goes
        // through these same debounced listeners.
        view = Utils.findRequiredView(source, R.id.include_send_search_status_ll_noalreadNotify, "method 'onStateClick'");
        viewStatusNoalreadNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_search_status_ll_notify, "method 'onStateClick'");
        viewStatusNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_search_status_ll_noNotify, "method 'onStateClick'");
        viewStatusNoNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_send_search_status_ll_moveNotify, "method 'onStateClick'");
        viewStatusMoveNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStateClick(v);
            }
        });
        // The touch result is passed back unchanged, so returning false on ACTION_DOWN stops this
        // view from getting the ACTION_UP that opens the dialog.
        view = Utils.findRequiredView(source, R.id.include_send_bottom_iv_modifyTemp, "method 'onTouch'");
        viewModifyTemp = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // The order here sets the textViews indices the activity uses, such as 5 for the SMS
        // content and 8 for the call content. listFilteringNull drops null entries, but required
        // lookups throw instead of returning null, so the list keeps all nine.
        target.textViews = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_tv_noalreadNotify, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_tv_notify, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_tv_noNotify, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_tv_moveNotify, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsTitle, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_smsContent, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_bottom_tv_send, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callTitle, "field 'textViews'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.activity_send_reminder_tv_callContent, "field 'textViews'", TextView.class));
        // Same order as the status tab ids, so a sendStatus of 2 selects the third tab,
        // include_send_search_status_ll_noNotify.
        target.linearLayouts = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_ll_noalreadNotify, "field 'linearLayouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_ll_notify, "field 'linearLayouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_ll_noNotify, "field 'linearLayouts'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.include_send_search_status_ll_moveNotify, "field 'linearLayouts'", LinearLayout.class));
        // The array resource is read straight from the context's resources rather than through a
        // view lookup; the activity clears it itself in onDestroy.
        target.searchDateList = source.getContext().getResources().getStringArray(R.array.search_date);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendActivity target = this.target;
        // Clearing the target before anything else makes a second call throw here instead of
        // touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSpliteTemplet = null;
        target.svDate = null;
        target.svExpress = null;
        target.srlRefresh = null;
        target.rvDataList = null;
        target.sbSMSOpen = null;
        target.textViews = null;
        target.linearLayouts = null;

        // Each listener stored in the constructor is removed before its view field is cleared, so
        // the views stop holding listeners that reference the activity. The CompoundButton views
        // need the same cast as when the listeners were set.
        viewSpliteTemplet.setOnClickListener(null);
        viewSpliteTemplet = null;
        ((CompoundButton) viewSmsOpen).setOnCheckedChangeListener(null);
        viewSmsOpen = null;
        ((CompoundButton) viewRbSms).setOnCheckedChangeListener(null);
        viewRbSms = null;
        ((CompoundButton) viewRbSmsAndCall).setOnCheckedChangeListener(null);
        viewRbSmsAndCall = null;
        ((CompoundButton) viewRbCall).setOnCheckedChangeListener(null);
        viewRbCall = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNoNotify.setOnClickListener(null);
        viewNoNotify = null;
        viewSmsTitle.setOnClickListener(null);
        viewSmsTitle = null;
        viewCallTitle.setOnClickListener(null);
        viewCallTitle = null;
        viewCallContent.setOnClickListener(null);
        viewCallContent = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewStatusNoalreadNotify.setOnClickListener(null);
        viewStatusNoalreadNotify = null;
        viewStatusNotify.setOnClickListener(null);
        viewStatusNotify = null;
        viewStatusNoNotify.setOnClickListener(null);
        viewStatusNoNotify = null;
        viewStatusMoveNotify.setOnClickListener(null);
        viewStatusMoveNotify = null;
        viewModifyTemp.setOnTouchListener(null);
        viewModifyTemp = null;
    }
}
