/*
 * Formats epoch milliseconds as date text and parses such text back, using the device's default
 * time zone and the China locale. formatDateOrTime, formatChineseDate and parseDate hold the
 * logic. Every other method except calendarOf forwards to one of those three under another name.
 * calendarOf wraps a timestamp in a Calendar.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Shared by formatting and parsing, so text produced with withTime false parses back with
     * withTime false.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDateOrTime(long timeInMillis, boolean withTime) {
        String pattern = withTime ? DATE_TIME_PATTERN : DATE_PATTERN;
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }

    public static String formatChineseDate(long timeInMillis) {
        return new SimpleDateFormat(CHINESE_DATE_PATTERN, Locale.CHINA).format(new Date(timeInMillis));
    }

    /**
     * withTime has to match how the text was made: a date-only text fails under the "yyyy-MM-dd
     * HH:mm" pattern and yields 0.
     */
    public static long parseDate(String dateString, boolean withTime) {
        String pattern = withTime ? DATE_TIME_PATTERN : DATE_PATTERN;
        try {
            // Any failure, including null or unparseable text, is caught below and returned as 0.
            // Callers cannot tell that result apart from the epoch instant itself.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateString).getTime();
        } catch (Throwable throwable) {
            return 0;
        }
    }

    // The date pickers' callers name the same three operations differently: formatting a picked
    // time as "yyyy-MM-dd" (or with the time), showing it as a Chinese date, and parsing a
    // "yyyy-MM-dd" text back to milliseconds.

    public static String formatDate(long timeInMillis, boolean withTime) {
        return formatDateOrTime(timeInMillis, withTime);
    }

    public static String formatDateString(long timeInMillis, boolean withTime) {
        return formatDateOrTime(timeInMillis, withTime);
    }

    public static String formatMillis(long timeInMillis, boolean withTime) {
        return formatDateOrTime(timeInMillis, withTime);
    }

    public static String formatTime(long timeInMillis, boolean withTime) {
        return formatDateOrTime(timeInMillis, withTime);
    }

    public static String formatDateTime(long timeInMillis) {
        return formatChineseDate(timeInMillis);
    }

    public static String formatDisplayDate(long timeInMillis) {
        return formatChineseDate(timeInMillis);
    }

    public static String formatDisplayTime(long timeInMillis) {
        return formatChineseDate(timeInMillis);
    }

    public static long parseDateToMillis(String dateString, boolean withTime) {
        return parseDate(dateString, withTime);
    }

    public static long parseMillis(String dateString, boolean withTime) {
        return parseDate(dateString, withTime);
    }

    public static long parseTime(String dateString, boolean withTime) {
        return parseDate(dateString, withTime);
    }

    public static long parseToMillis(String dateString, boolean withTime) {
        return parseDate(dateString, withTime);
    }

    public static long toMillis(String dateString, boolean withTime) {
        return parseDate(dateString, withTime);
    }

    public static Calendar calendarOf(long timeInMillis) {
        // Calendar.getInstance uses the default time zone, the same one the formatters above use,
        // so the fields read from the result agree with their output.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
