/*
 * Binds ImproveActivity's five input views by id and routes clicks on the back, address and submit
 * views to its onClick through debouncing listeners. The one-argument constructor binds against
 * the window's decor view, so it needs the content view to be set already. unbind clears every
 * field and listener and can succeed only once.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ImproveActivity_ViewBinding implements Unbinder {
    private ImproveActivity target;
    private View viewBack;
    private View viewAddress;
    private View viewSubmit;

    @UiThread
    public ImproveActivity_ViewBinding(ImproveActivity improveActivity) {
        this(improveActivity, improveActivity.getWindow().getDecorView());
    }

    @UiThread
    public ImproveActivity_ViewBinding(final ImproveActivity improveActivity, View view) {
        this.target = improveActivity;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted name
        // only labels that error.
        improveActivity.etStationName = Utils.findRequiredViewAsType(view, R.id.et_station_name, "field 'etStationName'", EditText.class);
        improveActivity.etContactName = Utils.findRequiredViewAsType(view, R.id.et_contact_name, "field 'etContactName'", EditText.class);
        improveActivity.etMobile = Utils.findRequiredViewAsType(view, R.id.et_mobile, "field 'etMobile'", EditText.class);
        improveActivity.tvAddress = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        improveActivity.etDetailAddress = Utils.findRequiredViewAsType(view, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
        // The three click views are kept in fields only so unbind can detach their listeners. All
        // three forward to the same onClick, which branches on the view id.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_back, "method 'onClick'");
        this.viewBack = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                improveActivity.onClick(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.ll_address, "method 'onClick'");
        this.viewAddress = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                improveActivity.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.tv_submit, "method 'onClick'");
        this.viewSubmit = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                improveActivity.onClick(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImproveActivity improveActivity = this.target;
        // target is nulled on the first call, so a second call throws instead of passing silently.
        if (improveActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        improveActivity.etStationName = null;
        improveActivity.etContactName = null;
        improveActivity.etMobile = null;
        improveActivity.tvAddress = null;
        improveActivity.etDetailAddress = null;
        // Removing the listeners means the views no longer reach the activity through the
        // anonymous classes.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewAddress.setOnClickListener(null);
        this.viewAddress = null;
        this.viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
    }
}
