/*
 * Binds point-exchange options to adapter_list_point_list2: one label holds the title, the other
 * joins the score, a fixed phrase and the title again, and the exchange button reports taps
 * through the item-child click callback.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.ScorePointList;

import java.util.List;

public class ExchangePointAdapter2 extends BaseQuickAdapter<ScorePointList.ScorePoint, BaseViewHolder> {

    public ExchangePointAdapter2(@Nullable List<ScorePointList.ScorePoint> data) {
        super(R.layout.adapter_list_point_list2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ScorePointList.ScorePoint item) {
        helper.setText(R.id.adapter_list_point_list_tv_num, item.getTitle());
        helper.setText(R.id.adapter_list_point_list_tv_point, item.getScore() + "积分兑换" + item.getTitle());
        // The button is registered again on every bind; the exchange is handled by the item-child
        // click listener set on the adapter.
        helper.addOnClickListener(R.id.adapter_list_point_list_tv_exchange);
    }
}
