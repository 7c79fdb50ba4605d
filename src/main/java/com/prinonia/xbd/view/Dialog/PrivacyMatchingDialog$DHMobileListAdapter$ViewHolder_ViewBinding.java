/*
 * Fills a list row holder's five view fields from an inflated row view and sets them back to null
 * on unbind. No click listeners are attached here; the adapter's getView attaches the delete click
 * itself.
 */
package com.prinonia.xbd.view.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class PrivacyMatchingDialog$DHMobileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target;

  /**
   * Only a source view is taken, because a holder has no window; source is the row view the
   * adapter inflated.
   */
  @UiThread
  public PrivacyMatchingDialog$DHMobileListAdapter$ViewHolder_ViewBinding(PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.tv_lsyh = Utils.findRequiredViewAsType(source, R.id.tv_lsyh, "field 'tv_lsyh'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The field named btn_delete is found under the ll_delete id and typed as a LinearLayout.
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'btn_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_check = null;
    target.tv_lsyh = null;
    target.tv_mobile = null;
    target.tv_name = null;
    target.btn_delete = null;
  }
}
