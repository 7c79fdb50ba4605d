package app.main.core.ui.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog with year / month / day wheels (and hour / minute when time is shown) for picking the
 * start (type 1) or end (type 2) of a date range between the minimum and maximum times given in
 * milliseconds. show(date, type) opens it on the date "yyyy-MM-dd[ HH:mm]"; confirming hands the
 * picked time in milliseconds and the type to the DateRangeListener.
 */
public class DateRangePicker {

    public interface DateRangeListener {
        void onDateSelected(long timestamp, int type);
    }

    private final Context context;
    private final DateRangeListener listener;
    private final long minTime;
    private final long maxTime;
    private boolean cancelable = true;
    private boolean showTime = true;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean loop = true;
    private boolean showTitle = true;
    private boolean showLabel = true;
    private boolean showToday = true;
    private boolean enableFuture = true;
    private boolean showAnim = true;
    private boolean showYear = true;
    private boolean showMonth = true;
    private boolean showDay = true;
    private boolean showWeek = true;
    private boolean showLunar;
    private boolean showScale = true;
    private boolean enablePast = true;
    private boolean enableRange = true;
    private AlertDialog dialog;

    public DateRangePicker(Context context, DateRangeListener listener, long minTime, long maxTime) {
        this.context = context;
        this.listener = listener;
        this.minTime = Math.min(minTime, maxTime);
        this.maxTime = Math.max(minTime, maxTime);
    }

    /** Whether a tap outside or Back closes the dialog. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    /** Whether the hour and minute wheels are shown. */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setShowPreciseTime(boolean showPreciseTime) {
        setShowTime(showPreciseTime);
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public void setShowMinute(boolean showMinute) {
        this.showMinute = showMinute;
    }

    /** Whether the wheels wrap around at their ends. */
    public void setScrollLoop(boolean loop) {
        this.loop = loop;
    }

    public void setLoopScroll(boolean loop) {
        setScrollLoop(loop);
    }

    /** Whether the dialog has a title (开始时间 / 结束时间). */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** Whether the unit labels (年 月 日 时 分) stand beside the wheels. */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /** Whether the year wheel's unit label is shown. */
    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    /** Whether the month wheel's unit label is shown. */
    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    /** Whether the day wheel's unit label is shown. */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /** Whether the title names the weekday of the date shown first. */
    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
    }

    /** Whether a 今天 button jumps the wheels to today. */
    public void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }

    public void setEnableToday(boolean enableToday) {
        setShowToday(enableToday);
    }

    /** With false, no time after now can be picked. */
    public void setEnableFuture(boolean enableFuture) {
        this.enableFuture = enableFuture;
    }

    /** Kept for callers: this picker always allows the whole range before the maximum. */
    public void setEnablePast(boolean enablePast) {
        this.enablePast = enablePast;
    }

    /** Kept for callers: the start and end are always picked one at a time. */
    public void setEnableRange(boolean enableRange) {
        this.enableRange = enableRange;
    }

    /** Kept for callers: this picker shows no lunar dates. */
    public void setShowLunar(boolean showLunar) {
        this.showLunar = showLunar;
    }

    /** Kept for callers: this picker draws no scale marks. */
    public void setShowScale(boolean showScale) {
        this.showScale = showScale;
    }

    /** Whether the dialog opens with the window animation. */
    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public void setSelectedDate(String date, int type) {
        show(date, type);
    }

    public void showPicker(String date, int type) {
        show(date, type);
    }

    public void show(String date, final int type) {
        final long max = enableFuture ? maxTime : Math.min(maxTime, System.currentTimeMillis());
        final Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(clamp(parse(date), minTime, max));
        final Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minTime);
        final Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(Math.max(minTime, max));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = addWheel(wheels, min.get(Calendar.YEAR), maxCal.get(Calendar.YEAR), selected.get(Calendar.YEAR), showYear ? "年" : null);
        final NumberPicker month = addWheel(wheels, 1, 12, selected.get(Calendar.MONTH) + 1, showMonth ? "月" : null);
        final NumberPicker day = addWheel(wheels, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH), showDay ? "日" : null);
        boolean withTime = showTime && (showHour || showMinute);
        final NumberPicker hour = withTime && showHour ? addWheel(wheels, 0, 23, selected.get(Calendar.HOUR_OF_DAY), "时") : null;
        final NumberPicker minute = withTime && showMinute ? addWheel(wheels, 0, 59, selected.get(Calendar.MINUTE), "分") : null;
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year.getValue(), month.getValue() - 1, day.getValue(),
                                hour == null ? 0 : hour.getValue(), minute == null ? 0 : minute.getValue(), 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        if (listener != null) {
                            listener.onDateSelected(clamp(picked.getTimeInMillis(), minTime, max), type);
                        }
                    }
                });
        if (showTitle) {
            String title = type == 1 ? "开始时间" : "结束时间";
            if (showWeek) {
                title += " " + new SimpleDateFormat("EEEE", Locale.CHINA).format(selected.getTime());
            }
            builder.setTitle(title);
        }
        if (showToday) {
            builder.setNeutralButton("今天", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onDateSelected(clamp(System.currentTimeMillis(), minTime, max), type);
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (!showAnim && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }

    private NumberPicker addWheel(LinearLayout parent, int minValue, int maxValue, int value, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(minValue);
        picker.setMaxValue(Math.max(minValue, maxValue));
        picker.setValue(Math.max(minValue, Math.min(picker.getMaxValue(), value)));
        picker.setWrapSelectorWheel(loop);
        parent.addView(picker);
        if (unit != null && showLabel) {
            TextView label = new TextView(context);
            label.setText(unit);
            parent.addView(label);
        }
        return picker;
    }

    private static long parse(String date) {
        if (date != null) {
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
            for (String pattern : patterns) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                    format.setLenient(false);
                    return format.parse(date.trim()).getTime();
                } catch (ParseException ignored) {
                    // try the next pattern
                }
            }
        }
        return System.currentTimeMillis();
    }

    private static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Closes the dialog if it is open. */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
