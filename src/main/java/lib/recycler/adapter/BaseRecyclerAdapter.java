package lib.recycler.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Item binder for a MultiTypeAdapter list. A subclass creates its holder and binds an item either
 * in onBindViewHolder or in convert.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        convert(holder, item);
    }

    public void convert(@NonNull VH holder, @NonNull T item) {
    }
}
