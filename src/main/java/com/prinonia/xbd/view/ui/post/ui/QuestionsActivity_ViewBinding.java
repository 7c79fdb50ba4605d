/*
 * Connects QuestionsActivity's fields and back handler to views in its layout, and undoes that on
 * unbind. The constructor finds the refresh layout, the list and the back row under a source view.
 * It writes the first two into the activity's public fields and gives the back row a debouncing
 * listener that calls onClick. unbind may run only once; it clears the fields and the listener.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuestionsActivity_ViewBinding implements Unbinder {
    private QuestionsActivity target;

    private View backView;

    @UiThread
    public QuestionsActivity_ViewBinding(QuestionsActivity target) {
        // With no source given, lookups start at the window's decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.activity_questions_srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_questions_rv_datalist, "field 'rvDataList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_questions_ll_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener folds rapid repeat taps into one call, so a double tap calls
        // onClick once.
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
        QuestionsActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlRefresh = null;
        target.rvDataList = null;

        // The listener captures target, so removing it stops the view from keeping the activity
        // reachable.
        backView.setOnClickListener(null);
        backView = null;
    }
}
