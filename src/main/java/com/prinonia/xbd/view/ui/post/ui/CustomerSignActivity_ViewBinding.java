/*
 * Wires CustomerSignActivity to its layout. The constructor looks up six required views and
 * assigns them into the activity's public fields. It also attaches a debounced click listener to
 * four views, each forwarding to onViewClicked. The four clickable views are kept in fields so
 * that unbind, which is allowed once, can detach their listeners and clear every reference to the
 * activity and its views.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;

/**
 * Holds the activity until unbind; a null target means the bindings were already cleared.
 */
public class CustomerSignActivity_ViewBinding implements Unbinder {
  private CustomerSignActivity target;

  /**
   * Each stored clickable view exists only so unbind can remove the listener it was given.
   */
  private View viewBack;

  private View viewContactService;

  private View viewSignSystem;

  private View viewSignSubmit;

  /**
   * Binds against the window's decor view, so all ids are searched in the whole activity layout.
   */
  @UiThread
  public CustomerSignActivity_ViewBinding(CustomerSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any missing id, or a view of the wrong type, makes the lookup throw, and the quoted
   * description names the field or method in the error. A layout change that drops one of these
   * ids therefore fails here, at bind time.
   */
  @UiThread
  public CustomerSignActivity_ViewBinding(final CustomerSignActivity target, View source) {
    this.target = target;

    View view;
    target.ll_sign_vip_content = Utils.findRequiredViewAsType(source, R.id.ll_sign_vip_content, "field 'll_sign_vip_content'", LinearLayout.class);
    target.tv_sign_vip_day_title = Utils.findRequiredViewAsType(source, R.id.tv_sign_vip_day_title, "field 'tv_sign_vip_day_title'", TextView.class);
    target.tv_sign_vip_day = Utils.findRequiredViewAsType(source, R.id.tv_sign_vip_day, "field 'tv_sign_vip_day'", TextView.class);
    target.activity_sv_dataList = Utils.findRequiredViewAsType(source, R.id.activity_sv_dataList, "field 'activity_sv_dataList'", RecyclerView.class);
    target.cc_sign_submit = Utils.findRequiredViewAsType(source, R.id.cc_sign_submit, "field 'cc_sign_submit'", CCardView.class);
    target.tv_sign_desc = Utils.findRequiredViewAsType(source, R.id.tv_sign_desc, "field 'tv_sign_desc'", TextView.class);
    // The views bound only for clicks are fetched untyped, because they only need a listener and
    // no field in the activity.
    view = Utils.findRequiredView(source, R.id.activity_signature_ll_back, "method 'onViewClicked'");
    viewBack = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled. This keeps double taps from, for example, starting the contact screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_signature_ll_contactService, "method 'onViewClicked'");
    viewContactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_system, "method 'onViewClicked'");
    viewSignSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_submit, "method 'onViewClicked'");
    viewSignSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor: it nulls the six activity fields, then detaches and forgets each
   * click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomerSignActivity target = this.target;
    // A second call is rejected instead of being ignored, because the stored views would already
    // be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even a failure later in this method leaves the binder marked
    // as used.
    this.target = null;

    target.ll_sign_vip_content = null;
    target.tv_sign_vip_day_title = null;
    target.tv_sign_vip_day = null;
    target.activity_sv_dataList = null;
    target.cc_sign_submit = null;
    target.tv_sign_desc = null;

    // Removing the listener drops the anonymous class's reference to the activity held through
    // these views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContactService.setOnClickListener(null);
    viewContactService = null;
    viewSignSystem.setOnClickListener(null);
    viewSignSystem = null;
    viewSignSubmit.setOnClickListener(null);
    viewSignSubmit = null;
  }
}
