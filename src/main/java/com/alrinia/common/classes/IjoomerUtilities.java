/*
 * Static helpers that build dialogs and pickers over whichever activity SmartApplication reports
 * as current, so they take no Context but must be called while an activity is in front. The custom
 * dialogs share one titleless, non-cancelable base. The loading dialog hands back its SeekBar, and
 * the caller closes it by driving progress to the end. The picker helpers start from a moment
 * parsed from the caller's text, or from now, and give back the picked value formatted in the same
 * pattern. getLoginParams packs the stored credentials into a JSON object.
 */
package com.alrinia.common.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.smart.framework.AlertMagnatic;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartApplication;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.custom.interfaces.CustomClickListner;
import com.alrinia.custom.interfaces.CustomDateClickListner;
import com.alrinia.dubaitaxi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Dialogs and helpers shown over the activity in front.
 */
public class IjoomerUtilities {

	private static Activity getActivity() {
		// Read at each call, so a dialog attaches to the activity in front at that moment, not to
		// the one that started a web call.
		return SmartApplication.REF_SMART_APPLICATION.getCurrentActivity();
	}

	private static Dialog getDialog(int layoutId) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		// Not cancelable: Back and touches outside do nothing, so only the dialog's own button
		// closes it, or full progress in the case of the loading dialog.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Shows a loading dialog; it closes itself when its progress reaches 100.
	 */
	public static SeekBar getLoadingDialog(String message) {
		final Dialog dialog = getDialog(R.layout.ijoomer_loading_dialog);
		((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
		SeekBar progress = (SeekBar) dialog.findViewById(R.id.skProgress);
		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// The isShowing check keeps further updates at the maximum from dismissing a
				// dialog that is already closed.
				if (value >= seekBar.getMax() && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		dialog.show();
		return progress;
	}

	public static void getCustomOkDialog(String title, String message, String buttonText, int layoutId, final CustomAlertNeutral target) {
		final Dialog dialog = getDialog(layoutId);
		((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
		((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
		TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
		btnOk.setText(buttonText);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback always finds
				// it closed.
				dialog.dismiss();
				target.NeutralMethod();
			}
		});
		dialog.show();
	}

	/**
	 * The day's calendar items, as the caller's message under the calendar's caption.
	 */
	public static void getCustomCalendarDialog(ArrayList<HashMap<String, String>> items, String message, String buttonText, int layoutId, CustomAlertNeutral target) {
		getCustomOkDialog(getActivity().getString(R.string.calendar), message, buttonText, layoutId, target);
	}

	public static void getConfirmDialog(String title, String message, String positiveText, String negativeText, boolean cancelable, final AlertMagnatic target) {
		// AlertDialog dismisses itself after either button, so the target does not need to close
		// it.
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						target.PositiveMethod(dialog, id);
					}
				}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						target.NegativeMethod(dialog, id);
					}
				}).show();
	}

	/**
	 * The moment the text gives in that format, or now.
	 */
	private static Calendar parse(String format, String current) {
		Calendar calendar = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so fields out of range roll over; null or
			// unparsable text throws here and leaves the calendar at now.
			calendar.setTime(new SimpleDateFormat(format).parse(current));
		} catch (Exception e) {
		}
		return calendar;
	}

	public static void getDateDialog(String current, boolean b, final CustomClickListner target) {
		final Calendar calendar = parse(IjoomerApplicationConfiguration.dateFormat, current);
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months count from 0, as Calendar's do, so they pass straight through;
				// the parsed time of day stays but is not printed by the date format.
				calendar.set(year, month, day);
				target.onClick(new SimpleDateFormat(IjoomerApplicationConfiguration.dateFormat).format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static void getDateTimeDialog(String current, CustomDateClickListner target) {
		// The same flow as below, using the app's dateTimeFormat.
		getDateTimeDialog(IjoomerApplicationConfiguration.dateTimeFormat, current, target);
	}

	/**
	 * A date, then a time; gives the text in the format and the moment.
	 */
	public static void getDateTimeDialog(final String format, String current, final CustomDateClickListner target) {
		final Calendar calendar = parse(format, current);
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				// The time picker opens only after a date is set, so cancelling the date picker
				// ends the flow with no callback.
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds are zeroed because the picker has none; the true passed below
						// selects the 24-hour layout.
						calendar.set(Calendar.SECOND, 0);
						target.onClick(new SimpleDateFormat(format).format(calendar.getTime()), calendar);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static void getTimeDialog(String current, final CustomClickListner target) {
		// Parsing with a time-only pattern fills in a fixed default date, which the time format
		// never prints.
		final Calendar calendar = parse(IjoomerApplicationConfiguration.timeFormat, current);
		new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				target.onClick(new SimpleDateFormat(IjoomerApplicationConfiguration.timeFormat).format(calendar.getTime()));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	public static SpinnerAdapter getSpinnerAdapter(ArrayList<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
		// The closed spinner uses the single-line item layout, and the opened list uses the
		// dropdown one.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * The stored user name and password, sent by the automatic sign-in.
	 */
	public static Object getLoginParams() {
		JSONObject params = new JSONObject();
		try {
			// Missing values read as empty strings, so the object always carries both keys.
			params.put("userName", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("userName", ""));
			params.put("password", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("password", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
