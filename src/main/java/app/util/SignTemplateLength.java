package app.util;

import android.widget.EditText;
import android.widget.TextView;

import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;

/**
 * The billed length of an SMS template: its text with each shelf-number placeholder counted as
 * numberLength characters, each waybill placeholder as trackingNumberLength, plus the signature
 * in its brackets ("【name】"). With countExpress the express-company placeholder counts as the
 * 4 characters a company name takes, otherwise as written. The insert buttons are marked
 * selected while their placeholder is in the text.
 */
public class SignTemplateLength {

    private static final String GOODS_NO = "{货号}";
    private static final String WAYBILL = "{运单号}";
    private static final String EXPRESS = "{快递公司}";
    private static final int EXPRESS_LENGTH = 4;

    private SignTemplateLength() {
    }

    private static int count(String text, String part) {
        int n = 0;
        int from = 0;
        while ((from = text.indexOf(part, from)) >= 0) {
            n++;
            from += part.length();
        }
        return n;
    }

    public static int calculate(String text, boolean countExpress, TextView goodsNoButton, TextView waybillButton,
                                TextView expressButton, EditText contentEdit, HttpSystemSignResult.UsuallySign sign,
                                int numberLength, int trackingNumberLength) {
        if (text == null) {
            text = "";
        }
        int goods = count(text, GOODS_NO);
        int waybill = count(text, WAYBILL);
        int express = count(text, EXPRESS);
        int length = text.length()
                + goods * (numberLength - GOODS_NO.length())
                + waybill * (trackingNumberLength - WAYBILL.length());
        if (countExpress) {
            length += express * (EXPRESS_LENGTH - EXPRESS.length());
        }
        if (sign != null && sign.getName() != null) {
            length += sign.getName().length() + 2;
        }
        if (goodsNoButton != null) {
            goodsNoButton.setSelected(goods > 0);
        }
        if (waybillButton != null) {
            waybillButton.setSelected(waybill > 0);
        }
        if (expressButton != null) {
            expressButton.setSelected(express > 0);
        }
        return length;
    }

    public static int computeSignTextLength(String text, boolean countExpress, TextView goodsNoButton, TextView waybillButton,
                                            TextView expressButton, EditText contentEdit, HttpSystemSignResult.UsuallySign sign,
                                            int numberLength, int trackingNumberLength) {
        return calculate(text, countExpress, goodsNoButton, waybillButton, expressButton, contentEdit, sign, numberLength, trackingNumberLength);
    }
}
