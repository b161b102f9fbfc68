/*
 * Dialog for choosing a ride time within seven days of a given moment. Three number pickers hold a
 * day offset, an hour and a minute. The constructor fills them from the start time it is given.
 * When OK is pressed, getDate combines the start time with the chosen values and passes the
 * result, in milliseconds, to the listener, if one was set. Cancel only closes the dialog.
 */
package com.alrivel.carapp.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.belsario.car.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择用车日期和时间的对话框，确定后以毫秒回调
 */
public class DateTimePickerDialog extends AlertDialog {

	/** 可选的天数(从今天起) */
	private static final int DAYS = 7;

	/**
	 * np_date's value is a day offset (0 to DAYS-1) from mDate, not a day of the month; its labels
	 * alone show the actual dates.
	 */
	private NumberPicker np_date, np_hour, np_minute;
	/**
	 * The start moment; it is never changed after the constructor, so each getDate call begins
	 * from the same base.
	 */
	private Calendar mDate;
	private OnDateTimeSetListener mListener;

	public DateTimePickerDialog(Context context, long date) {
		super(context);
		mDate = Calendar.getInstance();
		mDate.setTimeInMillis(date);
		View view = LayoutInflater.from(context).inflate(R.layout.datedialog, null);
		np_date = (NumberPicker) view.findViewById(R.id.np_date);
		np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
		np_minute = (NumberPicker) view.findViewById(R.id.np_minute);

		// 日期显示为 月-日，值为距今天的天数
		String[] days = new String[DAYS];
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		// A clone is stepped forward so the labels can advance day by day without moving mDate
		// itself.
		Calendar day = (Calendar) mDate.clone();
		for (int i = 0; i < DAYS; i++) {
			days[i] = df.format(day.getTime());
			// Calendar.add carries across month and year ends, so the last day of a month is
			// followed by the 1st of the next.
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		np_date.setMinValue(0);
		np_date.setMaxValue(DAYS - 1);
		// The displayed labels map index to text. With DAYS = 7 there must be exactly seven
		// labels, for offsets 0 to 6.
		np_date.setDisplayedValues(days);
		np_date.setValue(0);
		np_hour.setMinValue(0);
		np_hour.setMaxValue(23);
		// The hour and minute pickers start at the given time's hour and minute, so opening and
		// confirming without changes returns that time with seconds set to zero.
		np_hour.setValue(mDate.get(Calendar.HOUR_OF_DAY));
		np_minute.setMinValue(0);
		np_minute.setMaxValue(59);
		np_minute.setValue(mDate.get(Calendar.MINUTE));

		setTitle("选择用车时间");
		setView(view);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mListener != null) {
					// Without a listener, pressing OK just dismisses the dialog and the chosen
					// time is lost.
					mListener.OnDateTimeSet(DateTimePickerDialog.this, getDate());
				}
			}
		});
		// A null listener makes Cancel simply dismiss the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	// 选中的日期时间(毫秒)
	private long getDate() {
		// Example: if mDate is 14:30 today and the pickers show offset 2, hour 9 and minute 5, the
		// result is 09:05:00.000 two days from today. The hour and minute replace mDate's own
		// values instead of being added to them.
		Calendar c = (Calendar) mDate.clone();
		c.add(Calendar.DAY_OF_MONTH, np_date.getValue());
		c.set(Calendar.HOUR_OF_DAY, np_hour.getValue());
		c.set(Calendar.MINUTE, np_minute.getValue());
		// Seconds and milliseconds are zeroed so the result falls exactly on the chosen minute.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mListener = listener;
	}

	/**
	 * 日期时间选定后的回调
	 */
	public static interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
