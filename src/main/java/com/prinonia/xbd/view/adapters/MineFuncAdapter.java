/*
 * Renders FunctionEntity rows through BaseQuickAdapter with item_mine_func_list, showing each
 * item's icon resource and title. Only the row titled exactly "上传图片" shows the question icon. Taps
 * on that icon go through dispatchChildClick to the OnChildClickListener, if one is set, along
 * with the row's adapter position at tap time.
 */
package com.prinonia.xbd.view.adapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;

import app.gson.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MineFuncAdapter extends BaseQuickAdapter<FunctionEntity, BaseViewHolder> {
    private OnChildClickListener listener;

    public MineFuncAdapter(@Nullable List<FunctionEntity> data) {
        super(R.layout.item_mine_func_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FunctionEntity item) {
        helper.setImageResource(R.id.iv_icon, item.getIconId());
        helper.setText(R.id.tv_title, item.getTitle());

        // Visibility is set on every bind, so a reused row never keeps the icon from another item.
        helper.setVisible(R.id.iv_question, "上传图片".equals(item.getTitle()));
        // A fresh listener is attached on each bind, replacing the one left from the item this
        // view held before.
        helper.getView(R.id.iv_question).setOnClickListener(view -> dispatchChildClick(helper, view));
        // Widens the icon's touch area by 5dp, converted to pixels for the current screen density.
        CommonUtils.extendTouchArea(helper.getView(R.id.iv_question), ScreenUtils.dip2px(helper.itemView.getContext(),5.0F));
    }

    private void dispatchChildClick(BaseViewHolder helper, View view){
        // Read at tap time, so the position matches the current data even after inserts or
        // removals; RecyclerView gives NO_POSITION (-1) if the row is no longer in the adapter.
        int position = helper.getAdapterPosition();
        if (listener != null){
            listener.onChildClick(position, view);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(int position, View view);
    }
}
