/*
 * Links WeChatIntroduceActivity's annotated fields to views found by id under a given root view.
 * Clicks on the QR image and the four buttons are routed to onClickView through
 * DebouncingOnClickListener. unbind clears the fields and listeners, and the binding can be
 * cleared only once.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WeChatIntroduceActivity_ViewBinding implements Unbinder {
    private WeChatIntroduceActivity target;

    /**
     * Each clickable view is kept so unbind can remove its listener. The fields are used under the
     * names they have.
     */
    private View view2131296788;
    private View view2131296804;
    private View view2131296805;
    private View view2131296807;
    private View view2131296794;

    @UiThread
    public WeChatIntroduceActivity_ViewBinding(WeChatIntroduceActivity target) {
        // The one-argument form uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeChatIntroduceActivity_ViewBinding(final WeChatIntroduceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted description goes into that error.
        target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_tv_attentionNum, "field 'tvAttentionNum'", TextView.class);
        target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_tv_mobileNum, "field 'tvMobileNum'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_tv_money, "field 'tvMoney'", TextView.class);
        target.ivImageView = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_iv_image, "field 'ivImageView'", ImageView.class);
        target.tvOverDueTime = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_tv_time, "field 'tvOverDueTime'", TextView.class);
        // ivQr is both a field and a click source, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.activity_wechat_introduce_iv_qr, "field 'ivQr' and method 'onClickView'");
        target.ivQr = Utils.castView(view, R.id.activity_wechat_introduce_iv_qr, "field 'ivQr'", ImageView.class);
        view2131296788 = view;
        // The debouncing listener ignores clicks that come before it re-enables itself, so a quick
        // double tap runs onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.tvAbateTime = Utils.findRequiredViewAsType(source, R.id.activity_wechat_introduce_tv_abateTime, "field 'tvAbateTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_wechat_introduce_tv_saveQr, "method 'onClickView'");
        view2131296804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wechat_introduce_tv_shareQr, "method 'onClickView'");
        view2131296805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wechat_introduce_tv_wechat, "method 'onClickView'");
        view2131296807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_wechat_introduce_ll_notify, "method 'onClickView'");
        view2131296794 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeChatIntroduceActivity target = this.target;
        // A second unbind throws instead of failing on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.tvAttentionNum = null;
        target.tvMobileNum = null;
        target.tvMoney = null;
        target.ivImageView = null;
        target.tvOverDueTime = null;
        target.ivQr = null;
        target.tvAbateTime = null;

        // Removing the listeners means the views no longer hold the activity through the click
        // callbacks.
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
        view2131296804.setOnClickListener(null);
        view2131296804 = null;
        view2131296805.setOnClickListener(null);
        view2131296805 = null;
        view2131296807.setOnClickListener(null);
        view2131296807 = null;
        view2131296794.setOnClickListener(null);
        view2131296794 = null;
    }
}
