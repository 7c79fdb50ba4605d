/*
 * Lets the user pick a send time on three wheels (date, hour and minute) and reports it in seconds
 * through OnSettingTimeListener when the dialog closes. The date wheel offers today and the next
 * two days. showWithTime seeds the shared calendar from the given timestamp, or from now plus one
 * minute when the timestamp is not more than a minute ahead. It then fills the wheels and lets
 * each wheel write its part back into calendar. The setting button accepts only a time at least
 * one minute after now. dismiss then reports the calendar, or 0 when not confirmed, and clears
 * calendar and the binding.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.DateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimingSendDialog extends Dialog{

    /**
     * Working selection shared by showWithTime, the wheel callbacks, onClick and dismiss; null
     * after dismiss.
     */
    private Calendar calendar = null;
    /**
     * Millisecond times parallel to the date wheel's labels, so label i maps to timestamps.get(i).
     */
    private List<Long> timestamps = null;

    /**
     * Set only by an accepted setting click and read by dismiss to choose between the picked time
     * and 0.
     */
    public boolean confirmed = false;

    private Unbinder binder;

    private int requestCode = 0;

    @BindView(R.id.dialog_timing_send_dv_time)
    public DateView dvDate;
    @BindView(R.id.dialog_timing_send_wv_hour)
    public DateView wvHour;
    @BindView(R.id.dialog_timing_send_wv_second)
    public DateView wvMinute;

    public TimingSendDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
    }

    /**
     * timestamp is in seconds; requestCode is echoed back to the listener unchanged.
     */
    public void showWithTime(long timestamp,int requestCode){
        this.show();
        if(binder == null){
            binder = ButterKnife.bind(this);
        }

        this.requestCode = requestCode;

        // Zero-padded so that the entry at index h reads as hour h (index 7 is "07"), which lets
        // hour and minute values double as wheel indexes.
        List<String> hours = new ArrayList<String>(24);
        for(int i=0;i<24;i++){
            if(i < 10)
                hours.add("0" + i);
            else
                hours.add("" + i);
        }

        List<String> minutes = new ArrayList<String>(60);
        for(int i=0;i<60;i++){
            if(i < 10)
                minutes.add("0" + i);
            else
                minutes.add("" + i);
        }

        // Whole minutes between the timestamp and now. With now at 600 s, a timestamp of 750 s
        // gives 12 - 10 = 2, so it is used as given. A timestamp of 0 gives a large negative value
        // and takes the else branch.
        long ct = timestamp / 60;
        ct = ct - Calendar.getInstance().getTimeInMillis()/1000/60;
        if(ct > 1){//在定时发送时间大于当前时间
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000);
        }else{
            if(calendar == null){
                calendar = Calendar.getInstance(Locale.CHINA);
            }
        }

        int index = 0;
        List<String> dates = new ArrayList<String>();
        timestamps = new ArrayList<Long>();
        Calendar tempCalendar = Calendar.getInstance();
        // Three labels of the form year年month月day日 starting today. Setting DAY_OF_MONTH one past
        // the month's end relies on the calendar's lenient rollover, so Jan 31 becomes Feb 1.
        dates.add(tempCalendar.get(Calendar.YEAR) + "年" + (tempCalendar.get(Calendar.MONTH) + 1) + "月" + tempCalendar.get(Calendar.DAY_OF_MONTH) + "日");
        timestamps.add(tempCalendar.getTimeInMillis());
        tempCalendar.set(Calendar.DAY_OF_MONTH,tempCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        dates.add(tempCalendar.get(Calendar.YEAR) + "年" + (tempCalendar.get(Calendar.MONTH) + 1) + "月" + tempCalendar.get(Calendar.DAY_OF_MONTH) + "日");
        timestamps.add(tempCalendar.getTimeInMillis());
        tempCalendar.set(Calendar.DAY_OF_MONTH,tempCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        dates.add(tempCalendar.get(Calendar.YEAR) + "年" + (tempCalendar.get(Calendar.MONTH) + 1) + "月" + tempCalendar.get(Calendar.DAY_OF_MONTH) + "日");
        timestamps.add(tempCalendar.getTimeInMillis());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The minute wheel wvMinute is bound to the id dialog_timing_send_wv_second.
        int minute = calendar.get(Calendar.MINUTE);

        tempCalendar.setTimeInMillis(timestamp * 1000);
        String date = tempCalendar.get(Calendar.YEAR) + "年" + (tempCalendar.get(Calendar.MONTH) + 1) + "月" + tempCalendar.get(Calendar.DAY_OF_MONTH) + "日";

        // Matches the timestamp's own date against the three labels; a date outside them, such as
        // the 1970 date of timestamp 0, falls back to today at index 0.
        index = dates.indexOf(date);

        if(index < 0)
            index = 0;

        long k = timestamp / 60;
        k = k - Calendar.getInstance().getTimeInMillis()/1000/60;
        // Nudges the default by one minute: 14:37 becomes 14:38 and 14:59 becomes 15:00, while
        // 23:59 is left unchanged because the hour cannot pass 23.
        if(k <= 1){//在定时发送时间则实在当前时间上加1min

            if(minute >= minutes.size() - 1){
                if(hour < hours.size() - 1){
                    hour = hour + 1;
                    minute = 0;
                }
            }else{
                minute = minute + 1;
            }
            calendar.set(Calendar.HOUR_OF_DAY,hour);
            calendar.set(Calendar.MINUTE,minute);
        }

        // Each wheel has an offset of 2, and its callback subtracts getOffset() from selectedIndex
        // to get the list index; for example, selectedIndex 5 on the hour wheel sets hour 3.
        dvDate.setOffset(2);
        dvDate.setItems(dates);
        dvDate.setSeletion(index);

        wvHour.setOffset(2);
        wvHour.setItems(hours);
        wvHour.setSeletion(hour);

        wvMinute.setOffset(2);
        wvMinute.setItems(minutes);
        wvMinute.setSeletion(minute);

        dvDate.setOnWheelViewListener(new DateView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The null checks skip updates that arrive after dismiss has cleared calendar or
                // unbind has cleared the wheel field.
                if(dvDate != null && calendar != null){
                    int idx = selectedIndex - dvDate.getOffset();
                    Calendar cl = Calendar.getInstance();
                    cl.setTimeInMillis(timestamps.get(idx));
                    // Copies only the date fields, keeping the hour and minute already chosen.
                    calendar.set(Calendar.YEAR,cl.get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH,cl.get(Calendar.MONTH));
                    calendar.set(Calendar.DAY_OF_MONTH,cl.get(Calendar.DAY_OF_MONTH));
                }
            }
        });

        wvHour.setOnWheelViewListener(new DateView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if(wvHour != null && calendar != null){
                    calendar.set(Calendar.HOUR_OF_DAY,selectedIndex - wvHour.getOffset());
                }
            }
        });

        wvMinute.setOnWheelViewListener(new DateView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if(wvMinute != null && calendar != null){
                    calendar.set(Calendar.MINUTE,selectedIndex - wvMinute.getOffset());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the listener sees the window already closed. cancel() also
        // ends up here, so the clear button reports 0 unless confirmed is set.
        if(settingListener != null){
            if(confirmed)
                settingListener.onSettingTime(calendar.getTimeInMillis() / 1000,requestCode);
            else
                settingListener.onSettingTime(0,requestCode);
        }
        settingListener = null;
        // Dropping calendar makes the next showWithTime build a fresh one.
        calendar = null;

        if(binder != null){
            binder.unbind();
            binder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timing_send);

        binder = ButterKnife.bind(this);

        // Docks the window to the bottom edge at full screen width.
        WindowManager.LayoutParams win = getWindow().getAttributes();
        win.gravity = Gravity.BOTTOM;
        win.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(win);
    }

    @OnClick({R.id.dialog_timing_send_tv_clear, R.id.dialog_timing_send_tv_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_timing_send_tv_clear:
                this.cancel();
                break;
            case R.id.dialog_timing_send_tv_setting:
                Calendar calendar = Calendar.getInstance();
                // Both times are cut to whole minutes before comparing, so seconds are ignored.
                // Picking 14:38 at 14:37:50 gives 1 and is accepted; picking 14:37 gives 0 and
                // shows the too-early toast.
                long ct = this.calendar.getTimeInMillis()/1000/60;
                long nt = calendar.getTimeInMillis()/1000/60;
                long k = ct - nt;
                if(k < 1){
                    Toast.makeText(getContext(), "不能小于当前时间的1分钟", Toast.LENGTH_SHORT).show();
                } else {
                    confirmed = true;
                    // cancel leads to dismiss, which sees confirmed and reports the picked time.
                    cancel();
                }
                break;
        }
    }

    private OnSettingTimeListener settingListener;

    public static interface OnSettingTimeListener{
        void onSettingTime(long timestamp,int requestCode);
    }

    /**
     * Must be set before the dialog closes to receive a result, and each dismiss clears it, so it
     * has to be set again for every showing.
     */
    public void setOnSettingTimeListener(OnSettingTimeListener listener){
        this.settingListener = listener;
    }
}
