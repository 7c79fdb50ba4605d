/*
 * Lets the user pick a start date and an end date through a DateRangePicker, and hands them as
 * yyyy-MM-dd strings to a ConfirmListener once they pass validation. onCreate binds the views,
 * builds the date format and configures the picker. The picker's callback writes each chosen date
 * both to the stored string and to the matching label. showWithRange seeds both dates and labels,
 * and Confirm checks that the start is not after the end and that both lie in the same calendar
 * month.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.util.DateUtils;
import app.main.core.ui.widget.picker.DateRangePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomTimeDialog extends Dialog {

  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.tv_start_time)
  public TextView tvStartTime;
  @BindView(R.id.tv_end_time)
  public TextView tvEndTime;
  @BindView(R.id.tv_cancel)
  public TextView tvCancel;
  @BindView(R.id.tv_confirm)
  public TextView tvConfirm;

  private ConfirmListener confirmListener;
  private CancelListener cancelListener;
  private Unbinder unbinder;
  private String startDate;
  private String endDate;
  private String today;
  private DateRangePicker picker;
  private SimpleDateFormat dateFormat;

  public CustomTimeDialog(@NonNull Context context) {
    super(context, R.style.Loading_Dialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back presses and outside touches do not close it; Cancel only notifies the CancelListener,
    // and the dialog does not dismiss itself here.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_custom_time);
    unbinder = ButterKnife.bind(this);
    tvTitle.setText("自定义时间设置");
    // The format is created before initPicker, which uses it for today's string; validateRange
    // reuses it later.
    dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    initPicker();
  }

  private void initPicker() {
    Calendar instance = Calendar.getInstance();
    today = dateFormat.format(instance.getTime());
    // The end date defaults to today; the start date stays null until showWithRange or the picker
    // sets it.
    endDate = today;
    long minTimestamp = DateUtils.parseDate("2017-01-01", false);
    // The picker's latest selectable day is today, as parsed when the dialog was created.
    long maxTimestamp = DateUtils.parseDate(today, false);

    picker = new DateRangePicker(getContext(), new DateRangePicker.DateRangeListener() {
      @Override
      public void onDateSelected(long timestamp, int position) {
        // 1 为起始日期，其余为截止日期
        if (position == 1) {
          startDate = DateUtils.formatDate(timestamp, false);
          tvStartTime.setText(DateUtils.formatDisplayDate(timestamp));
        } else {
          endDate = DateUtils.formatDate(timestamp, false);
          tvEndTime.setText(DateUtils.formatDisplayDate(timestamp));
        }
      }
    }, minTimestamp, maxTimestamp);
    picker.setCancelable(false);
    picker.setShowPreciseTime(false);
    picker.setScrollLoop(false);
    picker.setShowAnim(false);
  }

  /**
   * Rejects a start after the end, or dates in different calendar months, with a toast. A null
   * start, or a string that fails to parse, takes the empty-date branch. For example, the 28th of
   * one month and the 3rd of the next fail the month check even though they are only days apart.
   */
  public boolean validateRange(String startDate, String endDate) {
    Date date1 = null, date2 = null;
    try {
      date1 = startDate == null ? null : dateFormat.parse(startDate);
      date2 = dateFormat.parse(endDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    if (date1 != null && date2 != null) {
      if (date1.getTime() > date2.getTime()) {
        Toast.makeText(getContext(), "起始日期不能大于截止日期，请更改起始日期或截止日期", Toast.LENGTH_SHORT).show();
        return false;
      } else if (monthKey(date1) != monthKey(date2)) {
        Toast.makeText(getContext(), "查询跨度不能超过一个月，请更改起始日期或截止日期", Toast.LENGTH_SHORT).show();
        return false;
      } else {
        return true;
      }
    } else {
      Toast.makeText(getContext(), "时间不能为空", Toast.LENGTH_SHORT).show();
      return false;
    }
  }

  /**
   * Calendar months are zero-based, so the fourth month of year Y gives Y*100+3; equal keys mean
   * the same year and month.
   */
  public int monthKey(Date dt) {
    Calendar c = Calendar.getInstance();
    c.setTime(dt);
    return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH);
  }

  public void showWithRange(String startDate, String endDate) {
    // show runs first because the first show triggers onCreate, which binds the tvStartTime and
    // tvEndTime used just below.
    show();
    this.startDate = startDate;
    this.endDate = endDate;
    tvStartTime.setText(DateUtils.formatDisplayDate(DateUtils.parseDate(startDate, false)));
    tvEndTime.setText(DateUtils.formatDisplayDate(DateUtils.parseDate(endDate, false)));
  }

  @OnClick({
      R.id.rl_start_time,
      R.id.rl_end_time,
      R.id.tv_cancel,
      R.id.tv_confirm
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_start_time:
        // Position 1 marks the start date in the picker callback; any other value, here 2, updates
        // the end date.
        picker.show(startDate, 1);
        break;
      case R.id.rl_end_time:
        picker.show(endDate, 2);
        break;
      case R.id.tv_cancel:
        //取消
        if (null != cancelListener) {
          cancelListener.onCancel();
        }
        break;
      case R.id.tv_confirm:
        // The confirm listener gets the dates only after they pass validation; the dialog is not
        // dismissed here, so the listener decides what happens next.
        if (validateRange(startDate, endDate)) {
          if (null != confirmListener) {
          confirmListener.onConfirm(startDate, endDate);
        }
        }
        break;
      default:
        break;
    }
  }

  public void setOnCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setOnConfirmListener(ConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  public interface CancelListener {
    void onCancel();
  }

  public interface ConfirmListener {
    void onConfirm(String startDate, String endDate);
  }
}
