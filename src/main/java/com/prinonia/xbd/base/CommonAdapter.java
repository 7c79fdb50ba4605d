/*
 * Adapts a list where every row uses one layout. The constructor registers a single delegate that
 * accepts every item and hands binding to the subclass's convert. The list the adapter holds is
 * the caller's own list object, from the constructor or setData.
 */
package com.prinonia.xbd.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public Context context;
    public LayoutInflater inflater;
    public int layoutId;

    public void addAll(List<T> data) {
        // Appends into the caller's own list object, which must therefore be mutable; neither this
        // nor setData notifies the view of the change.
        this.mDatas.addAll(data);
    }

    public void setData(List<T> data){
        this.mDatas = data;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.mDatas = datas;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // Returns the captured constructor argument, not the field, so a later change to
                // layoutId does not change the inflated layout.
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this the adapter's only view type.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

        });
    }

}
