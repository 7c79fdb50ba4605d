/*
 * Binds point-exchange options into rows showing the score and the title, and sends taps on each
 * row's exchange button to the adapter's item-child click callback, where the caller performs the
 * exchange.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.ScorePointList;

import java.util.List;

@Deprecated
public class ExchangePointAdapter extends BaseQuickAdapter<ScorePointList.ScorePoint, BaseViewHolder> {

    public ExchangePointAdapter(@Nullable List<ScorePointList.ScorePoint> data) {
        super(R.layout.adapter_list_point_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ScorePointList.ScorePoint item) {
        // Concatenation turns the score into text before it is set on the label.
        helper.setText(R.id.adapter_list_point_list_tv_point, item.getScore() + "");
        helper.setText(R.id.adapter_list_point_list_tv_num, item.getTitle());
        helper.addOnClickListener(R.id.adapter_list_point_list_tv_exchange);
    }
}
