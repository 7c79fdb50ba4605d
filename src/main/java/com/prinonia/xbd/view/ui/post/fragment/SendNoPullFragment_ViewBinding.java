/*
 * Butterknife view binding for SendNoPullFragment. It assigns etSendNo and rvPullList from the
 * layout and sends taps on the pull view to onClick, and unbind clears the fields and the listener
 * and may run only once.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class SendNoPullFragment_ViewBinding implements Unbinder {
  private SendNoPullFragment target;

  /**
   * Held only so that unbind can remove its click listener.
   */
  private View pullView;

  @UiThread
  public SendNoPullFragment_ViewBinding(final SendNoPullFragment target, View source) {
    this.target = target;

    View view;
    target.etSendNo = Utils.findRequiredViewAsType(source, R.id.fragment_send_no_pull_et_sendNo, "field 'etSendNo'", EditText.class);
    target.rvPullList = Utils.findRequiredViewAsType(source, R.id.fragment_send_no_pull_rv_pullList, "field 'rvPullList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_send_no_pull_tv_pull, "method 'onClick'");
    pullView = view;
    // Rapid repeat taps are filtered before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendNoPullFragment target = this.target;
    // target doubles as the unbound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendNo = null;
    target.rvPullList = null;

    pullView.setOnClickListener(null);
    pullView = null;
  }
}
