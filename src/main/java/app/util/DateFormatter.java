package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and parses the times shown in lists, headers and filters. Server times come as unix
 * seconds or as text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"). A number below
 * 100000000000 is taken as seconds, a larger one as milliseconds, so both forms can be passed.
 * A value that cannot be read formats as "".
 */
public class DateFormatter {

    private static final long SECONDS_LIMIT = 100000000000L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private DateFormatter() {
    }

    private static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * Milliseconds of a number (seconds or milliseconds) or of a date text; -1 when unreadable.
     */
    private static long millisOf(Object value) {
        if (value instanceof Number) {
            return toMillis(((Number) value).longValue());
        }
        if (value == null) {
            return -1;
        }
        String text = value.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        if (text.matches("[0-9]+")) {
            return toMillis(Long.parseLong(text));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignore) {
            }
        }
        return -1;
    }

    private static String format(Object value, String pattern) {
        long millis = millisOf(value);
        if (millis < 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatWithPattern(long time, String pattern) {
        return format(time, pattern);
    }

    // ---- date and time ----

    public static String formatMinuteFromSeconds(long seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String formatMinuteFromString(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatMinute(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatSendTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatCreateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatCreateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTimeFromString(Object time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTimeOfDay(long time) {
        return format(time, "HH:mm");
    }

    /**
     * The current time to the minute, as a chat message is stamped.
     */
    public static String nowMinute() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm" text to unix seconds; 0 when unreadable.
     */
    public static long parseMinuteToSeconds(String time) {
        long millis = millisOf(time);
        return millis < 0 ? 0 : millis / 1000L;
    }

    // ---- dates ----

    /**
     * The day of a time as "yyyy-MM-dd": the key by which records are grouped per day.
     */
    public static String getDatePart(Object time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatCompactDateFromSeconds(Object time) {
        return getDatePart(time);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDay(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatTime(long time) {
        return format(time, "yyyy.MM.dd");
    }

    public static String formatTime(String time) {
        return format(time, "yyyy.MM.dd");
    }

    public static String formatDateText(String time) {
        return format(time, "yyyy.MM.dd");
    }

    public static String formatChineseDate(long time) {
        return format(time, "yyyy年MM月dd日");
    }

    public static String formatChineseMonthDay(long time) {
        return format(time, "MM月dd日");
    }

    public static String formatMonthDayDot(long time) {
        return format(time, "MM.dd");
    }

    public static String formatMonthDayFromString(String time) {
        return format(time, "MM.dd");
    }

    public static String formatShortDate(String time) {
        return format(time, "MM.dd");
    }

    public static String formatDashMonthDay(long time) {
        return format(time, "MM-dd");
    }

    /**
     * "今天" or "昨天" for those days, else "MM月dd日".
     */
    public static String formatDayLabel(String day) {
        long millis = millisOf(day);
        if (millis < 0) {
            return day == null ? "" : day;
        }
        long start = getStartOfDay(System.currentTimeMillis());
        if (millis >= start && millis < start + DAY_MILLIS) {
            return "今天";
        }
        if (millis >= start - DAY_MILLIS && millis < start) {
            return "昨天";
        }
        return format(millis, "MM月dd日");
    }

    public static String formatDayLabelMonthDay(String day) {
        return formatDayLabel(day);
    }

    public static String formatGroupTitle(String day) {
        return formatDayLabel(day);
    }

    // ---- day bounds (milliseconds) ----

    public static Calendar calendarOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(time));
        return calendar;
    }

    private static long startOfDay(long millis, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getStartOfDay(long millis) {
        return startOfDay(millis, TimeZone.getDefault());
    }

    /**
     * The last millisecond of the day: for 2024-01-01 10:00 it is 2024-01-01 23:59:59.999.
     */
    public static long getEndOfDay(long millis) {
        return getStartOfDay(millis) + DAY_MILLIS - 1;
    }

    public static long getDayEndMillis(long millis) {
        return getEndOfDay(millis);
    }

    public static boolean isToday(long time) {
        return getStartOfDay(toMillis(time)) == getStartOfDay(System.currentTimeMillis());
    }

    private static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");

    public static long startOfDayGmt8(long millis) {
        return startOfDay(millis, GMT8);
    }

    public static long startOfYesterdayGmt8(long millis) {
        return startOfDay(millis, GMT8) - DAY_MILLIS;
    }

    public static Long startOfDayThirtyDaysAgo(Long millis) {
        return startOfDay(millis, GMT8) - 30 * DAY_MILLIS;
    }

    public static Long sevenDaysBefore(Long millis) {
        return startOfDay(millis, GMT8) - 7 * DAY_MILLIS;
    }
}
