// Stand-in for ZBar (net.sourceforge.zbar, a JNI library not served by the registry): decoding is handed to ZXing
// (standin.barcode.ZxingDecoder), restricted to the symbologies enabled with setConfig.
package net.sourceforge.zbar;

/** Configuration keys of ImageScanner.setConfig. */
public class Config {

    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
