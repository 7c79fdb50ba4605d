package app.imageviewer.source;

/**
 * Defaults describe one image: getImageCount returns 1 and getImagePath returns null unless
 * overridden.
 */
public abstract class ImageSource {

    /** 图片地址 */
    public abstract String getImageUrl(int thumbnailWidth);

    /** 获取支持的图片数量。 */
    public int getImageCount() {
        return 1;
    }

    /**
     * 如果 0~{@link #getImageCount()}，则必须重写此方法。
     *
     * @param index index of image.
     * @return path.
     */
    public String getImagePath(int index) {
        return null;
    }
}
