/*
 * Pages through a list of image sources with an outer RecyclerView, where each page holds its own
 * inner LimitedRecyclerView. Each inner list is fed by a new ImagePagerAdapter and snapped one
 * image at a time by a PagerSnapHelper. The adapter keeps the item list and the RecyclerView it is
 * attached to, so getCurrentImageUrl and getCurrentRecyclerView can walk from the first visible
 * outer page to its holder and then to the snapped inner image. Each OrderHolder updates a page
 * counter when its inner list settles, and reports the outer page position to the page listener
 * once the last image is reached. All inner lists share the RecycledViewPool given at
 * construction.
 */
package com.prinonia.xbd.view.widget.imageviewer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.view.widget.imageviewer.view.LimitedRecyclerView;

import app.imageviewer.source.ImageSource;
import app.imageviewer.util.ImageFileUtils;
import app.imageviewer.util.ImageViewFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 外层分页适配器，每一页内部使用一个 ImagePagerAdapter 展示图片
 */
public class OrderPagerAdapter<T extends ImageSource> extends RecyclerView.Adapter<OrderPagerAdapter<?>.OrderHolder> {

    /**
     * Backing list for the outer pages. getItems returns this same list, so a caller that changes
     * it must notify the adapter itself.
     */
    private final List<T> items = new ArrayList<>();

    /**
     * Passed unchanged to every ImagePagerAdapter created in bind.
     */
    private final io.reactivex.functions.Action imageOptions;
    /**
     * Receives the outer adapter position when an inner list settles on its last image. It may be
     * null, and exceptions it throws are swallowed.
     */
    private final Consumer<Integer> pageListener;
    /**
     * Set on every inner RecyclerView, so image holders can be reused across outer pages.
     */
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * Chooses the inner scroll direction and the layout built by ImageViewFactory. It also decides
     * whether the page counter is shown or left empty.
     */
    private final boolean horizontal;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView. While it is
     * null, both lookup methods return null.
     */
    private RecyclerView recyclerView;

    // ===================================================================
    // 构造函数
    // ===================================================================

    public OrderPagerAdapter(
            boolean horizontal,
            RecyclerView.RecycledViewPool viewPool,
            io.reactivex.functions.Action imageOptions,
            Consumer<Integer> pageListener
    ) {
        // Starts with an empty list. The cast only gives the null argument the list type.
        this(horizontal, (List<T>) null, viewPool, imageOptions, pageListener);
    }

    public OrderPagerAdapter(
            boolean horizontal,
            @Nullable List<T> initialItems,
            RecyclerView.RecycledViewPool viewPool,
            io.reactivex.functions.Action imageOptions,
            Consumer<Integer> pageListener
    ) {
        // A null list leaves the adapter empty. Otherwise the elements are copied into the
        // adapter's own list, so later adds or removes on the caller's list do not reach it.
        if (initialItems != null) {
            this.items.addAll(initialItems);
        }
        this.viewPool = viewPool;
        this.imageOptions = imageOptions;
        this.pageListener = pageListener;
        this.horizontal = horizontal;
    }

    // 暴露数据操作方法
    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(@NonNull List<T> newItems) {
        // Every position may change here, so a full refresh is sent rather than a ranged one.
        items.clear();
        items.addAll(newItems);
        // 先更新adapter的数据，然后更新UI
        notifyDataSetChanged();
    }

    public void addItems(@NonNull List<T> newItems) {
        // The start is the old size. For example, 3 existing items plus 2 new ones notify an
        // insert at 3 with count 2, so pages already bound are not rebound.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<T> getItems() {
        return items;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, such as -1 or the list size, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Finds the URL of the image currently snapped in the visible outer page. Any step that cannot
     * be resolved yields null.
     */
    @Nullable
    public String getCurrentImageUrl() {
        if (recyclerView == null) return null;

        // The cast requires the outer layout manager to be a LinearLayoutManager; any other type
        // would throw ClassCastException here.
        LinearLayoutManager outerLM = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (outerLM == null) return null;

        // While two outer pages are partly on screen, this is the one that comes first in adapter
        // order.
        int outerPos = outerLM.findFirstVisibleItemPosition();
        if (outerPos == RecyclerView.NO_POSITION) return null;
        // Guards against a layout position that is stale after the list shrank.
        if (outerPos < 0 || outerPos >= items.size()) return null;

        // Null when that position has no laid-out holder yet.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(outerPos);
        if (!(vh instanceof OrderPagerAdapter<?>.OrderHolder)) return null;

        OrderPagerAdapter<?>.OrderHolder holder = (OrderPagerAdapter<?>.OrderHolder) vh;
        RecyclerView inner = holder.recyclerView;
        PagerSnapHelper snap = holder.snapHelper;

        RecyclerView.LayoutManager lm = inner.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return null;
        LinearLayoutManager imgLM = (LinearLayoutManager) lm;

        // The snap view is the inner child the PagerSnapHelper would align to, which is the image
        // being shown.
        View snapView = snap.findSnapView(imgLM);
        if (snapView == null) return null;

        int imgPos = imgLM.getPosition(snapView);

        RecyclerView.Adapter<?> adapter = inner.getAdapter();
        if (!(adapter instanceof ImagePagerAdapter)) return null;
        ImagePagerAdapter<?> imgAdapter = (ImagePagerAdapter<?>) adapter;

        // The snap position can lag behind an adapter swap, so it is range-checked against the
        // inner adapter.
        if (imgPos < 0 || imgPos >= imgAdapter.getItemCount()) return null;
        return imgAdapter.getImageUrl(imgPos);
    }

    @Nullable
    public LimitedRecyclerView getCurrentRecyclerView() {
        if (recyclerView == null) return null;

        LinearLayoutManager outerLM = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (outerLM == null) return null;

        // Uses the same lookup as getCurrentImageUrl but stops at the holder's inner list.
        int outerPos = outerLM.findFirstVisibleItemPosition();
        if (outerPos == RecyclerView.NO_POSITION) return null;
        if (outerPos < 0 || outerPos >= items.size()) return null;

        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(outerPos);
        if (!(vh instanceof OrderPagerAdapter<?>.OrderHolder)) return null;

        OrderPagerAdapter<?>.OrderHolder holder = (OrderPagerAdapter<?>.OrderHolder) vh;
        return holder.recyclerView;
    }

    @Override
    public int getItemCount() { return items.size(); }

    // 强制返回相同的 viewType
    @Override
    public int getItemViewType(int position) {
        // Every outer page uses the same layout, so any recycled holder can be rebound to any
        // position.
        return 1000; // 固定值
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder depends on a LimitedRecyclerView and a TextView being direct children of this
        // layout.
        ViewGroup layout = ImageViewFactory.createViewerLayout(parent.getContext(), horizontal);

        LimitedRecyclerView rv = null;
        TextView num = null;
        // Only direct children are scanned, and the last match of each type wins. Without a
        // LimitedRecyclerView child, rv stays null and the holder constructor throws a
        // NullPointerException when it configures it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LimitedRecyclerView) {
                rv = (LimitedRecyclerView) layout.getChildAt(i);
            } else if (layout.getChildAt(i) instanceof TextView) {
                num = (TextView) layout.getChildAt(i);
            }
        }

        return new OrderHolder(layout, rv, num, viewPool);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPagerAdapter<?>.OrderHolder holder, int position) {
        // Binding installs a new inner adapter each time, so a recycled holder never keeps the
        // previous page's images.
        holder.bind(items.get(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the lookup methods can reach holders by adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // ===================================================================
    // ViewHolder（图片区域）
    // ===================================================================

    public class OrderHolder extends RecyclerView.ViewHolder {
        /**
         * OrderHolder is an inner class so each holder reads the adapter's horizontal flag,
         * options and listener.
         */
        private final LimitedRecyclerView recyclerView;
        /**
         * Page counter. It is animated in horizontal mode and cleared in vertical mode.
         */
        private final TextView pageText;
        /**
         * One helper per holder, attached to its inner list in the constructor. getCurrentImageUrl
         * reads it to find the shown image.
         */
        private final PagerSnapHelper snapHelper = new PagerSnapHelper();
        /**
         * Last inner position handled by the settle listener. -1 means none since the last bind.
         */
        private int lastSnapPosition = -1;

        public OrderHolder(@NonNull View itemView,
                           LimitedRecyclerView rv,
                           TextView num,
                           RecyclerView.RecycledViewPool pool) {
            super(itemView);
            this.recyclerView = rv;
            this.pageText = num;

            // 内部图片 RecyclerView
            rv.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
            // A cache size of 1 keeps at most one off-screen image view outside the shared pool.
            // Fixed size lets the list skip re-measuring itself when items change.
            rv.setRecycledViewPool(pool);
            rv.setItemViewCacheSize(1);
            rv.setHasFixedSize(true);

            // PagerSnapHelper 只附加一次
            snapHelper.attachToRecyclerView(rv);

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Captured once from the layout manager set just above. The shown code never
                // replaces that layout manager.
                private final LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Acts only when scrolling has stopped, not on each drag or fling frame, and
                    // only when an adapter is set.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null && recyclerView.getAdapter() != null) {
                        View snapView = snapHelper.findSnapView(layoutManager);
                        if (snapView != null) {
                            int snapPosition = layoutManager.getPosition(snapView);
                            // A settle on the same position, such as a short drag that snaps back,
                            // neither redraws the counter nor calls the listener again.
                            if (snapPosition == lastSnapPosition) return; // 防重复
                            lastSnapPosition = snapPosition;

                            // 更新页码
                            setPageText(pageText, (snapPosition + 1) + "/" + recyclerView.getAdapter().getItemCount());

                            // 滑到最后一张时回调当前页的位置
                            if (snapPosition == recyclerView.getAdapter().getItemCount() - 1) {
                                // Example: with 5 inner images, settling on position 4 shows "5/5"
                                // and passes this holder's outer position. That position may be
                                // NO_POSITION if the holder is being removed.
                                if (pageListener != null) {
                                    try {
                                        // Any exception from the consumer is caught and ignored,
                                        // so scroll handling carries on.
                                        pageListener.accept(getAdapterPosition());
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                }

                // No per-frame work is done.
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                }
            });
        }

        private void setPageText(TextView pageText, String pageInfo) {
            // In vertical mode the counter is cleared at once instead of animated.
            if (!horizontal) {
                this.pageText.setText(null);
                return;
            }
            animatePageText(pageText, pageInfo);
        }

        private void animatePageText(TextView pageText, String newText) {
            // The text changes only at the faded, shrunken midpoint. It fades out to 0.8 scale
            // over 120 ms, reappears at 1.1 scale over 150 ms, then settles to 1.0 over 100 ms,
            // about 370 ms in all.
            pageText.animate()
                    .alpha(0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(120)
                    .withEndAction(() -> {
                        pageText.setText(newText);
                        pageText.animate()
                                .alpha(1f)
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setDuration(150)
                                .withEndAction(() -> {
                                    pageText.animate()
                                            .scaleX(1f)
                                            .scaleY(1f)
                                            .setDuration(100)
                                            .start();
                                })
                                .start();
                    })
                    .start();
        }

        @SuppressLint("SetTextI18n")
        private void setInitialCount(int total) {
            // For example, 4 images show "1/4". Vertical mode shows an empty string.
            pageText.setText(horizontal ? "1/" + total : "");
        }

        // ===================================================================
        // 绑定数据
        // ===================================================================

        public void bind(ImageSource source, int position) {
            // The third argument does nothing, so no callback from the inner adapter acts in this
            // class.
            ImagePagerAdapter<? extends ImageSource> adapter = new ImagePagerAdapter<>(source, imageOptions, (u) -> {
            });
            recyclerView.setAdapter(adapter);
            // Reset after the adapter swap, so the first settle on new data updates the counter
            // even if it lands on the same index as before.
            lastSnapPosition = -1;
            setInitialCount(source.getImageCount());
        }

        /**
         * Offers three choices: index 0 saves the image, index 1 shares it, and index 2 only shows
         * a toast.
         */
        private void showOptionsDialog(Context context, String url) {
            String[] options = {"保存图片", "分享图片", "删除（仅本地演示）"};
            new AlertDialog.Builder(context)
                    .setItems(options, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                ImageFileUtils.saveImage(context, url);
                                break;
                            case 1:
                                ImageFileUtils.shareImage(context, url);
                                break;
                            case 2:
                                Toast.makeText(context, "删除操作（示例）", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    })
                    .show();
        }
    }
}
