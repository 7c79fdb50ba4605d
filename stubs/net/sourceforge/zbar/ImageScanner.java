// Stand-in for ZBar (net.sourceforge.zbar, a JNI library not served by the registry): decoding is handed to ZXing
// (standin.barcode.ZxingDecoder), restricted to the symbologies enabled with setConfig.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.barcode.ZxingDecoder;

public class ImageScanner {

    private static final Map<Integer, BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    /** All symbologies start enabled, as in ZBar; setConfig(0, ENABLE, 0) turns them all off. */
    private final Set<BarcodeFormat> enabled = EnumSet.copyOf(FORMATS.values());
    private List<Symbol> results = Collections.emptyList();

    public ImageScanner() {
    }

    /** symbol 0 means every symbology. Only ENABLE changes decoding; the densities are accepted and kept out. */
    public int setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return 0;
        }
        if (symbol == 0) {
            if (value == 0) {
                enabled.clear();
            } else {
                enabled.addAll(FORMATS.values());
            }
            return 0;
        }
        BarcodeFormat format = FORMATS.get(symbol);
        if (format == null) {
            return 1;
        }
        if (value == 0) {
            enabled.remove(format);
        } else {
            enabled.add(format);
        }
        return 0;
    }

    /** Scans the image's crop; returns the number of symbols found (0 or 1). */
    public int scanImage(Image image) {
        results = Collections.emptyList();
        byte[] data = image.getData();
        if (data == null || enabled.isEmpty()) {
            return 0;
        }
        Result result = ZxingDecoder.decode(data, image.getWidth(), image.getHeight(), image.getCropX(),
                image.getCropY(), image.getCropWidth(), image.getCropHeight(), enabled, true);
        if (result == null) {
            return 0;
        }
        List<Symbol> found = new ArrayList<>(1);
        found.add(new Symbol(result.getText()));
        results = found;
        return found.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
