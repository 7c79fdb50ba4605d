/*
 * Shows each template string as a card. The card title is a fixed label plus the row's 1-based
 * position, and the modify button is registered so its clicks reach the adapter's child-click
 * listener.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;

import java.util.List;

public class TemplateExampleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TemplateExampleAdapter(@Nullable List<String> data) {
        super(R.layout.item_template_example, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The adapter position is zero-based, so the first row shows the label followed by 1 and
        // the third row shows it followed by 3.
        helper.setText(R.id.tv_tempTitle, "模板示例" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_tempContent, item);
        helper.addOnClickListener(R.id.tv_modify);
    }
}
