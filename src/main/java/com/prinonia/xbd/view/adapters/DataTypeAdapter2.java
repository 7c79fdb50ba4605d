/*
 * Binds TimeList items to item_data_type_layout2 rows: the name goes into tv_title, isCheck() sets
 * its selected state, and an iv_new badge is shown or hidden depending on the name.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;

import java.util.List;

public class DataTypeAdapter2 extends BaseQuickAdapter<TimeList, BaseViewHolder> {

    public DataTypeAdapter2(@Nullable List<TimeList> data) {
        super(R.layout.item_data_type_layout2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TimeList item) {
        TextView tv_title=helper.getView(R.id.tv_title);
        if (item.isCheck()) {
            //点击状态
            tv_title.setSelected(true);
        } else{
            tv_title.setSelected(false);
        }


        // The badge depends on an exact match against two fixed names; because the call is made on
        // the literal, a null name goes to the else branch, and both branches set the badge so
        // recycled rows reset.
        if ("发送失败".equals(item.getName()) || "多件包裹".equals(item.getName())){
            helper.setGone(R.id.iv_new,true);
        }else{
            helper.setGone(R.id.iv_new,false);
        }
        helper.setText(R.id.tv_title, item.getName());
    }

}
