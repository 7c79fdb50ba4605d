/*
 * Lists shelf numbers in dialog_select_shelfno_list_item rows, showing each shelf string and
 * marking checked entries as selected. The adapter is built with no data passed in, so items are
 * supplied afterwards.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.HistoryShelfBean;

public class HistoryShelfAdapter extends BaseQuickAdapter<HistoryShelfBean.ShelfBean, BaseViewHolder> {

    /**
     * Fixed at construction; the no-argument constructor passes false.
     */
    private boolean singleShelfMode;

    public HistoryShelfAdapter() {
        this(false);
    }


    public HistoryShelfAdapter(boolean singleShelfMode) {
        super(R.layout.dialog_select_shelfno_list_item);
        this.singleShelfMode = singleShelfMode;
    }


    @Override
    public void convert(BaseViewHolder helper, HistoryShelfBean.ShelfBean item) {
        TextView textView = helper.getView(R.id.tv_shelf);
        String mShelf = item.getShelf();
        // Each branch formats the shelf string with %s, so a null shelf is shown as the text null.
        if (singleShelfMode) {
            textView.setText(String.format("%s", item.getShelf()));
        } else {
            textView.setText(String.format("%s", mShelf));
        }
        // Selected is set in both branches, so recycled rows drop the previous item's checked
        // state.
        if (item.isChecked()) {
            //点击状态
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

    }
}
