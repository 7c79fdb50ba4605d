/*
 * Binds SettingListActivity's three view fields to the views with matching ids and nulls them
 * again on unbind, following ButterKnife's Unbinder contract.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class SettingListActivity_ViewBinding implements Unbinder {
    private SettingListActivity target;

    @UiThread
    public SettingListActivity_ViewBinding(SettingListActivity target) {
        // The one-argument form looks views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingListActivity_ViewBinding(SettingListActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_log_out = Utils.findRequiredViewAsType(source, R.id.tv_log_out, "field 'tv_log_out'", TextView.class);
        target.settingDataList = Utils.findRequiredViewAsType(source, R.id.activity_setting_dataList, "field 'settingDataList'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SettingListActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tv_log_out = null;
        target.settingDataList = null;

    }
}
