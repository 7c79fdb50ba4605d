// Stand-in for ZBar (net.sourceforge.zbar, a JNI library not served by the registry): decoding is handed to ZXing
// (standin.barcode.ZxingDecoder), restricted to the symbologies enabled with setConfig.
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The symbols of the last scan. */
public class SymbolSet implements Iterable<Symbol> {

    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = new ArrayList<>(symbols);
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
