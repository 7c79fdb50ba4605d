/*
 * Extends a MultiTypeAdapter. It keeps its own reference to the list given to setItems and adds
 * final helpers that wrap RecyclerView's notify calls. Each single-position helper is a range call
 * with a count of 1. refreshAll runs the onBeforeRefresh hook and then a full
 * notifyDataSetChanged. Callers change the list first, then call the matching helper.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RecordMultiTypeAdapter extends MultiTypeAdapter {

  @NonNull
  private List<?> items;

  /**
   * Set the items.
   *
   * @param items items to show
   */
  @Override
  public final void setItems(@NonNull List<?> items) {
    // Stores the list before handing it to the base adapter, so both hold the same reference.
    this.items = items;
    super.setItems(items);
  }

  /** Call this method just before refreshing all data */
  public final void onBeforeRefresh() {
    // Do nothing.
  }

  /** Refresh all data */
  public final void refreshAll() {
    onBeforeRefresh();
    notifyDataSetChanged();
  }

  public final void notifyItemChangedAt(int position) {
    // A range of length 1 starting at position, the same as a single-item change.
    notifyItemRangeChanged(position, 1);
  }

  public final void notifyItemChangedWithPayload(int position, @Nullable Object payload) {
    notifyItemRangeChanged(position, 1, payload);
  }

  public final void notifyItemInsertedAt(int position) {
    notifyItemRangeInserted(position, 1);
  }

  public final void moveItem(int fromPosition, int toPosition) {
    // Only notifies the view. The caller must already have moved the item in the list.
    notifyItemMoved(fromPosition, toPosition);
  }

  public final void notifyRangeChangedAt(int positionStart, int itemCount) {
    notifyItemRangeChanged(positionStart, itemCount);
  }

  public final void notifyRangeChangedWithPayload(
      int positionStart, int itemCount, @Nullable Object payload) {
    notifyItemRangeChanged(positionStart, itemCount, payload);
  }

  public final void notifyRangeInsertedAt(int positionStart, int itemCount) {
    notifyItemRangeInserted(positionStart, itemCount);
  }


  public final void notifyRangeRemovedAt(int positionStart, int itemCount) {
    notifyItemRangeRemoved(positionStart, itemCount);
  }

  public final void notifyItemRemovedAt(int position) {
    notifyItemRangeRemoved(position, 1);
  }


}
