/*
 * Enumerates preview layout types with codes 0 to 12 in declaration order. typeOf turns a stored
 * int back into its constant and falls back to PrintPreviewTypeNone for 0 or for any code outside
 * 1 to 12, such as 13 or -1.
 */
package com.prinonia.xbd.Enum;

public enum PrintPreviewType {

    PrintPreviewTypeNone(0),
    PrintPreviewTypeSimple(1),
    PrintPreviewTypeDataWithQRCode(2),
    PrintPreviewTypeDataWithQRCode2(3),
    PrintPreviewTypeDataWithBarCode(4),
    PrintPreviewTypeDataWithQRANDBarCode(5),
    PrintPreviewTypeDataWithQRANDBarCode2(6),
    PrintPreviewTypeDataWithQRANDBarCode3(7),
    PrintPreviewTypeSimple2(8),
    PrintPreviewTypeSimpleOld(9),
    PrintPreviewTypeSimpleOldWithBarcode(10),
    PrintPreviewTypeSimpleOldSame(11),
    PrintPreviewTypeSimpleOldSameWithBarcode(12),

    ;

    private int previewType;

    PrintPreviewType(int previewType) {
        this.previewType = previewType;
    }

    /**
     * Each code has its own case rather than an index into values(), so a new constant needs a
     * matching case here. Without one, it decodes as PrintPreviewTypeNone.
     */
    public static PrintPreviewType typeOf(int value) {
        switch (value) {
            case 1: return PrintPreviewTypeSimple;
            case 2: return PrintPreviewTypeDataWithQRCode;
            case 3: return PrintPreviewTypeDataWithQRCode2;
            case 4: return PrintPreviewTypeDataWithBarCode;
            case 5: return PrintPreviewTypeDataWithQRANDBarCode;
            case 6: return PrintPreviewTypeDataWithQRANDBarCode2;
            case 7: return PrintPreviewTypeDataWithQRANDBarCode3;
            case 8: return PrintPreviewTypeSimple2;
            case 9: return PrintPreviewTypeSimpleOld;
            case 10: return PrintPreviewTypeSimpleOldWithBarcode;
            case 11: return PrintPreviewTypeSimpleOldSame;
            case 12: return PrintPreviewTypeSimpleOldSameWithBarcode;
            default: return PrintPreviewTypeNone;
        }

    }

    /**
     * Returns the code that typeOf accepts, so typeOf(x.getPreviewType()) gives back x for every
     * constant, including None via the default case.
     */
    public int getPreviewType() {
        return previewType;
    }
}
