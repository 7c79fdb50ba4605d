package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDateOrTime(long timeInMillis, boolean withTime) {
        String pattern = withTime ? DATE_TIME_PATTERN : DATE_PATTERN;
        // A new SimpleDateFormat per call, since instances are not thread-safe. Uses the default
        // time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }

    public static String formatChineseDate(long timeInMillis) {
        return new SimpleDateFormat(CHINESE_DATE_PATTERN, Locale.CHINA).format(new Date(timeInMillis));
    }

    public static long parseDate(String dateString, boolean withTime) {
        String pattern = withTime ? DATE_TIME_PATTERN : DATE_PATTERN;
        try {
            // Null or unparseable input returns 0, the same value as the epoch itself.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateString).getTime();
        } catch (Throwable throwable) {
            return 0;
        }
    }
}
