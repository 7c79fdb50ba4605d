/*
 * Binds ChatActivity's list, refresh layout and text input by id, and sends clicks on the back,
 * call and send views to its onClick, which tells them apart by id. The one-argument constructor
 * searches the activity's decor view. unbind sets the fields to null, removes the three listeners
 * and throws if called twice.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * The three click views have no activity fields, so these references are the only way unbind can
   * reach them.
   */
  private View viewBack;

  private View viewCallPhone;

  private View viewSend;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_chat_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvReplayList = Utils.findRequiredViewAsType(source, R.id.activity_chat_rv_replayList, "field 'rvReplayList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.activity_chat_et_content, "field 'etContent'", EditText.class);
    // All three listeners call the same onClick with the clicked view, and they are debounced so a
    // fast double tap triggers it once.
    view = Utils.findRequiredView(source, R.id.activity_chat_ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_chat_ll_callPhone, "method 'onClick'");
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_chat_tv_send, "method 'onClick'");
    viewSend = view;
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
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind fails the check above instead of touching views already
    // set to null.
    this.target = null;

    target.srlRefresh = null;
    target.rvReplayList = null;
    target.etContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
