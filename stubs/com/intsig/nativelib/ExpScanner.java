// Stand-in for the Intsig express-number scanner (com.intsig.nativelib, a native vendor library not served by
// any registry): decoding is handed to ZXing (standin.barcode.ZxingDecoder). The two region decoders keep the
// short names b and c that the code calls (their original names are not known); the result buffer layout is the
// callers': text in bytes 0..59, the code type in byte 199 (0 = not told).
package com.intsig.nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.EnumSet;

import standin.barcode.ZxingDecoder;

public class ExpScanner {

    private static final int TEXT_LENGTH = 60;
    private static final int TYPE_INDEX = 199;

    /** Decodes a one-dimensional code in the region of a grey image; writes it into out. */
    public static boolean b(byte[] gray, int width, int height, int roiLeft, int roiTop, int roiWidth, int roiHeight,
                            byte[] out, int type) {
        return decodeRegion(gray, width, height, roiLeft, roiTop, roiWidth, roiHeight, out, false);
    }

    /** Like b, trying harder (slower) on the region. */
    public static boolean c(byte[] gray, int width, int height, int roiLeft, int roiTop, int roiWidth, int roiHeight,
                            byte[] out, int type) {
        return decodeRegion(gray, width, height, roiLeft, roiTop, roiWidth, roiHeight, out, true);
    }

    /** The grey plane of a JPEG image, or null when it does not decode. */
    public static byte[] DecodeJpegToGray(byte[] jpeg) {
        if (jpeg == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        return ZxingDecoder.toLuma(bitmap);
    }

    /** The text of a QR code in a grey image, or null. */
    public static String DetectQRCode(byte[] gray, int width, int height) {
        Result result = ZxingDecoder.decode(gray, width, height, EnumSet.of(BarcodeFormat.QR_CODE));
        return result == null ? null : result.getText();
    }

    /** Decodes a code (one-dimensional or QR) in an image file; 0 and the text in out, or -1. */
    public static int RecognizeSelect(String imagePath, byte[] out) {
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return -1;
        }
        Collection<BarcodeFormat> formats = EnumSet.copyOf(ZxingDecoder.ONE_D);
        formats.add(BarcodeFormat.QR_CODE);
        Result result = ZxingDecoder.decode(ZxingDecoder.toLuma(bitmap), bitmap.getWidth(), bitmap.getHeight(), formats);
        if (result == null || !write(result.getText(), out, Charset.forName("GB2312"))) {
            return -1;
        }
        return 0;
    }

    private static boolean decodeRegion(byte[] gray, int width, int height, int left, int top, int roiWidth,
                                        int roiHeight, byte[] out, boolean tryHarder) {
        Result result = ZxingDecoder.decode(gray, width, height, left, top, roiWidth, roiHeight, ZxingDecoder.ONE_D,
                tryHarder);
        return result != null && write(result.getText(), out, Charset.forName("US-ASCII"));
    }

    private static boolean write(String text, byte[] out, Charset charset) {
        if (text == null || out == null || out.length <= TYPE_INDEX) {
            return false;
        }
        byte[] bytes = text.getBytes(charset);
        java.util.Arrays.fill(out, (byte) 0);
        System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, TEXT_LENGTH));
        out[TYPE_INDEX] = 0;
        return true;
    }
}
