package app.ui.main.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks for mobile and landline numbers, waybill numbers and scanned codes.
 */
public class PhoneUtils {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final String MOBILE = "1[0-9]{10}";
    /** Landline with area code, e.g. 010-12345678 or 057112345678. */
    private static final String LANDLINE = "0[0-9]{2,3}-?[0-9]{7,8}";
    /** Virtual-operator mobile segments (162, 165, 167, 170, 171). */
    private static final String VIRTUAL_MOBILE = "1(62|65|67|70|71)[0-9]{8}";
    /** Mobile number with its middle digits masked, e.g. 138****5678. */
    private static final String MASKED_MOBILE = "1[0-9]{2}\\*{4}[0-9]{4}";
    /** Waybill number or barcode: letters, digits and hyphens. */
    private static final String CODE = "[A-Za-z0-9-]+";

    private PhoneUtils() {
    }

    public static boolean matches(String value, String pattern) {
        return value != null && pattern != null && value.matches(pattern);
    }

    public static boolean isMobile(String value) {
        return matches(value, MOBILE);
    }

    public static boolean isMobileNumber(String value) {
        return isMobile(value);
    }

    public static boolean isValidMobile(String value) {
        return isMobile(value);
    }

    public static boolean isVirtualMobile(String value) {
        return matches(value, VIRTUAL_MOBILE);
    }

    public static boolean isMaskedMobile(String value) {
        return matches(value, MASKED_MOBILE);
    }

    public static boolean isLandline(String value) {
        return matches(value, LANDLINE);
    }

    public static boolean isLandlineNumber(String value) {
        return isLandline(value);
    }

    public static boolean isTelephone(String value) {
        return isLandline(value);
    }

    /**
     * A mobile or a landline number.
     */
    public static boolean isPhone(String value) {
        return isMobile(value) || isLandline(value);
    }

    public static boolean isPhoneNumber(String value) {
        return isPhone(value);
    }

    public static boolean isValidPhone(String value) {
        return isPhone(value);
    }

    public static boolean isMatched(String value) {
        return isPhone(value);
    }

    public static boolean isValid(String value) {
        return isPhone(value);
    }

    public static boolean isNumeric(String value) {
        return matches(value, "[0-9]+");
    }

    public static boolean isNumber(String value) {
        return isNumeric(value);
    }

    public static boolean isValidNumber(String value) {
        return isNumeric(value);
    }

    public static boolean isTicketNo(String value) {
        return matches(value, CODE);
    }

    public static boolean isValidTicketNo(String value) {
        return isTicketNo(value);
    }

    public static boolean isBarcode(String value) {
        return isTicketNo(value);
    }

    public static boolean isValidCode(String value) {
        return isTicketNo(value);
    }

    public static boolean isInvalid(String value) {
        return !isTicketNo(value);
    }

    /**
     * Pulls every run of digits out of the text and joins them with commas, so any separator
     * (spaces, line breaks, Chinese punctuation) becomes a comma. "138 0000\n139" gives
     * "138,0000,139"; text without digits gives "".
     */
    public static String normalizeNumbers(String value) {
        if (value == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        Matcher matcher = Pattern.compile("[0-9]+").matcher(value);
        while (matcher.find()) {
            parts.add(matcher.group());
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    public static String normalizePhones(String value) {
        return normalizeNumbers(value);
    }
}
