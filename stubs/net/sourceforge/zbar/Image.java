// Stand-in for ZBar (net.sourceforge.zbar, a JNI library not served by the registry): decoding is handed to ZXing
// (standin.barcode.ZxingDecoder), restricted to the symbologies enabled with setConfig.
package net.sourceforge.zbar;

/** A grey ("Y800", or the Y plane of "NV21"/"Y420") image with an optional crop. */
public class Image {

    private final int width;
    private final int height;
    private byte[] data;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setCrop(int x, int y, int w, int h) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = w;
        this.cropHeight = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    int getCropX() {
        return cropX;
    }

    int getCropY() {
        return cropY;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }

    public void destroy() {
        data = null;
    }
}
