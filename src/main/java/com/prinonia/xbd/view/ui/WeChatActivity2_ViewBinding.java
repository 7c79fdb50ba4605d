/*
 * ButterKnife binding for WeChatActivity2: the constructor finds both RecyclerViews and the back
 * view in a root view and assigns them to the activity's fields. It also hooks the back view to a
 * debouncing listener that forwards taps to onClick. unbind undoes all of this and can run only
 * once.
 */
package com.prinonia.xbd.view.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class WeChatActivity2_ViewBinding implements Unbinder {
    private WeChatActivity2 target;

    private View backView;

    @UiThread
    public WeChatActivity2_ViewBinding(WeChatActivity2 target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeChatActivity2_ViewBinding(final WeChatActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent or has the wrong type; the quoted text
        // names the field in that error.
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.activity_wechat_rv_datalist, "field 'rvDataList'", RecyclerView.class);
        target.rvDataList2 = Utils.findRequiredViewAsType(source, R.id.activity_wechat_rv_datalist2, "field 'rvDataList2'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_wechat_ll_back, "method 'onClick'");
        // Kept so unbind can detach the listener later.
        backView = view;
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
        WeChatActivity2 target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDataList = null;
        target.rvDataList2 = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
