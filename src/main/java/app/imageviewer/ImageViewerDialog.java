package app.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.imageviewer.source.ImageSource;

import java.util.List;

/**
 * Hosts an ImageViewer in a full-screen Dialog. It forwards share, requests more images on each
 * page change, and reports the last position on dismiss.
 */
public class ImageViewerDialog<T extends ImageSource> {
    private ImageViewer<T> viewer;  // 查看器组件实例
    private ViewerCallback<T> listener;  // 查看器事件回调

    /**
     * 关闭弹窗事件
     *
     * @param dialog 关闭弹窗
     */
    private void onDismiss(DialogInterface dialog) {
        // listener and viewer are set in show, so this runs only after show.
        listener.onPageChanged(viewer.getCurrentItemPosition());
    }

    /**
     * 添加新图片到当前查看器
     *
     * @param images 要添加的图片列表
     */
    public void addImages(List<T> images) {
        // viewer is null until show has been called.
        viewer.addImages(images);
    }

    /**
     * 加载图片到查看器并滚动到当前位置
     */
    private void loadImages(ViewerCallback<T> callback) {
        // 设置图片
        viewer.setImages(callback.getImages(), callback.getCurrentPosition());
    }

    /**
     * 设置查看器内容（适用于复用查看器）
     *
     * @param images 图片列表
     * @see #show(Context, boolean, ViewerCallback)
     */
    public void setImages(List<T> images) {
        // -1 keeps the current scroll position and only refreshes the view.
        viewer.setImages(images, -1);
    }

    /**
     * 显示图片查看弹窗
     *
     * @param context  上下文
     * @param isVertical 是否纵向显示
     * @param listener 事件回调（必选）
     */
    public void show(Context context, boolean isVertical, @NonNull ViewerCallback<T> listener) {
        if (context == null) return;

        // 保存回调引用
        this.listener = listener;

        // 创建全屏弹窗
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // 设置窗口类型
        Window window = dialog.getWindow();
        if (window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        }

        // 创建查看器组件
        viewer = new ImageViewer<>(context);
        viewer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));  // 全屏显示

        // Must come before images are loaded, because it replaces the adapter.
        viewer.setMainVertical(isVertical);

        // 设置事件监听
        viewer.setOnPagerEventListener(new ImageViewer.PagerEventListener() {
            @Override
            public void onShare(ImageSource imageSource, String url) {
                ImageViewerDialog.this.listener.onShare(imageSource, url);
            }

            @Override
            public void onClose() {
                dialog.dismiss();  // 关闭弹窗
            }

            @Override
            public void onPageChanged(int position, int total) {
                // 获取更多图片
                // 向监听器请求加载更多图片，回调addImages方法添加到查看器
                ImageViewerDialog.this.listener.requestMoreImages(position, total, ImageViewerDialog.this.viewer::addImages);
            }
        });

        // 设置内容视图
        dialog.setContentView(viewer);

        // 设置关闭监听
        dialog.setOnDismissListener(this::onDismiss);

        // 设置弹窗属性
        dialog.setCancelable(true);  // 可取消
        // The viewer fills the window, so this only matters where the dialog leaves uncovered
        // area.
        dialog.setCanceledOnTouchOutside(true);  // 触摸外部可关闭

        dialog.show();  // 显示弹窗

        // 获取查看起始位置
        dialog.getWindow().getDecorView().post(() -> loadImages(listener));
    }

    /**
     * 加载回调
     *
     * @param <T> 图片数据类型
     */
    public interface LoadCallback<T> {
        /**
         * 图片加载完成回调
         *
         * @param images 加载的图片列表
         */
        void onLoaded(List<T> images);
    }

    /**
     * 查看器事件回调接口
     *
     * @param <T> 图片数据类型
     */
    public interface ViewerCallback<T> {
        /**
         * 请求加载更多图片（用于滚动加载）
         *
         * @param position 当前滑动位置
         * @param total    图片总数
         * @param loader   图片加载结果回调
         */
        void requestMoreImages(int position, int total, @NonNull LoadCallback<T> loader);

        /**
         * 获取初始图片列表（用于首次显示）
         *
         * @return 初始图片列表
         */
        List<T> getImages();

        /**
         * 点击分享按钮回调
         *
         * @param imageSource 图片源
         * @param url         图片地址
         */
        void onShare(ImageSource imageSource, String url);

        /**
         * 页面滑动回调
         *
         * @param position 新位置
         */
        void onPageChanged(int position);

        /**
         * 获取查看起始位置
         *
         * @return 起始位置索引
         */
        int getCurrentPosition();
    }
}
