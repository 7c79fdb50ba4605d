/*
 * Full-string regex checks for phone numbers (11 digits, 1 then 3–9) and for accounts (9–24
 * letters, digits or hyphens, with no lowercase zfb or wx).
 */
package app.history;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexValidator {
    public static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";
    public static final String ACCOUNT_PATTERN = "^(?!.*(?:zfb|wx))[A-Za-z0-9-]{9,24}$";

    /**
     * Returns false for a null or empty pattern or text instead of letting Pattern throw.
     */
    public static boolean matches(String pattern, CharSequence text) {
        return !TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(text) && text != null && text.length() > 0 && Pattern.matches(pattern, text);
    }
}
