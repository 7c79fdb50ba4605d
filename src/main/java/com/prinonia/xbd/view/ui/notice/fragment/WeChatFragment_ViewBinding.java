/*
 * Connects a WeChatFragment to its inflated layout. The constructor looks up eight views by id and
 * stores them in the fragment's fields. It also attaches a debouncing click listener to six views,
 * and all six forward to the fragment's single onClickView handler. The views that carry listeners
 * are also kept in this object's own fields so that unbind can detach them later. unbind may run
 * at most once; afterwards the fragment's view fields are null and none of the six views calls
 * back.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WeChatFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private WeChatFragment target;

  /**
   * Kept only so unbind can remove the listener; the other five View fields below serve the same
   * purpose.
   */
  private View ivQrView;

  private View saveQrView;

  private View shareQrView;

  private View wechatView;

  private View notifyView;

  private View applicationQcView;

  @UiThread
  public WeChatFragment_ViewBinding(final WeChatFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field if the id is missing
    // from source or the view has the wrong type. A layout change therefore fails here instead of
    // leaving a null field.
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_attentionNum, "field 'tvAttentionNum'", TextView.class);
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_mobileNum, "field 'tvMobileNum'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_money, "field 'tvMoney'", TextView.class);
    target.ivImageView = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_iv_image, "field 'ivImageView'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_tip, "field 'tvTip'", TextView.class);
    target.tvOverDueTime = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_time, "field 'tvOverDueTime'", TextView.class);
    // The QR image is both a bound field and a click source, so it is found once and then cast,
    // and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.fragment_wechat_iv_qr, "field 'ivQr' and method 'onClickView'");
    target.ivQr = Utils.castView(view, R.id.fragment_wechat_iv_qr, "field 'ivQr'", ImageView.class);
    ivQrView = view;
    // Every listener calls the same onClickView, which must tell the six views apart by v's id.
    // The debouncing base class drops a click that arrives before the main thread re-enables
    // clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvAbateTime = Utils.findRequiredViewAsType(source, R.id.fragment_wechat_tv_abateTime, "field 'tvAbateTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_wechat_tv_saveQr, "method 'onClickView'");
    saveQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_wechat_tv_shareQr, "method 'onClickView'");
    shareQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_wechat_tv_wechat, "method 'onClickView'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_wechat_ll_notify, "method 'onClickView'");
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Unlike the other ids, this one has no fragment_wechat prefix, but it must still exist inside
    // this fragment's source view or construction fails.
    view = Utils.findRequiredView(source, R.id.iv_application_qc, "method 'onClickView'");
    applicationQcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the listener views that
    // were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttentionNum = null;
    target.tvMobileNum = null;
    target.tvMoney = null;
    target.ivImageView = null;
    target.tvTip = null;
    target.tvOverDueTime = null;
    target.ivQr = null;
    target.tvAbateTime = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer call into a fragment whose bindings are gone.
    ivQrView.setOnClickListener(null);
    ivQrView = null;
    saveQrView.setOnClickListener(null);
    saveQrView = null;
    shareQrView.setOnClickListener(null);
    shareQrView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    applicationQcView.setOnClickListener(null);
    applicationQcView = null;
  }
}
