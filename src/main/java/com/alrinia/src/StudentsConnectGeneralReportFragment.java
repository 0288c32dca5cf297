/*
 * Lets the user pick a student, a school and a from/to time for one report id, then opens the
 * generated report in a web view screen. initComponents sets both times and immediately calls
 * GetReportData, which fills the school and student spinners from a web call. GenerateReport
 * depends on that call having succeeded, since it indexes the lists loaded there by spinner
 * position. Each row's caption is what the spinner shows and its value is what gets sent; on
 * success the returned "record" value becomes the URL passed to IjoomerWebviewClient.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartFragment;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.custom.interfaces.CustomClickListner;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ReportsDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectGeneralReportFragment extends SmartFragment
{
	private IjoomerTextView txtBack;
	/**
	 * The select_* labels open their spinner when tapped and show the caption chosen there.
	 */
	private IjoomerTextView select_school;
	private IjoomerTextView select_student;
	private Spinner spinner_schools;
	private Spinner spinner_students;
	private IjoomerButton btnGenerate;
	private IjoomerTextView edtFrom;
	private IjoomerTextView edtTo;

	private IjoomerCaching caching;

	private ReportsDataProvider reportsDataProvider;
	// data
	private ArrayList<HashMap<String, String>> schools;
	/**
	 * Parsed rows from the last successful GetReportData call, each with "caption" and "value"
	 * keys; their order matches the spinner adapters. Null until that call succeeds.
	 */
	private ArrayList<HashMap<String, String>> students;

	private final String VALUE = "value";
	private final String CAPTION = "caption";

	/**
	 * Set only by the one-argument constructor; with the no-argument one this default is what both
	 * web calls receive.
	 */
	private String REPORT_ID = "";

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectGeneralReportFragment()
	{
	}

	public StudentsConnectGeneralReportFragment(String reportid)
	{
		REPORT_ID = reportid;
	}

	@Override
	public int setLayoutId()
	{

		return R.layout.students_connect_general_reports_view;
	}

	@Override
	public View setLayoutView()
	{

		return null;
	}

	@Override
	public void initComponents(View currentView)
	{
		caching = new IjoomerCaching(getActivity());
		reportsDataProvider = new ReportsDataProvider(getActivity());

		txtBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		select_school = (IjoomerTextView) currentView.findViewById(R.id.select_school);
		select_student = (IjoomerTextView) currentView.findViewById(R.id.select_student);
		spinner_schools = (Spinner) currentView.findViewById(R.id.schools_spinner);
		spinner_students = (Spinner) currentView.findViewById(R.id.students_spinner);
		edtFrom = (IjoomerTextView) currentView.findViewById(R.id.edtFromTime);
		// Both times start as getCurrentTime's result for the configured timeFormat, and
		// GenerateReport later sends the text exactly as shown.
		edtFrom.setText(getCurrentTime(IjoomerApplicationConfiguration.timeFormat));
		edtTo = (IjoomerTextView) currentView.findViewById(R.id.edtToTime);
		edtTo.setText(getCurrentTime(IjoomerApplicationConfiguration.timeFormat));
		btnGenerate = (IjoomerButton) currentView.findViewById(R.id.btnGenerate);

		// Loading starts as soon as the views are found; until it completes, neither spinner has
		// an adapter.
		GetReportData(REPORT_ID);

	}

	@Override
	public void prepareViews(View currentView)
	{

	}

	@Override
	public void setActionListeners(View currentView)
	{
		select_school.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// performClick opens the spinner's list, so tapping the label acts as tapping the
				// spinner.
				spinner_schools.performClick();

			}
		});
		select_student.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				spinner_students.performClick();

			}
		});

		edtFrom.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens a time picker seeded with the field's current text; the chosen value
				// replaces it.
				IjoomerUtilities.getTimeDialog(edtFrom.getText().toString(), new CustomClickListner()
				{

					@Override
					public void onClick(String value)
					{
						edtFrom.setText(value);

					}
				});
			}
		});

		edtTo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				IjoomerUtilities.getTimeDialog(edtTo.getText().toString(), new CustomClickListner()
				{

					@Override
					public void onClick(String value)
					{
						edtTo.setText(value);

					}
				});
			}
		});

		spinner_schools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3)
			{
				// Position 0 counts as no choice and clears the label; any other position copies
				// that row's caption.
				if (pos > 0)
					select_school.setText(spinner_schools.getSelectedItem().toString());
				else
					select_school.setText("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		spinner_students.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3)
			{
				if (pos > 0)
					select_student.setText(spinner_students.getSelectedItem().toString());
				else
					select_student.setText("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		btnGenerate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				boolean validationFlag = true;
				// Only a student is required (none while the list is not loaded); a school left at
				// position 0 still passes and sends that row's value.
				if (spinner_students.getSelectedItemPosition() <= 0)
				{

					validationFlag = false;

				}
				if (validationFlag)
				{
					GenerateReport(REPORT_ID);
				}
				else
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.general_report_title), 
							getString(R.string.plz_select_student), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral()
					{
						
						@Override
						public void NeutralMethod()
						{
							
						}
					});
					
				}

			}
		});

		txtBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Back closes the whole hosting activity, not only this fragment.
				getActivity().finish();
			}
		});

	}

	// GET REPORT DATA
	private void GetReportData(String report_id)
	{
		// The SeekBar comes from the loading dialog and mirrors the web call's progress.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		reportsDataProvider.getReportCoreData(report_id, new WebCallListener()
		{

			@Override
			public void onProgressUpdate(int progressCount)
			{
				proSeekBar.setProgress(progressCount);

			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData)
			{
				try
				{
					// Only a 200 response fills the spinners; any other code, or any exception
					// while parsing, is ignored and leaves the spinners unchanged.
					if (responseCode == 200)
					{
						((StudentsConnectMasterActivity) getActivity()).updateHeader(reportsDataProvider.getNotificationData());
						// Both lists come from the first record's "school" and "student" values,
						// parsed as JSON arrays.
						schools = caching.parseData(new JSONArray(records.get(0).get("school")));
						ArrayList<String> schools_list = new ArrayList<String>();
						for (int i = 0; i < schools.size(); i++)
						{
							// Captions are added in list order, so adapter position i shows row i
							// of schools, which keeps the position lookups in GenerateReport
							// aligned.
							schools_list.add(schools.get(i).get(CAPTION));
						}
						spinner_schools.setAdapter(IjoomerUtilities.getSpinnerAdapter(schools_list));
						students = caching.parseData(new JSONArray(records.get(0).get("student")));
						ArrayList<String> students_list = new ArrayList<String>();
						for (int i = 0; i < students.size(); i++)
						{
							students_list.add(students.get(i).get(CAPTION));
						}
						spinner_students.setAdapter(IjoomerUtilities.getSpinnerAdapter(students_list));

					}

				}
				catch (Exception e)
				{
				}

			}
		});

	}

	// Generate Report
	private void GenerateReport(String report_id)
	{
		// Reached only when a student past position 0 is chosen, which requires the student list
		// to be loaded before it is indexed below.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		// The selected spinner positions index the same lists that filled the adapters. Both times
		// are sent as shown, in timeFormat.
		reportsDataProvider.GenerateGeneralReport(report_id, students.get(spinner_students.getSelectedItemPosition()).get(VALUE), schools.get(
				spinner_schools.getSelectedItemPosition()).get(VALUE), edtFrom.getText().toString(), edtTo.getText().toString(), new WebCallListener()
		{

			@Override
			public void onProgressUpdate(int progressCount)
			{
				proSeekBar.setProgress(progressCount);

			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData)
			{
				// Responses other than 200 are dropped without any message to the user.
				if (responseCode == 200)
				{

					try
					{
						// Tab icon resource ids and a caption are passed to the web view screen as
						// a JSON string under IN_OBJ.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.reports_tab);
						jsonObject.put("tab_active", R.drawable.reports_tab_active);
						jsonObject.put("itemcaption", "Reports");
						Intent intent = new Intent(getActivity(), IjoomerWebviewClient.class);
						intent.putExtra("IN_OBJ", jsonObject.toString());
						// The first record's "record" value becomes the page URL; if building the
						// intent throws, the exception is swallowed and nothing opens.
						intent.putExtra("url", records.get(0).get("record"));
						intent.putExtra("title", getString(R.string.general_report_title));

						getActivity().startActivity(intent);
						
					}
					catch (Exception e)
					{
					}

				}

			}
		});
	}

}
