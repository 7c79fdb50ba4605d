package com.prinonia.xbd.utils.thread;

import com.prinonia.xbd.Enum.PrinterCommandType;

/**
 * The command language a connected printer speaks. The TSC/CPCL brand variants take the same
 * language with the brand's quirks (see PrintCommandBuilder).
 */
public enum PrinterCommand {

    ESC,
    TSC,
    CPCL,
    TSC_HANYIN,
    TSC_QIRUI,
    CPCL_QIRUI;

    /**
     * The command of a printer type picked in the settings, or null for PrinterCommandTypeNone.
     */
    public static PrinterCommand of(PrinterCommandType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PrinterCommandTypeTSPL:
                return TSC;
            case PrinterCommandTypeCPCL:
                return CPCL;
            case PrinterCommandTypeESCPOS:
                return ESC;
            case PrinterCommandTypeTSPL_HanYin:
                return TSC_HANYIN;
            case PrinterCommandTypeTSPL_QiRui:
                return TSC_QIRUI;
            case PrinterCommandTypeCPCL_QiRui:
                return CPCL_QIRUI;
            default:
                return null;
        }
    }
}
