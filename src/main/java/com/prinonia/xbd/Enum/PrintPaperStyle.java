/*
 * Maps printer label-size codes to constants. styleOf turns 1 or 2 into a size, and turns any
 * other int, including 0, into PrintPaperStyleNone.
 */
package com.prinonia.xbd.Enum;

public enum PrintPaperStyle {

    PrintPaperStyleNone(0),
    PrintPaperStyle40x30mm(1), //40x30mm
    PrintPaperStyle60x40mm(2), //60x40mm
    ;

    private int paperStyle;

    PrintPaperStyle(int paperStyle) {
        this.paperStyle = paperStyle;
    }

    public static PrintPaperStyle styleOf(int value) {
        switch (value) {
            case 1: return PrintPaperStyle40x30mm;
            case 2: return PrintPaperStyle60x40mm;
            default: return PrintPaperStyleNone;
        }

    }

    public int getPaperStyle() {
        return paperStyle;
    }
}
