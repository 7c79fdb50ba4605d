/*
 * Connects a NotifyTipDialog to its layout. The constructor looks up five text views by id and
 * stores them on the dialog, then attaches click handlers to the confirm text and the delete icon;
 * both handlers call the dialog's onClick with the clicked view. unbind undoes this and may run
 * only once per binding. The two remembered views let it detach the listeners after the dialog's
 * fields have been cleared.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class NotifyTipDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null here also marks that unbinding has already happened.
     */
    private NotifyTipDialog target;

    /**
     * Kept only so unbind can remove its click listener, because the dialog has no field for this
     * icon.
     */
    private View deleteView;

    @UiThread
    public NotifyTipDialog_ViewBinding(NotifyTipDialog target) {
        // Searches from the window's decor view, so the dialog's content view must already be set
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    private View confirmView;

    @Override
    @CallSuper
    public void unbind() {
        NotifyTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvSupport1 = null;
        target.tvSupport2 = null;
        target.tvConfirm = null;

        // The anonymous listeners hold the target, so detaching them drops the views' references
        // back to the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }

    @UiThread
    public NotifyTipDialog_ViewBinding(NotifyTipDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source,
          R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source,
          R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvSupport1 = Utils.findRequiredViewAsType(source,
          R.id.tv_support_1, "field 'tvSupport1'", TextView.class);
        target.tvSupport2 = Utils.findRequiredViewAsType(source,
          R.id.tv_support_2, "field 'tvSupport2'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_confirm,
          "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm,
          "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener drops repeated clicks that arrive before the first one is
        // handled, so onClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
