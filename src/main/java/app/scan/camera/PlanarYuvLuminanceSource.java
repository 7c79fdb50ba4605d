/*
 * Exposes a rectangle of a luminance plane to ZXing without copying the plane. The constructor
 * checks the rectangle against the full frame and may mirror it in place. getRow and getMatrix
 * copy rows out at offset (top + y) * dataWidth + left, and crop builds another view over the same
 * array with its offsets added. For zbar, setSampleSize sets the step shared by getSampledWidth,
 * getSampledHeight and getSampledData, so it is called before reading those.
 */
package app.scan.camera;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y) plane of a frame region, as ZXing reads it, with a downsampled copy for
 * zbar: setSampleSize(n) keeps every n-th pixel of every n-th row, so a 600x400 region with
 * n = 3 gives 200x133.
 */
public class PlanarYuvLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private int sampleSize = 1;

    public PlanarYuvLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // Only the right and bottom edges are checked; e.g. left 100 with width 600 needs a
        // dataWidth of at least 700.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            // Mirroring writes into yuvData itself, so the caller's frame array changes and every
            // view sharing it sees mirrored rows.
            reverseHorizontal(width, height);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // A full-frame source returns its backing array rather than a copy, so writes to the
        // result change the frame.
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // Offsets add to this view's, and false keeps the already mirrored rows from being flipped
        // again.
        return new PlanarYuvLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left, this.top + top,
                width, height, false);
    }

    public void setSampleSize(int sampleSize) {
        // Values below 1 become 1, so the sampled sizes never divide by zero and 1 returns the
        // region at full size.
        this.sampleSize = Math.max(1, sampleSize);
    }

    public int getSampledWidth() {
        return getWidth() / sampleSize;
    }

    public int getSampledHeight() {
        return getHeight() / sampleSize;
    }

    public byte[] getSampledData() {
        int width = getSampledWidth();
        int height = getSampledHeight();
        byte[] sampled = new byte[width * height];
        for (int y = 0; y < height; y++) {
            // Sample row y is frame row top + y * n; e.g. n = 3 and top = 10 read rows 10, 13, 16.
            int row = (top + y * sampleSize) * dataWidth + left;
            for (int x = 0; x < width; x++) {
                sampled[y * width + x] = yuvData[row + x * sampleSize];
            }
        }
        return sampled;
    }

    private void reverseHorizontal(int width, int height) {
        for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
            // Swapping stops at the middle, so an odd width leaves its centre pixel in place.
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x2];
                yuvData[x2] = temp;
            }
        }
    }
}
