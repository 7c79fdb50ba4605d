/*
 * Connects a PickupDetailsDialog to its views. The constructor finds eight text views and the
 * close icon by id, stores them in the dialog's public fields, and routes close-icon clicks to
 * onViewClicked. unbind clears those fields and the listener; calling it a second time throws.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PickupDetailsDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding was already released.
     */
    private PickupDetailsDialog target;

    /**
     * The same view as ivCloseWin, kept here so its listener can still be removed after the
     * dialog's field is cleared.
     */
    private View closeView;

    @UiThread
    public PickupDetailsDialog_ViewBinding(PickupDetailsDialog target) {
        // Searches the decor view, so the layout must already be set; the dialog binds in onCreate
        // right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        PickupDetailsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvZidName = null;
        target.tvZzidName = null;
        target.tvSendTime = null;
        target.tvShowContent = null;
        target.tvSendStatus = null;
        target.tvWechat = null;
        target.tvFailReason = null;
        target.tvCallStatus = null;
        target.ivCloseWin = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }

    @UiThread
    public PickupDetailsDialog_ViewBinding(PickupDetailsDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, naming the quoted
        // field in the message, so a layout change fails at bind time rather than later.
        target.tvZidName = Utils.findRequiredViewAsType(source,
          R.id.tv_zid_name, "field 'tvZidName'", TextView.class);
        target.tvZzidName = Utils.findRequiredViewAsType(source,
          R.id.tv_zzid_name, "field 'tvZzidName'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source,
          R.id.tv_sendTime, "field 'tvSendTime'", TextView.class);
        target.tvShowContent = Utils.findRequiredViewAsType(source,
          R.id.tv_showContent, "field 'tvShowContent'", TextView.class);
        target.tvSendStatus = Utils.findRequiredViewAsType(source,
          R.id.tv_sendStatus, "field 'tvSendStatus'", TextView.class);
        target.tvWechat = Utils.findRequiredViewAsType(source,
          R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source,
          R.id.tv_fail, "field 'tvFailReason'", TextView.class);
        target.tvCallStatus = Utils.findRequiredViewAsType(source,
          R.id.tv_callStatus, "field 'tvCallStatus'", TextView.class);
        // The close icon is fetched once untyped and then cast, because the same view serves both
        // the field and the click handler.
        View view = Utils.findRequiredView(source, R.id.iv_closeWin,
          "field 'ivCloseWin' and method 'onViewClicked'");
        target.ivCloseWin = Utils.castView(view, R.id.iv_closeWin,
          "field 'ivCloseWin'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }
}
