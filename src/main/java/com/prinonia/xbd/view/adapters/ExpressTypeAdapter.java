/*
 * Shows PostExpress entries as chips in the item_data_type_layout that the TimeList chips also
 * use, with the name as text and isSelected() driving the title's selected state.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import java.util.List;

public class ExpressTypeAdapter extends BaseQuickAdapter<PostExpress, BaseViewHolder> {

    public ExpressTypeAdapter(@Nullable List<PostExpress> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostExpress item) {
        TextView tv_title=helper.getView(R.id.tv_title);
        // Each bind resets the selected state, so recycled chips show only the current item's
        // selection.
        if (item.isSelected()) {
            //点击状态
            tv_title.setSelected(true);
        } else{
            tv_title.setSelected(false);
        }
        helper.setText(R.id.tv_title, item.getName());
    }

}
