/*
 * A grid of signature names in which the one whose sid equals selectedSid is marked through the
 * title's selected state. setSelectedSid stores the id and rebinds every row.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.SystemSignBean;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;

public class SystemSignAdapter2 extends BaseQuickAdapter<SystemSignBean.SignBean, BaseViewHolder> {

    private String selectedSid;

    public SystemSignAdapter2() {
        super(R.layout.item_usually_sign2, new ArrayList<SystemSignBean.SignBean>());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SystemSignBean.SignBean item) {
        // 常用签名
        helper.setText(R.id.tv_usually_sign_title, item.getName());
        TextView title=helper.getView(R.id.tv_usually_sign_title);
        // An empty selectedSid marks nothing, even for items with an empty sid. Every other row is
        // reset to unselected because views are recycled.
        if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
                title.setSelected(true);
        }else{
            title.setSelected(false);
        }
    }

    /**
     * 设置当前选中的签名
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }
}
