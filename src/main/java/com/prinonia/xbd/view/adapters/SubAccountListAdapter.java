/*
 * Lists sub-accounts and reports the delete, reset-password and change-permission buttons as child
 * clicks.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.SubAccountList;

import java.util.ArrayList;

/**
 * 子账号列表
 */
public class SubAccountListAdapter extends BaseQuickAdapter<SubAccountList.ListBean, BaseViewHolder> {

    public SubAccountListAdapter() {
        super(R.layout.item_sub_account_list, new ArrayList<SubAccountList.ListBean>());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SubAccountList.ListBean item) {
        // A username such as staff@main is split at @: "main" goes to the account column and
        // "staff" to the sub-account column.
        String[] userName = item.getUsername().split("@");
        helper.setText(R.id.tv_account, userName[1]);
        helper.setText(R.id.tv_sub_account, userName[0]);
        helper.addOnClickListener(R.id.tv_delete_subAccount);
        helper.addOnClickListener(R.id.tv_reset_password);
        helper.addOnClickListener(R.id.tv_change_permissions);
    }
}
