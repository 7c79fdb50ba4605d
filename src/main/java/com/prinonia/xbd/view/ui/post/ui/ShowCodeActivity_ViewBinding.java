/*
 * Connects ShowCodeActivity to its layout. It stores the header, the title and three image views
 * in the activity's fields, and routes taps on the back header, save and share views to
 * onViewClicked(View). The three clickable views are also kept here so that unbind(), which may
 * run only once, can remove their listeners.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class ShowCodeActivity_ViewBinding implements Unbinder {
  private ShowCodeActivity target;

  private View viewBack;

  private View viewSaveAlbum;

  private View viewSharedCode;

  @UiThread
  public ShowCodeActivity_ViewBinding(ShowCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowCodeActivity_ViewBinding(final ShowCodeActivity target, View source) {
    this.target = target;

    View view;
    // The back header is both a field and a click target, so it is found once and then cast with
    // castView to the field's type. A missing view or a wrong type throws with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.include_header_ll_back, "field 'includeHeaderLlBack' and method 'onViewClicked'");
    target.includeHeaderLlBack = Utils.castView(view, R.id.include_header_ll_back, "field 'includeHeaderLlBack'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.includeHeaderLlTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'includeHeaderLlTitle'", TextView.class);
    target.ivShowCode = Utils.findRequiredViewAsType(source, R.id.iv_show_code, "field 'ivShowCode'", ImageView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_erm_code, "field 'ivImage'", ImageView.class);
    // The save and share views are click targets only, so they are neither cast nor stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_save_album, "method 'onViewClicked'");
    viewSaveAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shared_code, "method 'onViewClicked'");
    viewSharedCode = view;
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
    ShowCodeActivity target = this.target;
    // A null target means unbind() already ran; nulling it before clearing the fields makes a
    // second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeHeaderLlBack = null;
    target.includeHeaderLlTitle = null;
    target.ivShowCode = null;
    target.ivQr = null;
    target.ivImage = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSaveAlbum.setOnClickListener(null);
    viewSaveAlbum = null;
    viewSharedCode.setOnClickListener(null);
    viewSharedCode = null;
  }
}
