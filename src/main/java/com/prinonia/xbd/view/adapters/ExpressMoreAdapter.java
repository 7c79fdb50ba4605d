/*
 * Binds PostExpress entries to item_expresses_list rows, writing the courier name and reflecting
 * isSelected() in the title's selected state so the layout can style it.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import java.util.List;

public class ExpressMoreAdapter extends BaseQuickAdapter<PostExpress, BaseViewHolder> {


    public ExpressMoreAdapter(@Nullable List<PostExpress> data) {
        super(R.layout.item_expresses_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostExpress item) {
        helper.setText(R.id.tv_expresses_title, item.getName());

        TextView tv_title=helper.getView(R.id.tv_expresses_title);
        // Written in both branches on every bind, so a recycled row never keeps the previous
        // item's selection.
        if (item.isSelected()) {
            //选中状态
            tv_title.setSelected(true);
        } else{
            tv_title.setSelected(false);
        }
    }

}
