// Stand-in for Google ML Kit barcode scanning (the served artifact's version-bound internals do not fit the code):
// decoding is handed to ZXing (standin.barcode.ZxingDecoder).
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {

    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
