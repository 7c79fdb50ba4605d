package app.ui.main.util;

import com.prinonia.xbd.view.ui.post.bean.Constant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shelf number that follows a parcel's one: in increment mode (1) the trailing number goes up
 * by one, in decrement mode (2) down by one, keeping its prefix and zero padding ("A-009" gives
 * "A-010" and "A-008"). Other modes, a text without a trailing number, and a result below 1 or
 * longer than maxDigits digits leave the text as it is.
 */
public class StageTextFormatter {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("^(.*?)([0-9]+)$");

    private StageTextFormatter() {
    }

    public static String nextNumber(int mode, int maxDigits, String text) {
        if (text == null || (mode != Constant.PUT_POST_INCREASE_MODE && mode != Constant.PUT_POST_DECREASE_MODE)) {
            return text;
        }
        Matcher matcher = TRAILING_NUMBER.matcher(text);
        if (!matcher.matches()) {
            return text;
        }
        String digits = matcher.group(2);
        long value;
        try {
            value = Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return text;
        }
        value = mode == Constant.PUT_POST_INCREASE_MODE ? value + 1 : value - 1;
        String next = String.valueOf(value);
        if (value < 1 || next.length() > Math.max(maxDigits, 1)) {
            return text;
        }
        StringBuilder padded = new StringBuilder(next);
        while (padded.length() < digits.length()) {
            padded.insert(0, '0');
        }
        return matcher.group(1) + padded;
    }

    public static CharSequence format(int mode, int maxDigits, String text) {
        return nextNumber(mode, maxDigits, text);
    }
}
