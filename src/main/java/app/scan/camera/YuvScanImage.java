/*
 * Converts a semi-planar YUV frame to ARGB pixels in code and rotates the result 90 degrees to
 * portrait. Both public methods end in render with a rectangle in landscape frame coordinates.
 * renderPreviewBitmap falls back to the whole frame when the mapped framing rect misses it.
 */
package app.scan.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * A camera frame (NV21, format 17, or NV16, format 16) turned into a portrait bitmap.
 * renderBitmap gives the whole frame; renderPreviewBitmap only the framing rect, which is given
 * in portrait preview coordinates and mapped into the landscape frame the same way as
 * ScanCameraManager.buildPlanarYuvSource does.
 */
public class YuvScanImage {

    private final int format;
    private final byte[] data;
    private final int width;
    private final int height;
    private final Rect framingRect;

    public YuvScanImage(int format, byte[] data, int width, int height, int left, int top, int rectWidth,
                        int rectHeight) {
        this.format = format;
        this.data = data;
        this.width = width;
        this.height = height;
        this.framingRect = new Rect(left, top, left + rectWidth, top + rectHeight);
    }

    public Bitmap renderBitmap() {
        return render(new Rect(0, 0, width, height));
    }

    public Bitmap renderPreviewBitmap() {
        Rect r = framingRect;
        // Portrait top becomes frame left, and portrait left is measured up from the frame bottom;
        // e.g. height 720 and rect (100, 200, 300x400) give (200, 320, 600, 620).
        Rect inFrame = new Rect(r.top, height - r.width() - r.left, r.top + r.height(), height - r.left);
        // intersect clips inFrame to the frame bounds in place.
        if (!inFrame.intersect(0, 0, width, height)) {
            return renderBitmap();
        }
        return render(inFrame);
    }

    private Bitmap render(Rect area) {
        int w = area.width();
        int h = area.height();
        int[] pixels = new int[w * h];
        int frameSize = width * height;
        for (int y = 0; y < h; y++) {
            int fy = area.top + y;
            // Chroma rows follow the width * height luma bytes; NV21 has one chroma row per two
            // luma rows, NV16 one per row.
            int uvRow = frameSize + (format == ImageFormat.NV16 ? fy : fy / 2) * width;
            for (int x = 0; x < w; x++) {
                int fx = area.left + x;
                int luma = (data[fy * width + fx] & 0xff) - 16;
                // Clearing the low bit makes both pixels of a column pair read the same V,U pair.
                int uvIndex = uvRow + (fx & ~1);
                int v = 0;
                int u = 0;
                // Past the end of data, chroma stays zero and the pixel comes out grey.
                if (uvIndex + 1 < data.length) {
                    v = (data[uvIndex] & 0xff) - 128;
                    u = (data[uvIndex + 1] & 0xff) - 128;
                }
                // Colour math is fixed point with 10 fractional bits, hence the shift in clamp.
                int y1192 = 1192 * Math.max(0, luma);
                int red = clamp(y1192 + 1634 * v);
                int green = clamp(y1192 - 833 * v - 400 * u);
                int blue = clamp(y1192 + 2066 * u);
                pixels[y * w + x] = 0xff000000 | (red << 16) | (green << 8) | blue;
            }
        }
        Bitmap landscape = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(landscape, 0, 0, w, h, matrix, true);
    }

    private static int clamp(int value) {
        // Limits to 0..262143 before shifting right by 10, so results fall in 0..255; e.g. 262143
        // >> 10 is 255.
        return Math.min(262143, Math.max(0, value)) >> 10;
    }
}
