/*
 * Identifies the printer command language by int code. Plain TSPL, CPCL and ESC/POS use 1 to 3,
 * and maker-specific TSPL and CPCL variants use 10 to 12. typeOf decodes a code and returns
 * PrinterCommandTypeNone for 0 or any unlisted value.
 */
package com.prinonia.xbd.Enum;

public enum PrinterCommandType {

    PrinterCommandTypeNone(0),
    PrinterCommandTypeTSPL(1), //TSPL指令
    PrinterCommandTypeCPCL(2), //CPCL指令
    PrinterCommandTypeESCPOS(3),
    PrinterCommandTypeTSPL_HanYin(10), //汉印TSPL指令
    PrinterCommandTypeTSPL_QiRui(11), //启锐TSPL指令
    PrinterCommandTypeCPCL_QiRui(12), //启锐CPCL指令
    ;


    private int commandType;

    PrinterCommandType(int commandType) {
        this.commandType = commandType;
    }

    /**
     * Codes 4 to 9 have no constant, so typeOf(5) yields PrinterCommandTypeNone.
     */
    public static PrinterCommandType typeOf(int value) {
        switch (value) {
            case 1: return PrinterCommandTypeTSPL;
            case 2: return PrinterCommandTypeCPCL;
            case 3: return PrinterCommandTypeESCPOS;
            case 10: return PrinterCommandTypeTSPL_HanYin;
            case 11: return PrinterCommandTypeTSPL_QiRui;
            case 12: return PrinterCommandTypeCPCL_QiRui;
            default: return PrinterCommandTypeNone;
        }
    }

    public int getCommandType() {
        return commandType;
    }
}
