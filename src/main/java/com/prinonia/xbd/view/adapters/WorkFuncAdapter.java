/*
 * Lists work functions from FunctionEntity records, each with an icon, a title and an optional
 * subtitle. A tip badge can appear on the row whose title matches the privacy-number SMS entry.
 * refreshPrivacyTip sets the shared showTip flag and rebinds that row, and convert reads the flag
 * when it binds the row.
 */
package com.prinonia.xbd.view.adapters;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;

import java.util.List;

public class WorkFuncAdapter extends BaseQuickAdapter<FunctionEntity, BaseViewHolder> {

    public boolean showTip = false;

    public WorkFuncAdapter(@Nullable List<FunctionEntity> data) {
        super(R.layout.item_work_func_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final FunctionEntity item) {
        helper.setImageResource(R.id.iv_icon, item.getIconId());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_sub_title, item.getSubTitle());
        // A null or empty subtitle hides the subtitle view.
        helper.setVisible(R.id.tv_sub_title, !TextUtils.isEmpty(item.getSubTitle()));

        if ("隐私号发短信".equals(item.getTitle())) {
            helper.setVisible(R.id.iv_tip, showTip);
        } else {
            helper.setVisible(R.id.iv_tip, false);
        }
    }

    /**
     * Any count above zero turns the tip on, and zero or a negative count turns it off. Only the
     * first row with the matching title is refreshed; if no row matches, the flag still changes
     * and applies the next time such a row is bound.
     */
    public void refreshPrivacyTip(int num) {
        showTip = num > 0 ? true : false;
        int size = mData.size();
        for (int i = 0; i < size; i++) {//通知那一行需要重新调用convert方法
            if ("隐私号发短信".equals(mData.get(i).getTitle())) {
                notifyItemChanged(i);
                break;
            }
        }
    }
}
