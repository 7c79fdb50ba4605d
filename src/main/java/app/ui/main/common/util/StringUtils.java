package app.ui.main.common.util;

import android.text.Spanned;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe string checks shared by the screens and presenters.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, an empty text, and an empty array, collection or map.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * True when any of the given texts is empty.
     */
    public static boolean isAnyEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Two nulls are equal; otherwise both are compared by their text.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * True for a mainland mobile number (11 digits starting with 1).
     */
    public static boolean isPhoneNumber(String value) {
        return value != null && value.matches("1[0-9]{10}");
    }

    /**
     * A search key that is kept is a mobile number.
     */
    public static boolean isValidKey(String value) {
        return isPhoneNumber(value);
    }

    public static boolean isMatched(String value) {
        return isPhoneNumber(value);
    }

    /**
     * Drops the whitespace and line breaks that Html.fromHtml leaves around the text, keeping the
     * spans.
     */
    public static CharSequence trimSpanned(Spanned spanned) {
        if (spanned == null) {
            return "";
        }
        int start = 0;
        int end = spanned.length();
        while (start < end && Character.isWhitespace(spanned.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(spanned.charAt(end - 1))) {
            end--;
        }
        return spanned.subSequence(start, end);
    }
}
