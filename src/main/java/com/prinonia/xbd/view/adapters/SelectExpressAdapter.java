/*
 * Lists express companies for selection. Each row shows the company's ename as its title and picks
 * an icon background by matching that name.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ExpressBean;

import java.util.List;

public class SelectExpressAdapter extends BaseQuickAdapter<ExpressBean, BaseViewHolder> {

    public SelectExpressAdapter(@Nullable List<ExpressBean> data) {
        // Uses the list passed in as the adapter's data.
        super(R.layout.dialog_select_express_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressBean item) {
        // ename must be non-null, because the switch below dereferences it.
        helper.setText(R.id.tv_title,item.getEname());

        // Matching is on the exact ename string. A name outside these cases clears the icon
        // background.
        switch (item.getEname()) {
            case "申通快递":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_st);
                break;
            case "圆通快递":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_yt);
                break;
            case "中通快递":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_zt);
                break;
            case "极兔快递":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_jt);
                break;
            case "韵达快递":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_yd);
                break;
            case "丰网速运":
                helper.setBackgroundRes(R.id.iv_icon,R.drawable.icon_express_fw);
                break;
            default:
                // Resource id 0 is what removes the background for unmatched names.
                helper.setBackgroundRes(R.id.iv_icon,0);
                break;
        }
    }
}
