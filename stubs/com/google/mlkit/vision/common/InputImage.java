// Stand-in for Google ML Kit barcode scanning (the served artifact's version-bound internals do not fit the code):
// decoding is handed to ZXing (standin.barcode.ZxingDecoder).
package com.google.mlkit.vision.common;

/** A camera frame handed to a detector. */
public class InputImage {

    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int IMAGE_FORMAT_YV12 = 842094169;

    private final byte[] data;
    private final int width;
    private final int height;

    private InputImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromByteArray(byte[] data, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("unsupported image format " + format);
        }
        return new InputImage(data, width, height);
    }

    /** The frame's bytes as given; the Y plane comes first in both supported formats. */
    public byte[] getBytes() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
