// Stand-in for ZBar (net.sourceforge.zbar, a JNI library not served by the registry): decoding is handed to ZXing
// (standin.barcode.ZxingDecoder), restricted to the symbologies enabled with setConfig.
package net.sourceforge.zbar;

/** One decoded code; the static ints name the symbologies. */
public class Symbol {

    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int I25 = 25;
    public static final int CODE39 = 39;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
