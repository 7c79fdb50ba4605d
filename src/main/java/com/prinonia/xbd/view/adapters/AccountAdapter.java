/*
 * Binds each AccountList to an item_data_type_layout row, showing the nickname in tv_title and
 * marking the title selected when isCheck is true.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.AccountList;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<AccountList, BaseViewHolder> {

    public AccountAdapter( @Nullable List<AccountList> data) {
        super(R.layout.item_data_type_layout,data);
    }

    @Override
    public void convert(BaseViewHolder helper, AccountList item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // Both branches set the state because rows are recycled; without the else, a row could
        // keep the previous item's selection.
        if (item.isCheck()) {
            tvTitle.setSelected(true);
        } else {
            tvTitle.setSelected(false);
        }
        helper.setText(R.id.tv_title, item.getNickname());

    }
}
