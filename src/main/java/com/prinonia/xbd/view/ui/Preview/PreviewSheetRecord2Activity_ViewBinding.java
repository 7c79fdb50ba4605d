/*
 * Binds the refresh layout and the image list of PreviewSheetRecord2Activity by id, either from a
 * given view or from the window's decor view. unbind clears both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreviewSheetRecord2Activity_ViewBinding implements Unbinder {
    private PreviewSheetRecord2Activity target;

    @UiThread
    public PreviewSheetRecord2Activity_ViewBinding(PreviewSheetRecord2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewSheetRecord2Activity_ViewBinding(PreviewSheetRecord2Activity target, View source) {
        this.target = target;

        // Both views are required: a missing id or a view of the wrong type throws while binding.
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.activity_preview_sheet_record_rv_list, "field 'rv_list'", ImageRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewSheetRecord2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.srl_refresh = null;
        target.rv_list = null;
    }
}
