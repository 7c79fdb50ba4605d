/*
 * Connects PrintTemplateActivity to its layout with ButterKnife. The constructor finds each
 * required view in the source tree, stores it in the activity's fields, and attaches click
 * listeners that all call target.onViewClicked; unbind undoes both. Views that only take clicks
 * are also kept in this class's own fields so that unbind can remove their listeners. The
 * constructor that takes only the activity uses the window's decor view as the source, so the
 * content must already be set. A second call to unbind throws.
 */
package com.prinonia.xbd.view.ui.printer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.prinonia.xbd.CustomViews.PrintingPreview;
import com.prinonia.xbd.R;

public class PrintTemplateActivity_ViewBinding implements Unbinder {
  /**
   * This is the bound activity. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private PrintTemplateActivity target;

  /**
   * Each clickable view is kept here as well. The activity has no field for some of them
   * (rl_print_preview9 and 10, tv_submit, ll_invite_code_help, rl_invite_code), yet unbind still
   * has to clear their listeners.
   */
  private View viewLlBack;
  private View viewRlPaperType1;
  private View viewRlPaperType2;
  private View viewRlPrintPreview1;
  private View viewRlPrintPreview2;
  private View viewRlPrintPreview3;
  private View viewRlPrintPreview4;
  private View viewRlPrintPreview5;
  private View viewRlPrintPreview6;
  private View viewRlPrintPreview7;
  private View viewRlPrintPreview8;
  private View viewRlPrintPreview9;
  private View viewRlPrintPreview10;
  private View viewTvSubmit;
  private View viewLlInviteCodeHelp;
  private View viewRlQrcode;
  private View viewRlInviteCode;

  @UiThread
  public PrintTemplateActivity_ViewBinding(PrintTemplateActivity target) {
    // Looks the views up under the decor view, which contains the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintTemplateActivity_ViewBinding(final PrintTemplateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view is of another type, so a layout without any of these ids fails at bind time
    // rather than later.
    target.tv_invite_title = Utils.findRequiredViewAsType(source, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // There are eight PrintingPreview fields but ten clickable preview rows, so previews 9 and 10
    // have no preview field.
    target.printPreview1 = Utils.findRequiredViewAsType(source, R.id.printPreview1, "field 'printPreview1'", PrintingPreview.class);
    target.printPreview2 = Utils.findRequiredViewAsType(source, R.id.printPreview2, "field 'printPreview2'", PrintingPreview.class);
    target.printPreview3 = Utils.findRequiredViewAsType(source, R.id.printPreview3, "field 'printPreview3'", PrintingPreview.class);
    target.printPreview4 = Utils.findRequiredViewAsType(source, R.id.printPreview4, "field 'printPreview4'", PrintingPreview.class);
    target.printPreview5 = Utils.findRequiredViewAsType(source, R.id.printPreview5, "field 'printPreview5'", PrintingPreview.class);
    target.printPreview6 = Utils.findRequiredViewAsType(source, R.id.printPreview6, "field 'printPreview6'", PrintingPreview.class);
    target.printPreview7 = Utils.findRequiredViewAsType(source, R.id.printPreview7, "field 'printPreview7'", PrintingPreview.class);
    target.printPreview8 = Utils.findRequiredViewAsType(source, R.id.printPreview8, "field 'printPreview8'", PrintingPreview.class);
    target.rlPaperType1 = Utils.findRequiredViewAsType(source, R.id.rl_paper_type1, "field 'rlPaperType1'", RelativeLayout.class);
    target.rlPaperType2 = Utils.findRequiredViewAsType(source, R.id.rl_paper_type2, "field 'rlPaperType2'", RelativeLayout.class);
    target.rl_qrcode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode, "field 'rl_qrcode'", RelativeLayout.class);
    target.rl_PrintPreview1 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview1, "field 'rl_PrintPreview1'", RelativeLayout.class);
    target.rl_PrintPreview2 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview2, "field 'rl_PrintPreview2'", RelativeLayout.class);
    target.rl_PrintPreview3 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview3, "field 'rl_PrintPreview3'", RelativeLayout.class);
    target.rl_PrintPreview4 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview4, "field 'rl_PrintPreview4'", RelativeLayout.class);
    target.rl_PrintPreview5 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview5, "field 'rl_PrintPreview5'", RelativeLayout.class);
    target.rl_PrintPreview6 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview6, "field 'rl_PrintPreview6'", RelativeLayout.class);
    target.rl_PrintPreview7 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview7, "field 'rl_PrintPreview7'", RelativeLayout.class);
    target.rl_PrintPreview8 = Utils.findRequiredViewAsType(source, R.id.rl_print_preview8, "field 'rl_PrintPreview8'", RelativeLayout.class);
    // All ten reason labels go into one list in id order, with tv_reason1 at index 0.
    // listFilteringNull drops null entries, but the required lookups never yield null.
    target.tvReasons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_reason1, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason2, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason3, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason4, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason5, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason6, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason7, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason8, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason9, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason10, "field 'tvReasons'", TextView.class));
    // The same id is looked up again to attach its listener. The description text names the method
    // and is used in the error when the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewLlBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes on the tapped view, so onViewClicked tells the rows apart by its
        // id.
        target.onViewClicked(p0);
      }
    });
    // Both paper-type rows share onViewClicked, like every other clickable view here.
    view = Utils.findRequiredView(source, R.id.rl_paper_type1, "method 'onViewClicked'");
    viewRlPaperType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_paper_type2, "method 'onViewClicked'");
    viewRlPaperType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Preview rows 1 to 8 are both activity fields and click targets.
    view = Utils.findRequiredView(source, R.id.rl_print_preview1, "method 'onViewClicked'");
    viewRlPrintPreview1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview2, "method 'onViewClicked'");
    viewRlPrintPreview2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview3, "method 'onViewClicked'");
    viewRlPrintPreview3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview4, "method 'onViewClicked'");
    viewRlPrintPreview4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview5, "method 'onViewClicked'");
    viewRlPrintPreview5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview6, "method 'onViewClicked'");
    viewRlPrintPreview6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview7, "method 'onViewClicked'");
    viewRlPrintPreview7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview8, "method 'onViewClicked'");
    viewRlPrintPreview8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Rows 9 and 10 take clicks but have no field on the activity, so only this binding refers to
    // them.
    view = Utils.findRequiredView(source, R.id.rl_print_preview9, "method 'onViewClicked'");
    viewRlPrintPreview9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_print_preview10, "method 'onViewClicked'");
    viewRlPrintPreview10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_submit, ll_invite_code_help and rl_invite_code are click-only views as well.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite_code_help, "method 'onViewClicked'");
    viewLlInviteCodeHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_qrcode is both an activity field, bound above, and a click target.
    view = Utils.findRequiredView(source, R.id.rl_qrcode, "method 'onViewClicked'");
    viewRlQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_code, "method 'onViewClicked'");
    viewRlInviteCode = view;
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
    // Copies the target into a local before clearing the field, so the clearing below can still
    // reach the activity.
    PrintTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call to unbind takes the throw above.
    this.target = null;

    // Dropping the field references means the activity no longer holds the views, and reading
    // these fields after unbind gives null.
    target.tv_invite_title = null;
    target.llBack = null;
    target.tvTitle = null;
    target.printPreview1 = null;
    target.printPreview2 = null;
    target.printPreview3 = null;
    target.printPreview4 = null;
    target.printPreview5 = null;
    target.printPreview6 = null;
    target.printPreview7 = null;
    target.printPreview8 = null;
    target.rlPaperType1 = null;
    target.rlPaperType2 = null;
    target.rl_qrcode = null;
    target.rl_PrintPreview1 = null;
    target.rl_PrintPreview2 = null;
    target.rl_PrintPreview3 = null;
    target.rl_PrintPreview4 = null;
    target.rl_PrintPreview5 = null;
    target.rl_PrintPreview6 = null;
    target.rl_PrintPreview7 = null;
    target.rl_PrintPreview8 = null;
    // The list of reason labels is dropped as a whole.
    target.tvReasons = null;

    // Each click view loses its listener before its reference is cleared, so a tap after unbind no
    // longer reaches the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewRlPaperType1.setOnClickListener(null);
    viewRlPaperType1 = null;
    viewRlPaperType2.setOnClickListener(null);
    viewRlPaperType2 = null;
    viewRlPrintPreview1.setOnClickListener(null);
    viewRlPrintPreview1 = null;
    viewRlPrintPreview2.setOnClickListener(null);
    viewRlPrintPreview2 = null;
    viewRlPrintPreview3.setOnClickListener(null);
    viewRlPrintPreview3 = null;
    viewRlPrintPreview4.setOnClickListener(null);
    viewRlPrintPreview4 = null;
    viewRlPrintPreview5.setOnClickListener(null);
    viewRlPrintPreview5 = null;
    viewRlPrintPreview6.setOnClickListener(null);
    viewRlPrintPreview6 = null;
    viewRlPrintPreview7.setOnClickListener(null);
    viewRlPrintPreview7 = null;
    viewRlPrintPreview8.setOnClickListener(null);
    viewRlPrintPreview8 = null;
    // Rows 9 and 10 are released only here, since the activity has no fields for them.
    viewRlPrintPreview9.setOnClickListener(null);
    viewRlPrintPreview9 = null;
    viewRlPrintPreview10.setOnClickListener(null);
    viewRlPrintPreview10 = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewLlInviteCodeHelp.setOnClickListener(null);
    viewLlInviteCodeHelp = null;
    viewRlQrcode.setOnClickListener(null);
    viewRlQrcode = null;
    // This is the last listener; after it the binding holds no views.
    viewRlInviteCode.setOnClickListener(null);
    viewRlInviteCode = null;
  }
}
