/*
 * Connects ExpressInquiryActivity's eleven view fields to views found under a source view, and
 * sends clicks on the back row, search button and floating button to onViewClicked. The
 * constructor needs the layout to exist already. unbind clears every field and listener and can
 * run only once.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prinonia.xbd.R;

/**
 * Describe:快递查询
 */
public class ExpressInquiryActivity_ViewBinding implements Unbinder {
    private ExpressInquiryActivity target;
    private View backView;
    private View fabView;
    private View searchView;

    @UiThread
    public ExpressInquiryActivity_ViewBinding(ExpressInquiryActivity target) {
        // Uses the window's decor view as the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressInquiryActivity_ViewBinding(final ExpressInquiryActivity target, View source) {
        this.target = target;

        View view;
        // Views that are both fields and click targets are fetched once with findRequiredView and
        // then cast, so the field and the listener refer to the same view. The message names both
        // uses and appears in the error thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // The debounced listener passes each accepted click, with the clicked view, to
        // onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain fields use findRequiredViewAsType, which does the lookup and the type check
        // together and throws on a missing id or a wrong class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_searchKey, "field 'etSearchKey'", EditText.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", RelativeLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onViewClicked'");
        target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
        // backView, searchView and fabView are held only so that unbind can remove their
        // listeners.
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
        target.rvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rvInfoList'", RecyclerView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressInquiryActivity target = this.target;
        // target is nulled right after this check, so a second unbind fails here instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvSearch = null;
        target.etSearchKey = null;
        target.llSearch = null;
        target.rvDataList = null;
        target.floatingActionButton = null;
        target.rlTop = null;
        target.tvExpressName = null;
        target.rvInfoList = null;
        target.llBottom = null;

        // Listeners are removed from the views as well as the fields being cleared, because the
        // anonymous listeners hold the activity.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
