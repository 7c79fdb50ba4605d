/*
 * Connects AutoRecognitionDialog's title, content, confirm button and image to its fields, and
 * sends confirm clicks to the parameterless onViewClicked. unbind undoes each assignment and
 * detaches the confirm listener; the dialog calls it from dismiss.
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

public class AutoRecognitionDialog_ViewBinding implements Unbinder {
  private AutoRecognitionDialog target;

  private View confirmView;

  @UiThread
  public AutoRecognitionDialog_ViewBinding(AutoRecognitionDialog target) {
    // Looks views up under the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoRecognitionDialog_ViewBinding(final AutoRecognitionDialog target, View source) {
    this.target = target;

    View view;
    target.dialogMessageTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_message_tv_title, "field 'dialogMessageTvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Like the other lookups, this throws if the layout lacks the image view or it is not an
    // ImageView.
    target.ivAutoDescription = Utils.findRequiredViewAsType(source, R.id.iv_auto_description, "field 'ivAutoDescription'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRecognitionDialog target = this.target;
    // A second unbind throws because target is cleared here; the dialog's null check on its
    // unbinder avoids that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogMessageTvTitle = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.ivAutoDescription = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
