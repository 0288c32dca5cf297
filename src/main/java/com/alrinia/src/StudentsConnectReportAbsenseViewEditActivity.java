/*
 * Form for creating, viewing, editing or deleting one absence report. setLayoutId reads IN_OBJ and
 * REPORT_DETAILS, initComponents binds the views, and prepareViews fills them. Existing details
 * are shown read-only with Edit/Delete labels; a new report gets the current date-time in both
 * time fields. The button labels act as state: Edit unlocks the fields and turns into Save, Save
 * submits with the IN_OBJ "req", and Delete removes the report or otherwise just closes. After a
 * success dialog is confirmed the activity finishes, and the list screen reloads on resume.
 */
package com.alrinia.src;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.custom.interfaces.CustomDateClickListner;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ReportAbsenseDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectReportAbsenseViewEditActivity extends StudentsConnectMasterActivity {

	private ReportAbsenseDataProvider absenseDataProvider;

	private IjoomerEditText edtReportTitle;

	private IjoomerEditText edtReasonForLeave;

	private IjoomerTextView edtScheduledTime;
	
	private IjoomerTextView edtEndtime;

	private IjoomerTextView textback;

	private IjoomerButton btnSave;
	
	private IjoomerButton btnDelete;
	
	private JSONObject stud_info;
	
	/**
	 * Row map from the list screen, with keys "title", "reason", "fromTime", "toTime" and
	 * "leaveID". It is null when creating.
	 */
	private HashMap<String, String> REPORT_DETAILS;
	
	
	@Override
	public int setLayoutId() {
		
		// The extras are read before the layout is returned because prepareViews branches on
		// REPORT_DETAILS. A parse failure leaves both fields null.
		try {
			stud_info = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
			REPORT_DETAILS = (HashMap<String, String>) getIntent().getSerializableExtra("REPORT_DETAILS");
		} catch (Exception e) {
		}
		
		return R.layout.students_connect_add_report_absense_view;
	}

	@Override
	public void prepareViews() {
		
		// Uses the views bound in initComponents, so it relies on that having run first. A null or
		// empty map counts as a new report.
		if (REPORT_DETAILS != null && REPORT_DETAILS.size() > 0) 
		{
			edtReportTitle.setText(REPORT_DETAILS.get("title"));
			edtReasonForLeave.setText(REPORT_DETAILS.get("reason"));
			edtScheduledTime.setText(REPORT_DETAILS.get("fromTime"));
			edtEndtime.setText(REPORT_DETAILS.get("toTime"));
			// These labels are what the Save and Delete handlers compare against to choose their
			// action.
			btnSave.setText(getString(R.string.edit));
			btnDelete.setText(getString(R.string.delete));
			// Opens read-only; the first Save-button tap unlocks the fields.
			SetEditable(false);
		}else
		{
			// Both ends default to now, formatted by getCurrentDateTime.
			edtScheduledTime.setText(getCurrentDateTime());
			edtEndtime.setText(getCurrentDateTime());
		}		
	}

	@Override
	public void initComponents() {
		
		absenseDataProvider = new ReportAbsenseDataProvider(this);
		
		textback = (IjoomerTextView) findViewById(R.id.txtBack);

		edtReportTitle = (IjoomerEditText) findViewById(R.id.edtTitleleave);

		edtReasonForLeave = (IjoomerEditText) findViewById(R.id.edtReasonleave);

		edtScheduledTime = (IjoomerTextView) findViewById(R.id.edtScheduleTime);
		
		edtEndtime = (IjoomerTextView) findViewById(R.id.edtEndTime);

		btnSave = (IjoomerButton) findViewById(R.id.btnSave);

		btnDelete = (IjoomerButton) findViewById(R.id.btnDelete);
		
	}

	@Override
	public void setActionListeners() {
		edtScheduledTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is seeded with the field's current text, and only the returned
				// formatted string is kept; the Calendar is not used.
				IjoomerUtilities.getDateTimeDialog(edtScheduledTime.getText().toString(),
						new CustomDateClickListner() {
							@Override
							public void onClick(String value, Calendar calendar) {
								edtScheduledTime.setText(value);
							}
						});
			}
		});
		
		edtEndtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IjoomerUtilities.getDateTimeDialog(edtEndtime.getText().toString(),
						new CustomDateClickListner() {
							@Override
							public void onClick(String value, Calendar calendar) {
								edtEndtime.setText(value);
							}
						});
			}
		});

		textback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					// Case-insensitive label check. In view mode the first tap only switches to
					// Save and enables the fields; the next tap submits.
					if (btnSave.getText().toString().equalsIgnoreCase(getString(R.string.edit))) 
					{
						btnSave.setText(getString(R.string.save));
						SetEditable(true);
					}else if (stud_info.getString("req").equalsIgnoreCase("NEW")) 
					{
						// A new report is sent with leave id "0".
						SubmitLeave(stud_info.getString("stud_id"), stud_info.getString("req"),"0");
					}else 
					{
						SubmitLeave(stud_info.getString("stud_id"), stud_info.getString("req"),REPORT_DETAILS.get("leaveID"));
					}
				} catch (Exception e) {
				}
			}
		});
		
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The Delete label is set only when details exist. Otherwise the button keeps
					// its layout text and a tap just closes the screen.
					if (btnDelete.getText().toString().equalsIgnoreCase(getString(R.string.delete))) 
					{
						DeleteLeave(stud_info.getString("stud_id"), REPORT_DETAILS.get("leaveID"));
					}else 
						finish();
				} catch (Exception e) {
				}
				
			}
		});
	}
	
	/**
	 * Disabled views do not fire their click listeners, so this also blocks the two date pickers.
	 */
	private void SetEditable(boolean enabled) {
		edtReportTitle.setEnabled(enabled);
		edtReasonForLeave.setEnabled(enabled);
		edtScheduledTime.setEnabled(enabled);
		edtEndtime.setEnabled(enabled);
	}
	
	private void SubmitLeave(String stud_id,String req,String leave_id) {
		
		// Each submission creates its own loading dialog, which the progress callback updates.
		final SeekBar proSeekBar =IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_leave));
		
		HashMap<String, String> submitData = new HashMap<String, String>();
		
		// The server key is lowercase "leaveid", unlike the "leaveID" read from REPORT_DETAILS.
		submitData.put("leaveid", leave_id);	
		submitData.put("title", edtReportTitle.getText().toString());
		submitData.put("reason", edtReasonForLeave.getText().toString());
		submitData.put("fromTime", edtScheduledTime.getText().toString());
		submitData.put("toTime", edtEndtime.getText().toString());
		
		absenseDataProvider.submitLeave(stud_id, req, submitData, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data,
					Object response) {
				// 200 shows success and finishes when OK is pressed. 400 shows the server's
				// errorMessage. Any other code maps to the string resource "code"+responseCode.
				if (responseCode == 200) 
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.report_absense_title), getString(R.string.leave_posted_successfully), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						@Override
						public void NeutralMethod() {
							finish();
						}
					});
				}else if (responseCode == 400) 
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.report_absense_title), errorMessage, getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						@Override
						public void NeutralMethod() {
						}
					});
				}else 
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.report_absense_title), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

						@Override
						public void NeutralMethod() {
						}
					});
				}
			}
		});
	}
	
	/**
	 * Same request flow as SubmitLeave, but with no 400 branch; every non-200 code uses the
	 * "code"+responseCode resource.
	 */
	private void DeleteLeave(String stud_id, String leave_id)
	{
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_delete_leave));
		
		absenseDataProvider.deleteLeave(stud_id, leave_id, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data,
					Object response) {
				if (responseCode == 200) 
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.report_absense_title), getString(R.string.leave_removed_successfully), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						@Override
						public void NeutralMethod() {
							finish();
						}
					});
				}else 
				{
					IjoomerUtilities.getCustomOkDialog(getString(R.string.report_absense_title), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

						@Override
						public void NeutralMethod() {
						}
					});
				}
			}
		});
	}

}
