// Stand-in for the xbdlib OCR module (the vendor's in-house PaddleOCR wrapper, not served by any registry): an OCR
// engine and camera preview are not rebuilt here; the preview shows no camera and nothing is ever recognized.
package com.xbdlib.ocr.paddle;

import android.graphics.Rect;

import com.xbdlib.ocr.entity.DataFormat;

public class OcrManager {

    /** Which recognition model to run. */
    public enum PredictorType {
        MOBILE_WITH_EXTENSION
    }

    private static OcrManager instance;

    public static synchronized OcrManager getInstance() {
        if (instance == null) {
            instance = new OcrManager();
        }
        return instance;
    }

    /** No OCR model is here, so a frame is dropped without a result. */
    public void postOcrRecognize(byte[] data, DataFormat format, int width, int height, Rect detectArea,
                                 PredictorType predictorType) {
    }
}
