/*
 * Assigns ProtocolWebActivity's four view fields and wires its back control to onClick. Every
 * lookup is required and throws on a missing id or a view of the wrong class. unbind may run once;
 * it nulls those fields and removes the listener.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ProtocolWebActivity_ViewBinding implements Unbinder {
    private ProtocolWebActivity target;

    /**
     * ll_back has no activity field; this reference exists only so unbind can detach its listener.
     */
    private View llBackView;

    @UiThread
    public ProtocolWebActivity_ViewBinding(ProtocolWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProtocolWebActivity_ViewBinding(final ProtocolWebActivity target, View source) {
        this.target = target;

        View view;
        target.ll_status_bar = Utils.findRequiredViewAsType(source, R.id.ll_status_bar, "field 'll_status_bar'", LinearLayout.class);
        target.rl_nav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rl_nav'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        llBackView = view;
        // Debounced, so a rapid double tap on back calls onClick only once. onClick's isFinishing
        // check ignores any tap that arrives after finish has begun.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtocolWebActivity target = this.target;
        // The first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_status_bar = null;
        target.rl_nav = null;
        target.tv_title = null;
        target.webView = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
