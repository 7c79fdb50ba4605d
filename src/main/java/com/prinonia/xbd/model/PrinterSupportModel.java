/*
 * Keeps one fixed catalogue of printer models, each with a display name, a model string, the
 * command type to send and an image name. The catalogue is built lazily through a holder class.
 * SingletonHolder is initialised the first time instance() reads its INSTANCE, and JVM class
 * initialisation runs the build exactly once, even across threads. getSupportedModels returns the
 * live list, so the selected flags and any edits to the list are seen by every caller.
 */
package com.prinonia.xbd.model;

import com.prinonia.xbd.Enum.PrinterCommandType;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的打印机型号列表
 */
public class PrinterSupportModel {

    /**
     * Only initPrinterSupportModel fills this list. It is mutable and handed out directly, so
     * changes made through getSupportedModels stay for as long as the class is loaded.
     */
    private List<SupportedModel> supportedModels = new ArrayList<>();

    public static final PrinterSupportModel instance() {
        return PrinterSupportModel.SingletonHolder.INSTANCE;
    }

    /**
     * The constructor is private, so the only instance comes from SingletonHolder.
     */
    private PrinterSupportModel() {
    }

    public List<SupportedModel> getSupportedModels() {
        return supportedModels;
    }

    public static class SingletonHolder {
        /**
         * Initialised on the first access to SingletonHolder, which happens on instance()'s first
         * call.
         */
        private static final PrinterSupportModel INSTANCE = initPrinterSupportModel();

        private SingletonHolder() {
        }

        /**
         * Adds six models in a fixed order, which is also the order getSupportedModels returns.
         * Two pairs of entries share a printerName but use different command types, so printerName
         * alone does not identify a model.
         */
        private static final PrinterSupportModel initPrinterSupportModel() {
            PrinterSupportModel printer = new PrinterSupportModel();
            SupportedModel supportedModel = new SupportedModel("鹭岛", "PP805", PrinterCommandType.PrinterCommandTypeCPCL, "printer_1");
            printer.supportedModels.add(supportedModel);
            SupportedModel supportedModel2 = new SupportedModel("佳博", "GP-M322", PrinterCommandType.PrinterCommandTypeTSPL, "printer_2");
            printer.supportedModels.add(supportedModel2);
            SupportedModel supportedModel3 = new SupportedModel("汉印", "HM-A300L", PrinterCommandType.PrinterCommandTypeCPCL, "printer_3");
            printer.supportedModels.add(supportedModel3);
            SupportedModel supportedModel4 = new SupportedModel("汉印", "D31S", PrinterCommandType.PrinterCommandTypeTSPL, "printer_4");
            printer.supportedModels.add(supportedModel4);

            SupportedModel supportedModel5 = new SupportedModel("启锐", "QR_486BT", PrinterCommandType.PrinterCommandTypeTSPL_QiRui, "printer_5");
            printer.supportedModels.add(supportedModel5);

            SupportedModel supportedModel6 = new SupportedModel("启锐", "QR_386C", PrinterCommandType.PrinterCommandTypeCPCL_QiRui, "printer_6");
            printer.supportedModels.add(supportedModel6);

            return printer;
        }
    }


    public static class SupportedModel {
        public String printerName;
        public String printerModel;
        public PrinterCommandType commandType;
        /**
         * Starts false for every entry. setSelected changes one entry without touching the others.
         */
        public boolean selected;
        public String picName;

        public SupportedModel(String printerName, String printerModel, PrinterCommandType commandType, String picName) {
            this.printerName = printerName;
            this.printerModel = printerModel;
            this.commandType = commandType;
            this.picName = picName;
        }

        public PrinterCommandType getCommandType() {
            return commandType;
        }

        public String getPicName() {
            return picName;
        }

        public String getPrinterModel() {
            return printerModel;
        }

        public String getPrinterName() {
            return printerName;
        }

        /**
         * Joins name and model with no separator; for example, name "A" and model "B1" give "AB1".
         * This key distinguishes entries that share a printerName.
         */
        public String getPrinterSaveName() {
            return printerName + printerModel;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCommandType(PrinterCommandType commandType) {
            this.commandType = commandType;
        }

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public void setPrinterModel(String printerModel) {
            this.printerModel = printerModel;
        }

        public void setPrinterName(String printerName) {
            this.printerName = printerName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
