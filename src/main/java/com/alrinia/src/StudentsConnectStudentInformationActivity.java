/*
 * Creates, edits and deletes one student and adds subjects to the student's schedule. setLayoutId
 * parses the IN_OBJ extra into stud_info and sets STUDID only for an existing student, and every
 * later step tells the two modes apart by whether STUDID is empty. initComponents builds one
 * caption and text box per entry of FIELDS and keeps each box in inputs under its field name,
 * which getStudentInformation fills and saveStudent reads. The teacher for a new subject comes
 * back from StudentsConnectTeachersListActivity through onActivityResult into teacherId, and each
 * added subject reloads the student so studentData, which showSchedule turns into rows, stays
 * current.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.custom.interfaces.CustomClickListner;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.StudentsManagementDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One student's information. IN_TYPE "new" shows an empty form that creates the student;
 * "exists" loads the student STUD_ID names, saves or deletes it, and adds subjects to its
 * schedule, which opens as a table in StudentsConnectReportsViewActivity.
 */
public class StudentsConnectStudentInformationActivity extends StudentsConnectMasterActivity {

	/**
	 * Request code of the teacher picker; onActivityResult takes the picked teacher only from a
	 * result with this code.
	 */
	private static final int PICK_TEACHER = 1;

	/**
	 * The form's fields, as the server names them, and their captions. All but the alias are
	 * required.
	 */
	private final String[] FIELDS = { "name", "alias", "badgeNo", "grade", "school" };
	/**
	 * Parallel to FIELDS: the caption at index i names the field at index i, so both arrays must
	 * keep the same length and order.
	 */
	private final int[] FIELD_CAPTIONS = { R.string.student_name, R.string.student_alias, R.string.student_badge_no, R.string.grade, R.string.school };

	private StudentsManagementDataProvider managementDataProvider;
	private IjoomerTextView textBack, txtTitle, txtSchedule, edtStartTime, edtEndTime;
	private LinearLayout lnrForm, lnrSchedule;
	private IjoomerButton btnSave, btnDelete, btnAddSubject;
	private IjoomerEditText edtSubject, edtTeacher;
	/**
	 * Keyed by the names in FIELDS, which are also the server's field names; value() expects one
	 * of these keys.
	 */
	private HashMap<String, IjoomerEditText> inputs = new HashMap<String, IjoomerEditText>();
	private JSONObject stud_info;
	/**
	 * Empty means a new student: saveStudent then creates, and prepareViews neither shows the
	 * delete button and schedule section nor loads any data.
	 */
	private String STUDID = "";
	/**
	 * Holds the id the picker returned with the name now in edtTeacher; saveSubject sends it as
	 * the subject's teacher.
	 */
	private String teacherId = "";
	/**
	 * The first row of the last successful load; it stays null until then, which makes
	 * showSchedule return without doing anything.
	 */
	private HashMap<String, String> studentData;

	@Override
	public int setLayoutId() {
		// A missing IN_OBJ leaves an empty object, which opens the screen as "new".
		try {
			stud_info = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
		} catch (Exception e) {
			stud_info = new JSONObject();
		}
		// An IN_TYPE other than "exists", or none at all, leaves STUDID empty, and the screen
		// creates a new student.
		if (stud_info.optString("IN_TYPE").equals("exists")) {
			STUDID = stud_info.optString("STUD_ID");
		}
		return R.layout.students_connect_create_student_form;
	}

	@Override
	public void initComponents() {
		managementDataProvider = new StudentsManagementDataProvider(this);
		textBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtTitle = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		lnrForm = (LinearLayout) findViewById(R.id.lnr_form);
		btnSave = (IjoomerButton) findViewById(R.id.btnSave);
		btnDelete = (IjoomerButton) findViewById(R.id.btnDelete);
		lnrSchedule = (LinearLayout) findViewById(R.id.lnrEdit);
		txtSchedule = (IjoomerTextView) findViewById(R.id.txtSubject);
		edtSubject = (IjoomerEditText) findViewById(R.id.editSubject);
		edtTeacher = (IjoomerEditText) findViewById(R.id.editAddFriend);
		edtStartTime = (IjoomerTextView) findViewById(R.id.edtScheduleTime);
		edtEndTime = (IjoomerTextView) findViewById(R.id.edtEndTime);
		btnAddSubject = (IjoomerButton) findViewById(R.id.btn_submit);

		// A caption and a text box per field, in FIELDS order.
		for (int i = 0; i < FIELDS.length; i++) {
			IjoomerTextView caption = new IjoomerTextView(this);
			caption.setText(getString(FIELD_CAPTIONS[i]));
			lnrForm.addView(caption);
			IjoomerEditText input = new IjoomerEditText(this);
			lnrForm.addView(input);
			inputs.put(FIELDS[i], input);
		}
	}

	@Override
	public void prepareViews() {
		// The title falls back to the student_info string when IN_OBJ has no caption; for an
		// existing student the loaded name replaces it.
		txtTitle.setText(stud_info.optString("caption", getString(R.string.student_info)));
		if (STUDID.length() > 0) {
			btnDelete.setVisibility(View.VISIBLE);
			lnrSchedule.setVisibility(View.VISIBLE);
			getStudentInformation();
		}
	}

	@Override
	public void setActionListeners() {
		textBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveStudent();
			}
		});

		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteStudent();
			}
		});

		// The teacher is picked from the student's teachers; the picker returns the name and id.
		edtTeacher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("studentID", STUDID);
					Intent intent = new Intent(StudentsConnectStudentInformationActivity.this, StudentsConnectTeachersListActivity.class);
					intent.putExtra("IN_OBJ", jsonObject.toString());
					startActivityForResult(intent, PICK_TEACHER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		edtStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts from the time already shown, and the value chosen in it
				// replaces the text; the end time works the same way.
				IjoomerUtilities.getTimeDialog(edtStartTime.getText().toString(), new CustomClickListner() {
					@Override
					public void onClick(String value) {
						edtStartTime.setText(value);
					}
				});
			}
		});

		edtEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IjoomerUtilities.getTimeDialog(edtEndTime.getText().toString(), new CustomClickListner() {
					@Override
					public void onClick(String value) {
						edtEndTime.setText(value);
					}
				});
			}
		});

		btnAddSubject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSubject();
			}
		});

		txtSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSchedule();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one returned without data, leaves the teacher name and teacherId as
		// they were.
		if (requestCode == PICK_TEACHER && resultCode == RESULT_OK && data != null) {
			edtTeacher.setText(data.getStringExtra("selectedFriend"));
			teacherId = data.getStringExtra("selectedFriendIds");
		}
	}

	/**
	 * Marks each empty text as required; true when none is empty.
	 */
	private boolean isFilled(TextView... views) {
		// Every view is checked without stopping at the first empty one, so all empty inputs show
		// their error at once; e.g. with name and school empty, both get the error and the result
		// is false.
		boolean filled = true;
		for (TextView view : views) {
			if (view.getText().toString().trim().length() == 0) {
				view.setError(getString(R.string.validation_value_required));
				filled = false;
			}
		}
		return filled;
	}

	private String value(String field) {
		// Returns the trimmed text of the box for a FIELDS name; the name must be a key of inputs.
		return inputs.get(field).getText().toString().trim();
	}

	private void getStudentInformation() {
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_student_information));

		managementDataProvider.getStudentInformation(STUDID, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				if (responseCode == 200) {
					// Only the first row is read, and each FIELDS name is also the key of its
					// value in that row. The whole row is kept in studentData for showSchedule.
					studentData = data.get(0);
					for (String field : FIELDS) {
						inputs.get(field).setText(studentData.get(field));
					}
					txtTitle.setText(studentData.get("name"));
				} else {
					showMessage(getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), false);
				}
			}
		});
	}

	private void saveStudent() {
		if (!isFilled(inputs.get("name"), inputs.get("badgeNo"), inputs.get("grade"), inputs.get("school"))) {
			return;
		}
		// The loading text follows the mode, updating for a non-empty STUDID and registering for
		// an empty one; the server call gets the same STUDID.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(STUDID.length() > 0 ? R.string.dialog_loading_updating_student_info
				: R.string.dialog_loading_register_newstudent));

		managementDataProvider.saveStudent(STUDID, value("name"), value("alias"), value("badgeNo"), value("grade"), value("school"), new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				// A new student closes the screen after OK; an existing one stays open.
				if (responseCode == 200) {
					// Setting the reload flag on success lets the screen this one came from load
					// its list again.
					IjoomerApplicationConfiguration.setReloadRequired(true);
					if (STUDID.length() > 0) {
						// The title takes the name as now typed, which matches what was just
						// saved.
						txtTitle.setText(value("name"));
						showMessage(getString(R.string.profile_updated_successfully), false);
					} else {
						showMessage(getString(R.string.student_created_successfully), true);
					}
				} else if (responseCode == 400) {
					// A 400 response carries its own text in errorMessage, shown as it is; any
					// other failing code is looked up as the string resource "code" plus the code.
					showMessage(errorMessage, false);
				} else {
					showMessage(getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), false);
				}
			}
		});
	}

	private void deleteStudent() {
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_delete_student));

		managementDataProvider.deleteStudent(STUDID, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				if (responseCode == 200) {
					IjoomerApplicationConfiguration.setReloadRequired(true);
					// Passing true closes the screen when OK is tapped, since the student no
					// longer exists.
					showMessage(getString(R.string.student_deleted_successfully), true);
				} else {
					showMessage(getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), false);
				}
			}
		});
	}

	private void saveSubject() {
		// All four schedule inputs are required, and the teacher box is filled by the picker. The
		// subject text is sent trimmed, and the times are sent as the dialogs set them.
		if (!isFilled(edtSubject, edtTeacher, edtStartTime, edtEndTime)) {
			return;
		}
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_updating_student_info));

		managementDataProvider.saveSubject(STUDID, edtSubject.getText().toString().trim(), teacherId, edtStartTime.getText().toString(),
				edtEndTime.getText().toString(), new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {
						proSeekBar.setProgress(progressCount);
					}

					@Override
					public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
						// The added subject clears the inputs, and the schedule is read again.
						if (responseCode == 200) {
							edtSubject.setText("");
							edtTeacher.setText("");
							edtStartTime.setText("");
							edtEndTime.setText("");
							teacherId = "";
							// Reloading the student refreshes studentData, so the next
							// showSchedule includes the new subject.
							getStudentInformation();
						} else if (responseCode == 400) {
							showMessage(errorMessage, false);
						} else {
							showMessage(getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), false);
						}
					}
				});
	}

	/**
	 * Row 0 holds the column titles, then one row per subject.
	 */
	private void showSchedule() {
		// Before the first load has succeeded, a tap on the schedule does nothing.
		if (studentData == null) {
			return;
		}
		ArrayList<HashMap<String, String>> report = new ArrayList<HashMap<String, String>>();
		report.add(scheduleRow(getString(R.string.student_name), getString(R.string.grade), getString(R.string.select_teacher), getString(R.string.subject),
				getString(R.string.starts), getString(R.string.ends)));
		try {
			// subjects is a JSON array string inside the row. Any error while parsing it or
			// reading its entries is logged, and the report still opens with the rows built before
			// the error, at least the title row.
			JSONArray subjects = new JSONArray(studentData.get("subjects"));
			for (int i = 0; i < subjects.length(); i++) {
				JSONObject subject = subjects.getJSONObject(i);
				// Every row repeats the student's name, and the teacher column is filled from
				// teacherName.
				report.add(scheduleRow(studentData.get("name"), subject.optString("grade"), subject.optString("teacherName"), subject.optString("name"),
						subject.optString("startTime"), subject.optString("endTime")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, StudentsConnectReportsViewActivity.class);
		// An ArrayList of HashMaps is serializable, so the whole report travels as one extra under
		// "report".
		intent.putExtra("report", report);
		startActivity(intent);
	}

	/**
	 * Builds one report row under six fixed keys; the title row and the subject rows both go
	 * through here, so every row has the same keys.
	 */
	private HashMap<String, String> scheduleRow(String student, String grade, String teacher, String subject, String start, String end) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("STUDENT_NAME", student);
		row.put("SUBJECT_GRADE", grade);
		row.put("TEACHER_USER_ID", teacher);
		row.put("SUBJECT_NAME", subject);
		row.put("START_TIME", start);
		row.put("END_TIME", end);
		return row;
	}

	private void showMessage(String message, final boolean finishOnOk) {
		IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_student_management), message, getString(R.string.ok), R.layout.ijoomer_ok_dialog,
				new CustomAlertNeutral() {
					@Override
					public void NeutralMethod() {
						// Only a created or deleted student closes the screen on OK; errors and
						// updates leave the form open for another try.
						if (finishOnOk) {
							finish();
						}
					}
				});
	}
}
