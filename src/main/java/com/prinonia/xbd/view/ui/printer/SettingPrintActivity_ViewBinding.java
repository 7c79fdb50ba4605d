/*
 * Binds SettingPrintActivity's layout to the activity: fourteen view fields are filled, three
 * string arrays are loaded from resources, and thirteen views get click listeners that all call
 * the activity's single onViewClicked. Every lookup happens in the constructor, so a missing id or
 * a view of the wrong class fails at bind time rather than later on first use. unbind undoes the
 * work in reverse order of ownership: it clears the activity's fields, then detaches each
 * listener. It may run only once, because the cleared target is what a second call detects.
 */
package com.prinonia.xbd.view.ui.printer;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.CustomViews.PrintingPreview;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.SwitchButton;

public class SettingPrintActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind call is
   * recognised.
   */
  private SettingPrintActivity target;

  /**
   * Each click view is kept here so unbind can remove its listener without looking it up again;
   * after the activity's fields are nulled these are the only references the binding still holds.
   */
  private View viewTvStartScan;
  private View viewLlBack;
  private View viewRlPrintConfig;
  private View viewIvCheck;
  private View viewRlPrintType;
  private View viewRlPrintingPaper;
  private View viewTvSelectTemplate;
  private View viewTvSettingHelp;
  private View viewRlInviteCodeHelp;
  private View viewCcInviteCode;
  private View viewCcQrcode;
  private View viewRlOpenPrint;
  private View viewTvTutorial;

  @UiThread
  public SettingPrintActivity_ViewBinding(SettingPrintActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPrintActivity_ViewBinding(final SettingPrintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that error message.
    target.cc_qrcode = Utils.findRequiredViewAsType(source, R.id.cc_qrcode, "field 'cc_qrcode'", CCardView.class);
    target.rvPrintingType = Utils.findRequiredViewAsType(source, R.id.rv_printing_type, "field 'rvPrintingType'", RecyclerView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", CheckBox.class);
    target.printPreview = Utils.findRequiredViewAsType(source, R.id.printPreview, "field 'printPreview'", PrintingPreview.class);
    target.tvPrintingPaper = Utils.findRequiredViewAsType(source, R.id.tv_printing_Paper, "field 'tvPrintingPaper'", TextView.class);
    target.tvPrintingName = Utils.findRequiredViewAsType(source, R.id.tv_printing_name, "field 'tvPrintingName'", TextView.class);
    target.llPrint = Utils.findRequiredViewAsType(source, R.id.ll_print, "field 'llPrint'", LinearLayout.class);
    target.sbOpenPrint = Utils.findRequiredViewAsType(source, R.id.sb_open_print, "field 'sbOpenPrint'", SwitchButton.class);
    target.tvPrinterSelectTip = Utils.findRequiredViewAsType(source, R.id.tv_printer_select_tip, "field 'tvPrinterSelectTip'", TextView.class);
    target.rl_open_print = Utils.findRequiredViewAsType(source, R.id.rl_open_print, "field 'rl_open_print'", CCardView.class);
    target.tvPrintingType = Utils.findRequiredViewAsType(source, R.id.tv_printing_type, "field 'tvPrintingType'", TextView.class);
    target.llPrinterSelect = Utils.findRequiredViewAsType(source, R.id.ll_printer_select, "field 'llPrinterSelect'", LinearLayout.class);
    target.tv_start_scan = Utils.findRequiredViewAsType(source, R.id.tv_start_scan, "field 'tv_start_scan'", TextView.class);
    target.tv_invite_title = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
    // Resources come from the bound view's context, so the arrays follow that context's
    // configuration.
    Resources res = source.getContext().getResources();
    // The three arrays are read once at bind time and are not cleared by unbind, so they remain on
    // the activity afterwards.
    target.items = res.getStringArray(R.array.print_styles);
    target.sendModes_1 = res.getStringArray(R.array.send_no);
    target.sendModes_2 = res.getStringArray(R.array.rules_num);
    // Some ids here (tv_start_scan, iv_check, cc_qrcode, rl_open_print) were also bound to fields
    // above, so the listener is attached to the same view object the activity holds.
    view = Utils.findRequiredView(source, R.id.tv_start_scan, "method 'onViewClicked'");
    viewTvStartScan = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the current
    // one's handling has been posted past, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All thirteen listeners call the same method, so the activity must branch on the clicked
        // view's id to tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Print_config, "method 'onViewClicked'");
    viewRlPrintConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "method 'onViewClicked'");
    viewIvCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Print_type, "method 'onViewClicked'");
    viewRlPrintType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Printing_paper, "method 'onViewClicked'");
    viewRlPrintingPaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_template, "method 'onViewClicked'");
    viewTvSelectTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_help, "method 'onViewClicked'");
    viewTvSettingHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_code_help, "method 'onViewClicked'");
    viewRlInviteCodeHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_invite_code, "method 'onViewClicked'");
    viewCcInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_qrcode, "method 'onViewClicked'");
    viewCcQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open_print, "method 'onViewClicked'");
    viewRlOpenPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorial, "method 'onViewClicked'");
    viewTvTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before any other work makes a repeated call hit
    // the exception instead of touching already-null views.
    SettingPrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; code in the activity that reads these fields
    // after unbind gets null.
    target.cc_qrcode = null;
    target.rvPrintingType = null;
    target.ivCheck = null;
    target.printPreview = null;
    target.tvPrintingPaper = null;
    target.tvPrintingName = null;
    target.llPrint = null;
    target.sbOpenPrint = null;
    target.tvPrinterSelectTip = null;
    target.rl_open_print = null;
    target.tvPrintingType = null;
    target.llPrinterSelect = null;
    target.tv_start_scan = null;
    target.tv_invite_title = null;

    // Each listener is removed before the view is forgotten, because the anonymous listeners
    // reference the activity and would otherwise keep it reachable from the views.
    viewTvStartScan.setOnClickListener(null);
    viewTvStartScan = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewRlPrintConfig.setOnClickListener(null);
    viewRlPrintConfig = null;
    viewIvCheck.setOnClickListener(null);
    viewIvCheck = null;
    viewRlPrintType.setOnClickListener(null);
    viewRlPrintType = null;
    viewRlPrintingPaper.setOnClickListener(null);
    viewRlPrintingPaper = null;
    viewTvSelectTemplate.setOnClickListener(null);
    viewTvSelectTemplate = null;
    viewTvSettingHelp.setOnClickListener(null);
    viewTvSettingHelp = null;
    viewRlInviteCodeHelp.setOnClickListener(null);
    viewRlInviteCodeHelp = null;
    viewCcInviteCode.setOnClickListener(null);
    viewCcInviteCode = null;
    viewCcQrcode.setOnClickListener(null);
    viewCcQrcode = null;
    viewRlOpenPrint.setOnClickListener(null);
    viewRlOpenPrint = null;
    viewTvTutorial.setOnClickListener(null);
    viewTvTutorial = null;
  }
}
