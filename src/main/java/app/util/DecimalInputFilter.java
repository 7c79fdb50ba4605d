/*
 * Filters EditText input for decimal numbers. It lets through only digits and one dot, allows at
 * most two decimal places, and keeps the value at or below Integer.MAX_VALUE. On each edit, filter
 * returns "" to drop the typed text, returns the replaced part of dest to leave the field as it
 * was, or returns the source to accept it.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe:专门过滤EditText输入的过滤器<p/>
 * 主要用于配合数字键盘输入小数用
 */
public class DecimalInputFilter implements InputFilter{
        private static final int MAX_INT = Integer.MAX_VALUE;
        private static final String ZERO = "0";
        private static final String DOT = ".";
        private static final int MAX_DECIMAL_PLACES = 2;

        /**
         * Matches a source made only of digits and dots.
         */
        public Pattern numberPattern;

        public DecimalInputFilter() {
            numberPattern = Pattern.compile("([0-9]|\\.)*");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // Deletions arrive with an empty source; returning "" lets them go through.
                return "";
            }

            //验证输入的是否是数值
            Matcher matcher = numberPattern.matcher(source);
            if (destText.contains(DOT)) {//验证已经输入.的情况(只允许输入指定小数数量)
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (DOT.equals(source.toString())) {//已经存在小数点的情况下，不能再输入小数点
                        return "";
                    } else {//验证小数位精度是否正确
                        int index = destText.indexOf(DOT);
                        // Counts characters from the dot up to the edit end. At the end of
                        // "12.34", dend is 5 and index is 2, so len is 3 and a third decimal is
                        // refused; at the end of "12.3", len is 2 and the digit goes in. Edits
                        // before the dot are not limited.
                        int len = dend - index;
                        if (len > MAX_DECIMAL_PLACES) {
                            return dest.subSequence(dstart, dend);
                        }
                    }
                }
            } else {//验证曾经没输入.的情况（只允许第一个字符是0的时候，第二个字符是.）
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (DOT.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                        return "";
                    }
                    // After a lone "0" only a dot may follow, so "05" cannot be typed while "0."
                    // can.
                    if (!DOT.equals(source.toString()) && ZERO.equals(destText)) {
                        return "";
                    }
                }
            }

            //验证输入金额的大小
            double sumText;
            try {
                // The new text is appended to the end of dest whatever the cursor position. Text
                // that fails to parse, such as two dots, is refused.
                sumText = Double.parseDouble(destText + source);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // Example: dest "2147483647" plus "1" gives 21474836471, which is above the limit, so
            // the field stays unchanged.
            if (sumText > MAX_INT) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }
