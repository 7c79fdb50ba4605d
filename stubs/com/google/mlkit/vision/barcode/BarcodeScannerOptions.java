// Stand-in for Google ML Kit barcode scanning (the served artifact's version-bound internals do not fit the code):
// decoding is handed to ZXing (standin.barcode.ZxingDecoder).
package com.google.mlkit.vision.barcode;

/** Which formats a scanner looks for: bit i is the i-th format of ML Kit's list (1 is Code 128; 0 is all). */
public class BarcodeScannerOptions {

    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public int getBarcodeFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int all = format;
            if (moreFormats != null) {
                for (int f : moreFormats) {
                    all |= f;
                }
            }
            this.formats = all;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
