// Helper shared by the stand-ins for zbar, ML Kit barcode scanning and the Intsig express scanner (stubs/): they
// all hand the decoding of a grey (Y) plane to ZXing (com.google.zxing:core, a served dependency).
package standin.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public final class ZxingDecoder {

    /** The one-dimensional symbologies a parcel label carries. */
    public static final Collection<BarcodeFormat> ONE_D = EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.RSS_14);

    private ZxingDecoder() {
    }

    /**
     * Decodes the first code of the given formats in a region of a grey plane (row-major, dataWidth bytes a
     * row; a YUV frame's Y plane qualifies). The region is read as it lies and then turned a quarter, so
     * codes that run up the frame are found too. Returns null when nothing is found.
     */
    public static Result decode(byte[] luma, int dataWidth, int dataHeight, int left, int top, int width, int height,
                                Collection<BarcodeFormat> formats, boolean tryHarder) {
        if (luma == null || formats == null || formats.isEmpty() || dataWidth <= 0 || dataHeight <= 0) {
            return null;
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        width = Math.min(width, dataWidth - left);
        height = Math.min(height, dataHeight - top);
        if (width <= 0 || height <= 0 || luma.length < dataWidth * dataHeight) {
            return null;
        }
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        reader.setHints(hints);
        Result result = decode(reader, new PlanarYUVLuminanceSource(luma, dataWidth, dataHeight, left, top,
                width, height, false));
        if (result != null) {
            return result;
        }
        byte[] turned = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = (top + y) * dataWidth + left;
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = luma[row + x];
            }
        }
        return decode(reader, new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
    }

    /** Decodes a whole grey plane. */
    public static Result decode(byte[] luma, int width, int height, Collection<BarcodeFormat> formats) {
        return decode(luma, width, height, 0, 0, width, height, formats, true);
    }

    /** The grey plane of a bitmap (ITU-R 601 luma), one byte a pixel. */
    public static byte[] toLuma(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luma = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            luma[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return luma;
    }

    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
