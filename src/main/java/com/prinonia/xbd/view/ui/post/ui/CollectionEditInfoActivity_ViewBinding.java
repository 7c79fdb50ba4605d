/*
 * Connects CollectionEditInfoActivity's annotated fields and its click handler to the inflated
 * layout. The constructor finds each required view under the root and casts it into the matching
 * field. On the five clickable views it installs a debouncing listener that calls onViewClicked.
 * unbind later clears those fields and listeners. Views are looked up only once, so the layout
 * must already be set on the activity when binding happens.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;

public class CollectionEditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind, and unbind uses it to detect a second call.
     */
    private CollectionEditInfoActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners. ll_back has no activity field
     * and is reachable only through viewLlBack.
     */
    private View viewRlArea;
    private View viewIvCidFront;
    private View viewIvCidBack;
    private View viewTvCollectionInfoSubmit;
    private View viewLlBack;

    @UiThread
    public CollectionEditInfoActivity_ViewBinding(CollectionEditInfoActivity target) {
        // Uses the window's decor view as the search root, so lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionEditInfoActivity_ViewBinding(final CollectionEditInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message. A layout mismatch therefore fails at bind time rather
        // than later.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_Station_name, "field 'etStationName'", EditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
        // Clickable views are fetched untyped first and then cast, so the same view can be stored
        // in its field and also given the listener.
        View tmpView = Utils.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onViewClicked'");
        target.rlArea = Utils.castView(tmpView, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
        viewRlArea = tmpView;
        // DebouncingOnClickListener ignores further clicks on any such listener until it
        // re-enables itself on the main thread. A quick double tap therefore produces a single
        // onViewClicked call.
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivChoiceRight = Utils.findRequiredViewAsType(source, R.id.iv_choice_right, "field 'ivChoiceRight'", ImageView.class);
        target.tvChoiceArea = Utils.findRequiredViewAsType(source, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
        target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
        tmpView = Utils.findRequiredView(source, R.id.iv_cid_front, "field 'iv_cid_front' and method 'onViewClicked'");
        target.iv_cid_front = Utils.castView(tmpView, R.id.iv_cid_front, "field 'iv_cid_front'", ImageView.class);
        viewIvCidFront = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        tmpView = Utils.findRequiredView(source, R.id.iv_cid_back, "field 'iv_cid_back' and method 'onViewClicked'");
        target.iv_cid_back = Utils.castView(tmpView, R.id.iv_cid_back, "field 'iv_cid_back'", ImageView.class);
        viewIvCidBack = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ccFailReason = Utils.findRequiredViewAsType(source, R.id.cc_fail_reason, "field 'ccFailReason'", CCardView.class);
        target.tvTipsReason = Utils.findRequiredViewAsType(source, R.id.tv_tips_reason, "field 'tvTipsReason'", TextView.class);
        tmpView = Utils.findRequiredView(source, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit' and method 'onViewClicked'");
        target.tvCollectionInfoSubmit = Utils.castView(tmpView, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit'", TextView.class);
        viewTvCollectionInfoSubmit = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The back button only gets a listener and no field.
        tmpView = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewLlBack = tmpView;
        tmpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The list keeps tv_cid_tip_0 before tv_cid_tip_1, which getTextView relies on for
        // positions 0 and 1. listFilteringNull drops null entries, but both lookups here are
        // required and throw first.
        target.cidTips = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_cid_tip_0, "field 'cidTips'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_cid_tip_1, "field 'cidTips'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionEditInfoActivity target = this.target;
        // Reading target and nulling the field first means a second unbind throws at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etStationName = null;
        target.etContact = null;
        target.etContactNumber = null;
        target.rlArea = null;
        target.ivChoiceRight = null;
        target.tvChoiceArea = null;
        target.etAddressDetailed = null;
        target.iv_cid_front = null;
        target.iv_cid_back = null;
        target.ccFailReason = null;
        target.tvTipsReason = null;
        target.tvCollectionInfoSubmit = null;
        target.cidTips = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity.
        viewRlArea.setOnClickListener(null);
        viewRlArea = null;
        viewIvCidFront.setOnClickListener(null);
        viewIvCidFront = null;
        viewIvCidBack.setOnClickListener(null);
        viewIvCidBack = null;
        viewTvCollectionInfoSubmit.setOnClickListener(null);
        viewTvCollectionInfoSubmit = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
    }
}
