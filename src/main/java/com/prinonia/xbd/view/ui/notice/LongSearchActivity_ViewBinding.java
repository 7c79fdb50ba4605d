/*
 * Wires LongSearchActivity to its layout. The constructor stores the header title view, forwards
 * check-state changes of two compound buttons to onFocusChange with the new checked flag, and
 * sends header back clicks through a debounced listener to onClick. The three listened views are
 * kept privately so unbind can remove their listeners after clearing the title field; unbind
 * throws if called twice.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class LongSearchActivity_ViewBinding implements Unbinder {
    private LongSearchActivity target;

    private View viewMonth;
    private View viewLongTime;
    private View viewBack;

    @UiThread
    public LongSearchActivity_ViewBinding(LongSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LongSearchActivity_ViewBinding(final LongSearchActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.include_header_ll_title, "field 'tvTitle'", TextView.class);
        // The view is cast to CompoundButton when the listener is attached, so these ids must
        // refer to checkable views or binding throws a ClassCastException. The listener fires on
        // both checking and unchecking, and the flag tells the two apart. Unlike the back button,
        // it is not debounced.
        view = Utils.findRequiredView(source, R.id.activity_long_search_rb_month, "method 'onFocusChange'");
        viewMonth = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onFocusChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_long_search_rb_longTime, "method 'onFocusChange'");
        viewLongTime = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onFocusChange(button, checked);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_header_ll_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LongSearchActivity target = this.target;
        // Removing the check listeners also needs the CompoundButton cast, because View has no
        // setOnCheckedChangeListener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        ((CompoundButton) viewMonth).setOnCheckedChangeListener(null);
        viewMonth = null;
        ((CompoundButton) viewLongTime).setOnCheckedChangeListener(null);
        viewLongTime = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
