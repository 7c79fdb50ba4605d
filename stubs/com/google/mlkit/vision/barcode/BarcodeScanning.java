// Stand-in for Google ML Kit barcode scanning (the served artifact's version-bound internals do not fit the code):
// decoding is handed to ZXing (standin.barcode.ZxingDecoder).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import standin.barcode.ZxingDecoder;

/**
 * Decodes at once on the caller's thread, unlike ML Kit, which detects in the background; each
 * frame gives at most one code, carrying only its raw text.
 */
public class BarcodeScanning {

    private static final BarcodeFormat[] ZXING = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingBarcodeScanner(options.getBarcodeFormats());
    }

    private static final class ZxingBarcodeScanner implements BarcodeScanner {
        private final Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        private boolean closed;

        ZxingBarcodeScanner(int flags) {
            for (int i = 0; i < ZXING.length; i++) {
                if (flags == 0 || (flags & (1 << i)) != 0) {
                    formats.add(ZXING[i]);
                }
            }
        }

        /** Decodes the frame's Y plane at once; the listeners get the result on the main thread. */
        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Task.forException(new IllegalStateException("scanner closed"));
            }
            Result result = ZxingDecoder.decode(image.getBytes(), image.getWidth(), image.getHeight(), formats);
            if (result == null) {
                return Task.forResult(Collections.<Barcode>emptyList());
            }
            List<Barcode> list = new ArrayList<>(1);
            list.add(new Barcode(result.getText()));
            return Task.forResult(list);
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
