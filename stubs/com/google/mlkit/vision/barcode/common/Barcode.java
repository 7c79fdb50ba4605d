// Stand-in for Google ML Kit barcode scanning (the served artifact's version-bound internals do not fit the code):
// decoding is handed to ZXing (standin.barcode.ZxingDecoder).
package com.google.mlkit.vision.barcode.common;

/** One decoded code. */
public class Barcode {

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
