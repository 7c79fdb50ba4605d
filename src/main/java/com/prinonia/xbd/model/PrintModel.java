/*
 * Holds what a receipt print uses: QR and barcode strings, three titles, three blocks of three
 * description lines, a number, a shelf number, the printer command type, a time flag, a bitmap and
 * an invite code. instance() returns a new model filled with the default texts. clone() gives a
 * copy that callers can change without touching the defaults.
 */
package com.prinonia.xbd.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prinonia.xbd.Enum.PrinterCommandType;

import java.io.Serializable;

public class PrintModel implements Cloneable, Serializable {

    public String QRCodeString;
    public String QRCodeString2;
    public String QRCodeString3;
    public String barCodeString;
    public String barCodeStringDefault;
    public String title; // 小票标题
    public String title_1;
    public String title_2;
    public String name;
    public String descriptionString;
    public String descriptionString2;
    public String descriptionString3;

    public String description2String;
    public String description2String2;
    public String description2String3;

    public String description3String;
    public String description3String2;
    public String description3String3;

    public String number; //小票上 唯一日期编号
    public String shelfNumber;//货架号

    public PrinterCommandType commandType;

    public boolean isShowTime;

    public Bitmap printBmp;
    // 推广码
    public String inviteCode;

    /**
     * Each call builds a new object, not a shared one. commandType, printBmp, shelfNumber,
     * inviteCode, barCodeString and QRCodeString3 are left null here.
     */
    public static final PrintModel instance() {
        PrintModel model = new PrintModel();
        model.isShowTime = false;
        model.barCodeStringDefault = "YZ12345678";
        model.QRCodeString = "http://app.example/biz/download";
        model.QRCodeString2 = "http://app.example/biz/download/qr";

        // 默认值
        model.title = "快递员小扁担";
        model.title_1 = "快递员";
        model.title_2 = "小扁担";
        model.name = "";
        model.descriptionString = "扁担惠汇聚全网亿万优惠券";
        model.descriptionString2 = "扫码享0元购，自用省分享赚";
        model.descriptionString3 = "邀请码：";
        model.description2String = "扫码下载扁担圈";
        model.description2String2 = "无接触取件，家人取件更便捷";
        model.description2String3 = "查包裹超方便";
        model.description3String = "扫码关注扁担圈生活公众号";
        model.description3String2 = "绑定手机号方便查包裹";
        model.description3String3 = "取件消息第一时间送达";
        model.number = "";
        return model;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field by reference. Strings and the enum cannot change, but
        // printBmp is the same Bitmap object in the original and the copy.
        return (PrintModel) super.clone();
    }
}
