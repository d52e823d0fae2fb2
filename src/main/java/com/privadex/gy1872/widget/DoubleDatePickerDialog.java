/*
 * Alert dialog wrapping one DatePicker, with its day field optionally hidden so that only a year
 * and month are chosen. The OK button hands the picker's values to the callback, and cancel just
 * closes the dialog.
 */
package com.privadex.gy1872.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.privadex.gy1872.R;

/**
 * 日期选择对话框，isDayVisible 为 false 时只选年月
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	private DatePicker datePicker;
	private OnDateSetListener callBack;

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		this.callBack = callBack;
		View view = LayoutInflater.from(context).inflate(R.layout.widget_date_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.widget_date_picker);
		// monthOfYear is zero-based, as DatePicker expects, so January is 0.
		datePicker.init(year, monthOfYear, dayOfMonth, null);
		if (!isDayVisible) {
			// Looks up the platform's internal id for the day spinner; when the picker has no such
			// view, the day stays visible.
			View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
		setView(view);
		setTitle(isDayVisible ? "选择日期" : "选择月份");
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			// Clearing focus commits a value still being typed into a spinner before it is read.
			datePicker.clearFocus();
			callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
	}
}
