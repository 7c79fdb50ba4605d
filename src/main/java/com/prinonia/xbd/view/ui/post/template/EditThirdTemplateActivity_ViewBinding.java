/*
 * Binds an EditThirdTemplateActivity's views into its fields and routes clicks on seven views to
 * its onViewClicked, then undoes both in unbind. Each clickable view is looked up once, cast into
 * its field where it has one, and kept in a private field so unbind can later remove its listener.
 * The two view lists are filled after the single fields, in the order the activity's index getters
 * rely on. unbind may run once; a second call throws.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;

public class EditThirdTemplateActivity_ViewBinding implements Unbinder {
    private EditThirdTemplateActivity target;

    /**
     * Held only so unbind can detach the click listeners; nothing else reads them.
     */
    private View llBackView;
    private View ivDeleteView;
    private View tvSubmitUpdateView;
    private View tvSubmitView;
    private View tvTemplateTipView;
    private View llTimeStartView;
    private View llTimeEndView;

    @UiThread
    public EditThirdTemplateActivity_ViewBinding(EditThirdTemplateActivity target) {
        // Without an explicit root, lookups search the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditThirdTemplateActivity_ViewBinding(final EditThirdTemplateActivity target, View source) {
        // Stored so unbind can reach the same activity later.
        this.target = target;

        View view;
        // One findRequiredView call serves both the field and the listener; the quoted description
        // names the field and method in the exception thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and type-checked in a single
        // findRequiredViewAsType call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etTempName = Utils.findRequiredViewAsType(source, R.id.et_tempName, "field 'etTempName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_tempContent, "field 'tvTempContent'", TextView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
        target.etThirdAddress = Utils.findRequiredViewAsType(source, R.id.et_third_address, "field 'etThirdAddress'", EditText.class);
        target.etThirdTell = Utils.findRequiredViewAsType(source, R.id.et_third_tell, "field 'etThirdTell'", EditText.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit_update, "field 'tvSubmitUpdate' and method 'onViewClicked'");
        target.tvSubmitUpdate = Utils.castView(view, R.id.tv_submit_update, "field 'tvSubmitUpdate'", TextView.class);
        tvSubmitUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNoticing = Utils.findRequiredViewAsType(source, R.id.tv_noticing, "field 'tvNoticing'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_template_Tip, "field 'tvTemplateTip' and method 'onViewClicked'");
        target.tvTemplateTip = Utils.castView(view, R.id.tv_template_Tip, "field 'tvTemplateTip'", TextView.class);
        tvTemplateTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_time_start = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tv_time_start'", TextView.class);
        target.tv_time_end = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tv_time_end'", TextView.class);
        // ll_time_start and ll_time_end have no field in the activity; they are bound only for
        // their click listener.
        view = Utils.findRequiredView(source, R.id.ll_time_start, "method 'onViewClicked'");
        llTimeStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time_end, "method 'onViewClicked'");
        llTimeEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The same five ids already bound to single fields are looked up again. The argument order
        // becomes the list index, so tv_title is 0 and tv_noticing is 4. listFilteringNull drops
        // nulls, but findRequiredViewAsType throws instead of returning null, so the list always
        // holds all five.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_tempContent, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_noticing, "field 'textViews'", TextView.class));

        // The cards follow the same scheme: cc_address is index 0 and cc_time_end is index 3.
        target.ccViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.cc_address, "field 'ccViews'", CCardView.class), Utils.findRequiredViewAsType(source, R.id.cc_phone, "field 'ccViews'", CCardView.class), Utils.findRequiredViewAsType(source, R.id.cc_time_start, "field 'ccViews'", CCardView.class), Utils.findRequiredViewAsType(source, R.id.cc_time_end, "field 'ccViews'", CCardView.class));

    }

    @Override
    @CallSuper
    public void unbind() {
        EditThirdTemplateActivity target = this.target;
        // Clearing target first makes a second unbind fail here rather than reach the
        // already-nulled listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, including both lists, so the activity no longer points at its
        // views.
        target.llBack = null;
        target.tvTitle = null;
        target.etTempName = null;
        target.ivDelete = null;
        target.tvTempContent = null;
        target.tvCost = null;
        target.etThirdAddress = null;
        target.etThirdTell = null;
        target.tvReason = null;
        target.tvSubmitUpdate = null;
        target.tvSubmit = null;
        target.tvNoticing = null;
        target.tvTemplateTip = null;
        target.tv_time_start = null;
        target.tv_time_end = null;
        target.textViews = null;
        target.ccViews = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the activity as target.
        llBackView.setOnClickListener(null);
        llBackView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        tvSubmitUpdateView.setOnClickListener(null);
        tvSubmitUpdateView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        tvTemplateTipView.setOnClickListener(null);
        tvTemplateTipView = null;
        llTimeStartView.setOnClickListener(null);
        llTimeStartView = null;
        llTimeEndView.setOnClickListener(null);
        llTimeEndView = null;
    }
}
