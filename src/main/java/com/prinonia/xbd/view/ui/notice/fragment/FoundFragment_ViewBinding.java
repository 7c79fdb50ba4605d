/*
 * Binds four FoundFragment fields to their views and sends clicks on five views to the fragment's
 * single onClick method. The constructor keeps each clickable view so that unbind() can detach its
 * listener, which would otherwise keep a reference to the fragment. unbind() may run only once.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.RatioLayout;
import com.youth.banner.Banner;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  private View pointsView;

  private View shopCenterView;

  private View inviteView;

  private View xbdView;

  private View yzXdpView;

  /**
   * Must run on the main thread. Every id is required, so a layout that lacks one, or has a view
   * of the wrong class, makes the library throw an IllegalStateException naming the field or
   * method.
   */
  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.rlSignedBg = Utils.findRequiredViewAsType(source, R.id.fragment_found_rl_signed_bg, "field 'rlSignedBg'", RatioLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.fragment_found_tv_points, "field 'tvPoints'", TextView.class);
    target.found_banner = Utils.findRequiredViewAsType(source, R.id.found_banner, "field 'found_banner'", Banner.class);
    View view;
    // All five listeners call the same onClick, which tells the views apart by id; debouncing
    // drops further clicks until a reset posted to the main thread runs.
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_points, "method 'onClick'");
    pointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_shopCenter, "method 'onClick'");
    shopCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_xbd, "method 'onClick'");
    xbdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_yz_xdp, "method 'onClick'");
    yzXdpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call finds target null and throws IllegalStateException. Detaching the listeners
   * after the fields are nulled releases the references each listener holds to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flHead = null;
    target.rlSignedBg = null;
    target.tvPoints = null;
    target.found_banner = null;

    pointsView.setOnClickListener(null);
    pointsView = null;
    shopCenterView.setOnClickListener(null);
    shopCenterView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    xbdView.setOnClickListener(null);
    xbdView = null;
    yzXdpView.setOnClickListener(null);
    yzXdpView = null;
  }
}
