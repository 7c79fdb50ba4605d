/*
 * Binds ReasonListLitpal entries to rows of item_taken_reason_layout. Each row shows the reason
 * text, and the row's text view is marked selected when the entry is checked, so the layout's
 * selected-state styling shows the choice.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;

import java.util.ArrayList;

public class TakenReasonAdapter extends BaseQuickAdapter<ReasonListLitpal, BaseViewHolder> {

    public TakenReasonAdapter() {
        super(R.layout.item_taken_reason_layout, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ReasonListLitpal item) {

        TextView textView = helper.getView(R.id.tv_reason);
        // Selected is set in both branches because RecyclerView reuses row views. Clearing it
        // explicitly keeps a checked look from carrying over into an unchecked row.
        if (item.isCheck()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }

        helper.setText(R.id.tv_reason, item.getReason());
    }
}
