/*
 * Holds the matching rules behind the local number search: buildLikePattern turns input into a
 * LIKE pattern for the broad database query, and matchesMobile re-checks each returned number in
 * memory. In last-four mode only exactly four ASCII digits are accepted.
 */
package app.ui.helper;

/**
 * 本地号码查询的匹配规则。
 */
public final class MobileMatcher {

    private static final int MIN_LENGTH = 3;
    private static final int MAX_LENGTH = 10;
    private static final int SUFFIX_LENGTH = 4;
    private static final int MOBILE_LENGTH = 11;
    /**
     * Seven single-character wildcards plus four digits make an eleven-character pattern, the same
     * as MOBILE_LENGTH.
     */
    private static final String MASK_PREFIX = "_______";

    private MobileMatcher() {
    }

    /**
     * lastFour=true 时要求输入为 4 位数字，按后四位匹配 11 位号码；
     * lastFour=false 时表示直接按输入关键字做普通模糊匹配。
     */
    public static String buildLikePattern(String input, boolean lastFour) {
        if (input == null || input.length() == 0) {
            return null;
        }
        if (lastFour) {
            if (!isFourDigits(input)) {
                return null;
            }
            return MASK_PREFIX + input;
        }
        // Without lastFour the input may occur anywhere in the number; "123" gives "%123%".
        return "%" + input + "%";
    }

    public static boolean matchesMobile(String mobile, String input, boolean lastFour) {
        if (!lastFour) {
            // Without lastFour every number passes, so the LIKE query alone decides.
            return true;
        }
        return isFourDigits(input)
                && isDigitsOfLength(mobile, MOBILE_LENGTH)
                && mobile.endsWith(input);
    }

    /**
     * 校验搜索输入的长度。
     */
    public static boolean isValidLength(String input, boolean allowFixedSuffix) {
        if (input == null) {
            return false;
        }
        if (allowFixedSuffix) {
            return isFourDigits(input);
        }
        int length = input.length();
        // Both bounds are inclusive: 3 to 10 characters of any kind pass.
        return length >= MIN_LENGTH && length <= MAX_LENGTH;
    }

    private static boolean isDigitsOfLength(String value, int expectedLength) {
        if (value == null || value.length() != expectedLength) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char current = value.charAt(i);
            // Only ASCII '0' to '9' count; any other character fails.
            if (current < '0' || current > '9') {
                return false;
            }
        }
        return true;
    }

    private static boolean isFourDigits(String value) {
        return isDigitsOfLength(value, SUFFIX_LENGTH);
    }
}
