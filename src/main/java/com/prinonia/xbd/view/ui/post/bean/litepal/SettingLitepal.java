/*
 * Holds the app's settings as a LitePal row: each non-static field maps to a column, and the
 * object is loaded, changed through its setters and written back with LitePal's save calls. Many
 * int fields start at -1, and the String fields eid, eid2 and privacyEid start at "-1" and version
 * at "-2", so a fresh object can be told apart from one holding chosen values. The stock,
 * send-record, send-cache and record-phone index getters clamp out-of-range values on read. The
 * take and exit setters clamp on write, and the other accessors pass values through unchanged.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SettingLitepal extends LitePalSupport {
    /**
     * uid and token have no initializer, so their getters return null until a value is set or
     * loaded.
     */
    private String uid;
    private String token;
    /**
     * Kept as a String, unlike appVersion, which is an int, so the default is the text "-2" rather
     * than a number.
     */
    private String version = "-2";
    private int accountType;    //账号类型
    private int takeIndex = 0;
    private boolean isTakeCamera = true;

    private int exitIndex = 0;//退出方式 0：单击退出 1：双击退出  2:三击退出
    private int stranoMode =1;
    private boolean isScanMobile = true;
    private String strack = "";
    private String strano = "";
    private String eid = "-1";
    /**
     * The annotation gives the database column a default of -1, matching the field initializer, so
     * a row stored without a value for this column also reads back as -1.
     */
    @Column(defaultValue = "-1")    //连续入库记录eid
    private String eid2 = "-1";
    /**
     * These five index fields start at -1, outside the 0..5 range their getters accept, so the
     * first read replaces each one with that getter's fallback.
     */
    private int stockManageIndex = -1;
    private int stockManageIndex2 = -1;
    private int sendRecordIndex = -1;
    private int sendRecordIndex2 = -1;
    private int sendCacheIndex = -1;
    private int recordPhoneIndex = 0;
    private boolean isSmsAndCall = false;
    private boolean isSmsDoubleTemp = false;//短信模板多选开关
    private boolean isCallFailSms = true;   //发送失败补发短信
    private boolean isCallDoubleTemp = false;//电话模板多选开关
    private int longSearchIndex = 0;
    private int noType = 8;
    private String sendNo = "0";
    private String storageNo = ""; //入库单号
    private String smsTemp = "";//手机短信模板编号
    private String callTemp = "";//电话模板编号
    private String smsTemp3 = "";//手机短信第三模板编号
    private String callTemp3 = "";//电话模板的第三模板
    /**
     * Same column default as eid2, so rows that lack a stored value read as -1.
     */
    @Column(defaultValue = "-1")
    private int priority_wx = -1;//微信优先发送开关
    private int appVersion = -1;//App的版本
    private int serialNumberMode = -1;
    private String ShelfNumber = "";//上架序号
    private String Numbering = "";//编号

    /**
     * The privacy and print settings below start at -1 (or "-1"), except paperStyle at 0 and the
     * empty device name and address.
     */
    private String privacyEid = "-1"; //用于标识隐私条款的版本
    private int privacyStatement = -1;
    private int privacyStatementPdd = -1;
    private int quickEntrance = -1; //快速入口开关
    private int openPrint = -1;     //打印开关
    private int paperStyle = 0; //纸张大小
    private String deviceName = "";
    private String macAddress = "";
    private int showPrintTime = -1; //是否显示打印时间
    private int openBlack = -1; //是否开启黑标
    private int printPreviewType = -1; //打印预览类型

    /**
     * Returns the row id that LitePal keeps for this object through getBaseObjId; it only
     * identifies a row after the object has been saved or loaded.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public int getTakeIndex() {
        return takeIndex;
    }

    public boolean isTakeCamera() {
        return isTakeCamera;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrano() {
        return strano;
    }

    public int getStranoMode() {
        return stranoMode;
    }

    public boolean isScanMobile() {
        return isScanMobile;
    }

    public String getEid() {
        return eid;
    }

    public String getEid2() {
        return eid2;
    }

    public int getExitIndex() {
        return exitIndex;
    }

    /**
     * Clamps on read: any value outside 0..5 is replaced by 2 and written back into the field, so
     * a later save stores the corrected value. For example, the initial -1, or 7 set through
     * setStockManageIndex, both read as 2.
     */
    public int getStockManageIndex() {
        if (stockManageIndex < 0 || stockManageIndex > 5)
            stockManageIndex = 2;
        return stockManageIndex;
    }

    /**
     * Uses the same 0..5 check as getStockManageIndex, but the fallback is 0.
     */
    public int getStockManageIndex2() {
        if (stockManageIndex2 < 0 || stockManageIndex2 > 5)
            stockManageIndex2 = 0;
        return stockManageIndex2;
    }

    /**
     * Falls back to 2 for values outside 0..5, like getStockManageIndex.
     */
    public int getSendRecordIndex() {
        if (sendRecordIndex < 0 || sendRecordIndex > 5)
            sendRecordIndex = 2;
        return sendRecordIndex;
    }

    /**
     * Falls back to 0 for values outside 0..5.
     */
    public int getSendRecordIndex2() {
        if (sendRecordIndex2 < 0 || sendRecordIndex2 > 5)
            sendRecordIndex2 = 0;
        return sendRecordIndex2;
    }

    /**
     * The field starts at -1, so the first read returns 0 and stores it.
     */
    public int getSendCacheIndex() {
        if (sendCacheIndex < 0 || sendCacheIndex > 5)
            sendCacheIndex = 0;
        return sendCacheIndex;
    }

    /**
     * Its initializer 0 is already in range, so only a value set outside 0..5 is reset to 0.
     */
    public int getRecordPhoneIndex() {
        if (recordPhoneIndex < 0 || recordPhoneIndex > 5)
            recordPhoneIndex = 0;
        return recordPhoneIndex;
    }

    public boolean isSmsAndCall() {
        return isSmsAndCall;
    }

    public boolean isSmsDoubleTemp() {
        return isSmsDoubleTemp;
    }

    public boolean isCallFailSms() {
        return isCallFailSms;
    }

    public boolean isCallDoubleTemp() {
        return isCallDoubleTemp;
    }

    public int getLongSearchIndex() {
        return longSearchIndex;
    }

    public int getNoType() {
        return noType;
    }

    public String getSendNo() {
        return sendNo;
    }

    public String getStorageNo() {
        return storageNo;
    }

    public String getSmsTemp() {
        return smsTemp;
    }

    public String getCallTemp() {
        return callTemp;
    }

    public String getSmsTemp3() {
        return smsTemp3;
    }

    public String getCallTemp3() {
        return callTemp3;
    }

    public int getPriority_wx() {
        return priority_wx;
    }

    public int getAppVersion() {
        return appVersion;

    }

    public int getSerialNumberMode() {
        return serialNumberMode;
    }

    public String getShelfNumber() {
        return ShelfNumber;
    }

    public String getNumbering() {
        return Numbering;
    }

    public String getPrivacyEid() {
        return privacyEid;
    }

    public int getPrivacyStatement() {
        return privacyStatement;
    }

    public int getPrivacyStatementPdd() {
        return privacyStatementPdd;
    }

    public int getQuickEntrance() {
        return quickEntrance;
    }

    public int getOpenPrint() {
        return openPrint;
    }

    public int getPaperStyle() {
        return paperStyle;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getShowPrintTime() {
        return showPrintTime;
    }

    public int getOpenBlack() {
        return openBlack;
    }

    public int getPrintPreviewType() {
        return printPreviewType;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Clamps on write to 0..2, unlike the list index setters below, so setTakeIndex(3) or
     * setTakeIndex(-1) stores 0. getTakeIndex returns the field unchecked.
     */
    public void setTakeIndex(int takeIndex) {
        if (takeIndex < 0 || takeIndex > 2)
            takeIndex = 0;
        this.takeIndex = takeIndex;
    }

    public void setTakeCamera(boolean takeCamera) {
        isTakeCamera = takeCamera;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    /**
     * stranoMode is checked neither here nor in its getter.
     */
    public void setStranoMode(int stranoMode) {
        this.stranoMode = stranoMode;
    }

    public void setScanMobile(boolean scanMobile) {
        isScanMobile = scanMobile;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEid2(String eid2) {
        this.eid2 = eid2;
    }

    /**
     * Any value outside 0..2 is stored as 0, so setExitIndex(5) gives mode 0.
     */
    public void setExitIndex(int exitIndex) {
        if (exitIndex < 0 || exitIndex > 2)
            exitIndex = 0;
        this.exitIndex = exitIndex;
    }

    /**
     * No range check here: an out-of-range value is stored as given and only corrected the next
     * time getStockManageIndex is called.
     */
    public void setStockManageIndex(int stockManageIndex) {
        this.stockManageIndex = stockManageIndex;
    }

    public void setStockManageIndex2(int stockManageIndex2) {
        this.stockManageIndex2 = stockManageIndex2;
    }

    public void setSendRecordIndex(int sendRecordIndex) {
        this.sendRecordIndex = sendRecordIndex;
    }

    public void setSendRecordIndex2(int sendRecordIndex2) {
        this.sendRecordIndex2 = sendRecordIndex2;
    }

    /**
     * Stored unchecked, like the other list index setters; getSendCacheIndex maps values outside
     * 0..5 to 0.
     */
    public void setSendCacheIndex(int sendCacheIndex) {
        this.sendCacheIndex = sendCacheIndex;
    }

    public void setRecordPhoneIndex(int recordPhoneIndex) {
        this.recordPhoneIndex = recordPhoneIndex;
    }

    public void setSmsAndCall(boolean smsAndCall) {
        isSmsAndCall = smsAndCall;
    }

    public void setSmsDoubleTemp(boolean smsDoubleTemp) {
        isSmsDoubleTemp = smsDoubleTemp;
    }

    public void setCallFailSms(boolean callFailSms) {
        isCallFailSms = callFailSms;
    }

    public void setCallDoubleTemp(boolean callDoubleTemp) {
        isCallDoubleTemp = callDoubleTemp;
    }

    public void setLongSearchIndex(int longSearchIndex) {
        this.longSearchIndex = longSearchIndex;
    }

    public void setNoType(int noType) {
        this.noType = noType;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public void setStorageNo(String storageNo) {
        this.storageNo = storageNo;
    }

    public void setSmsTemp(String smsTemp) {
        this.smsTemp = smsTemp;
    }

    public void setCallTemp(String callTemp) {
        this.callTemp = callTemp;
    }

    public void setSmsTemp3(String smsTemp3) {
        this.smsTemp3 = smsTemp3;
    }

    public void setCallTemp3(String callTemp3) {
        this.callTemp3 = callTemp3;
    }

    /**
     * Stores any int, including -1, which matches the column default.
     */
    public void setPriority_wx(int priority_wx) {
        this.priority_wx = priority_wx;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setSerialNumberMode(int serialNumberMode) {
        this.serialNumberMode = serialNumberMode;
    }

    /**
     * The field name starts with a capital letter, so the parameter shelfNumber differs from it by
     * case and the assignment needs no this prefix.
     */
    public void setShelfNumber(String shelfNumber) {
        ShelfNumber = shelfNumber;
    }

    public void setNumbering(String numbering) {
        Numbering = numbering;
    }

    public void setPrivacyEid(String privacyEid) {
        this.privacyEid = privacyEid;
    }

    public void setPrivacyStatement(int privacyStatement) {
        this.privacyStatement = privacyStatement;
    }

    public void setPrivacyStatementPdd(int privacyStatementPdd) {
        this.privacyStatementPdd = privacyStatementPdd;
    }

    public void setQuickEntrance(int quickEntrance) {
        this.quickEntrance = quickEntrance;
    }

    public void setOpenPrint(int openPrint) {
        this.openPrint = openPrint;
    }

    public void setPaperStyle(int paperStyle) {
        this.paperStyle = paperStyle;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setShowPrintTime(int showPrintTime) {
        this.showPrintTime = showPrintTime;
    }

    public void setOpenBlack(int openBlack) {
        this.openBlack = openBlack;
    }

    /**
     * Stored as given: like the other print settings, this value is not range-checked.
     */
    public void setPrintPreviewType(int printPreviewType) {
        this.printPreviewType = printPreviewType;
    }

}
