/*
 * Shows images as a snapping pager with a depth effect that scales and fades each page by its
 * distance from the centre, plus share and close buttons, and sends page, share and close events
 * to one PagerEventListener. Every constructor calls initViews, which builds the RecyclerView,
 * layout manager, snap helper, shared view pool and adapter. setMainVertical can later swap the
 * layout manager and adapter in place. setImages gives data to the adapter and posts the scroll or
 * effect refresh. The scroll listener updates currentPosition and reports each new settled
 * position once.
 */
package app.imageviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool;

import app.imageviewer.source.ImageSource;

import com.prinonia.xbd.view.widget.imageviewer.adapter.OrderPagerAdapter;
import com.prinonia.xbd.view.widget.imageviewer.view.LimitedRecyclerView;

import io.reactivex.functions.Action;

import java.util.List;

public class ImageViewer<T extends ImageSource> extends FrameLayout {
    private LimitedRecyclerView recyclerView;
    private OrderPagerAdapter<T> adapter;
    private RecycledViewPool viewPool;
    /**
     * Only setImages changes this, and only when it is given a non-negative position.
     */
    private int defaultPosition = 0;
    /**
     * Written by setImages and again each time scrolling comes to rest.
     */
    private int currentPosition = 0;
    private PagerEventListener listener;
    private LinearLayoutManager layoutManager;
    private boolean vertical = true;

    /**
     * Holds the last position passed to onPageChanged. Starting at -1 makes the first settled real
     * position count as a change.
     */
    public final int[] lastReportedPosition = {-1};

    public ImageViewer(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ImageViewer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageViewer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 按子项离中心的距离缩放、渐隐并平移，仿 3D 效果
     */
    private void scaleChildren(RecyclerView recyclerView) {
        // The offset of a child's centre from the list's vertical centre, divided by the list
        // height, gives a ratio. For example, with height 1000 and a child centre at 750, ratio is
        // 0.25, scale is 0.97, alpha is 0.925 and translationY is -10.
        int rvHeight = recyclerView.getHeight();
        int centerY = rvHeight / 2;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenterY = child.getTop() + child.getHeight() / 2;
            float delta = (childCenterY - centerY);
            float ratio = Math.max(-1f, Math.min(1f, delta / rvHeight)); // [-1, 1]

            // 2.5D 缩放 + 移动（仿3D）
            // 缩放最多缩小 12%，最多缩小 30% 透明度
            float scale = 1f - (Math.abs(ratio) * 0.12f);
            float alpha = 1f - (Math.abs(ratio) * 0.3f);

            // 缩放
            child.setScaleX(scale);
            child.setScaleY(scale);

            // 渐隐渐显
            child.setAlpha(alpha);

            // 上下移动（模拟 3D）
            float translateY = -ratio * 40; // 最多移动 40px
            child.setTranslationY(translateY);
        }
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 30dp is 78.75, and adding 0.5 before
     * truncating gives 79.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initViews(Context context) {
        recyclerView = new LimitedRecyclerView(context);
        recyclerView.setBackgroundColor(Color.BLACK);
        recyclerView.setScrollConfig(false, vertical);
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // vertical is still its initial true here, so a horizontal viewer must be requested
        // through setMainVertical after construction.
        layoutManager = new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 贴边滚动 PagerSnapHelper
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper brings each fling to rest on one page, and the idle callback below then
        // reads where it landed.
        snapHelper.attachToRecyclerView(recyclerView);

        viewPool = new RecycledViewPool();
        // Each view type keeps at most two recycled views in this pool, and the same pool is
        // passed to the adapter below.
        viewPool.setMaxRecycledViews(ViewTypes.VIEW_TYPE_PAGE, 2);
        viewPool.setMaxRecycledViews(ViewTypes.VIEW_TYPE_THUMBNAIL, 2);

        recyclerView.setRecycledViewPool(viewPool);
        // One extra off-screen view stays cached beyond the pool.
        recyclerView.setItemViewCacheSize(1);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Position is read only once motion has fully stopped, so a fling plus its snap
                // animation produces a single report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止后刷新效果并记录当前位置
                    scaleChildren(recyclerView);
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    // Settling again on the same position returns here, so the listener hears each
                    // distinct position once. currentPosition has already been refreshed by this
                    // point.
                    if (currentPosition == lastReportedPosition[0]) return;
                    lastReportedPosition[0] = currentPosition;
                    // A NO_POSITION result is stored as the last position but never reported.
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // The adapter and layoutManager fields are read when the callback runs, so
                        // after setMainVertical they refer to the replacement objects.
                        listener.onPageChanged(currentPosition, adapter.getItemCount());
                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reapplies the effect on every scroll frame, so children rescale continuously as
                // they move.
                scaleChildren(recyclerView);
            }
        });

        // The close action and the page listener are RxJava functional types (Action, Consumer).
        adapter = new OrderPagerAdapter<>(vertical, viewPool, new Action() {
            @Override
            public void run() {
                // The adapter's close action ends up in the same close() as the overlay button.
                close();
            }
        }, position -> {
            onPageSelected(position.intValue());
        });
        recyclerView.setAdapter(adapter);


        // 分享按钮
        ImageView shareBtn = new ImageView(context);
        shareBtn.setImageResource(android.R.drawable.stat_sys_download);
        int size = dpToPx(context, 24);
        LayoutParams shareParams = new LayoutParams(size, size);
        shareParams.gravity = Gravity.BOTTOM | Gravity.END;
        int margin = dpToPx(context, 16);
        shareParams.setMargins(margin, margin, margin, margin);
        // Added after the list, so FrameLayout draws this button above the pages, in the
        // bottom-end corner.
        addView(shareBtn, shareParams);

        // 绑定点击事件
        shareBtn.setOnClickListener(this::onShareClick);

        // 关闭按钮
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

        LayoutParams lp = new LayoutParams(dpToPx(context, 30), dpToPx(context, 30));
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.topMargin = dpToPx(context, 20);
        lp.rightMargin = dpToPx(context, 20);

        closeButton.setLayoutParams(lp);
        // The close button also sits above the list, in the top-end corner with a 20dp inset.
        addView(closeButton);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onShareClick(View view) {
        shareCurrent();
    }

    private void onCloseClick(View view) {
        close();
    }

    private void onPageSelected(int position) {
        // 页面选中回调，暂无处理
    }

    private void close() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void shareCurrent() {
        // Returns silently when the adapter has no current URL. The listener receives a null
        // ImageSource and only the URL.
        String currentUrl = adapter.getCurrentImageUrl();
        if (currentUrl == null) {
            return;
        }
        if (listener != null) {
            listener.onShare(null, currentUrl);
        }
    }

    public int getCurrentItemPosition() {
        return this.currentPosition;
    }

    public int getDefaultItemPosition() {
        return this.defaultPosition;
    }

    private void refreshScale() {
        scaleChildren(recyclerView);
    }

    private void scrollToItem(int position, List<T> images) {
        // Applies the effect now and once more after the next layout; the one-shot listener
        // removes itself. images is used only for the bounds check, so an out-of-range position
        // skips the scroll.
        scaleChildren(recyclerView);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                scaleChildren(recyclerView);
                recyclerView.removeOnLayoutChangeListener(this);
            }
        });

        if (layoutManager != null && position >= 0 && position < images.size()) {
            // An offset of 0 aligns the item's leading edge with the start of the list.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void addImages(@NonNull List<T> images) {
        adapter.addItems(images);
    }

    public void setMainVertical(boolean vertical) {
        // If the orientation is unchanged this does nothing. Otherwise a new layout manager and a
        // new adapter replace the old ones, using the same pool and the same close and page
        // callbacks.
        if (this.vertical == vertical) return;
        this.vertical = vertical;
        recyclerView.setScrollConfig(false, vertical);
        layoutManager = new LinearLayoutManager(getContext(), this.vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderPagerAdapter<>(this.vertical, viewPool,
                new Action() {
                    @Override
                    public void run() {
                        close();
                    }
                }, position -> {
            onPageSelected(position.intValue());
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * 设置事件监听器
     */
    public void setOnPagerEventListener(PagerEventListener listener) {
        this.listener = listener;
    }


    public void setImages(@NonNull List<T> images, int position) {
        adapter.setNewData(images);
        // A negative position leaves defaultPosition and currentPosition unchanged and only
        // refreshes the effect once the post runs.
        if (position < 0) {
            recyclerView.post(() -> refreshScale());
            return;
        }
        defaultPosition = position;
        // Both positions are set before the posted scroll, so getCurrentItemPosition returns the
        // target even before the list has moved.
        currentPosition = position;
        recyclerView.post(() -> scrollToItem(position, images));
    }

    public interface PagerEventListener {

        /**
         * When this view calls onShare, imageSource is always null.
         */
        void onShare(ImageSource imageSource, String url);

        void onClose();

        void onPageChanged(int position, int total);
    }

}
