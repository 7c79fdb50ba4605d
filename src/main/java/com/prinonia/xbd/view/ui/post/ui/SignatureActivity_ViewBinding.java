/*
 * Connects SignatureActivity's views by id. The constructor looks up the pager and three clickable
 * views in the given root, which is the window's decor view for the one-argument form, and sends
 * each click to onViewClicked through a debouncing listener. unbind can succeed only once: it
 * clears the pager field and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.NoScrollViewPager;

public class SignatureActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SignatureActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewContactService;

  private View viewSignCustomer;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails when the id is not in the source view's hierarchy, instead of
    // leaving the field null.
    target.vpPagers = Utils.findRequiredViewAsType(source, R.id.activity_signature_vp_pagers, "field 'vpPagers'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.activity_signature_ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    view = Utils.findRequiredView(source, R.id.tv_sign_customer, "method 'onViewClicked'");
    viewSignCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail at the check above.
    this.target = null;

    target.vpPagers = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContactService.setOnClickListener(null);
    viewContactService = null;
    viewSignCustomer.setOnClickListener(null);
    viewSignCustomer = null;
  }
}
