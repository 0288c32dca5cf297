/*
 * Tests of the student information screen that opens from the parent admin's student list,
 * covering existing students, new students and the teachers picker. openStudent taps a list row
 * and waits until the name box is filled. field() reads a form box by position: captions and boxes
 * alternate inside lnr_form. The tests edit, save and delete a student; add a subject with a
 * picked teacher and find it in the schedule; return a preselected teacher whose row lies off
 * screen; and keep a new student with empty required fields from being sent.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectStudentInformationActivityTest extends ParentAdminTestCase {

	/** Opens the student of the given row of the student management list, with its information loaded. */
	private StudentsConnectStudentInformationActivity openStudent(StudentsConnectAdminActivity admin, int row) throws Exception {
		tapRow(admin, row);
		final StudentsConnectStudentInformationActivity info = next(admin, StudentsConnectStudentInformationActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The name box stays empty until the student's information has arrived, so its
				// text length is used as the sign that loading has finished.
				return field(info, 0).getText().length() > 0;
			}
		});
		return info;
	}

	/** The text box of the form's field i (name, alias, badge no, grade, school). */
	private EditText field(Activity info, int i) {
		// Each caption sits just before its box, so field i is child 2i+1: i = 0 gives child 1
		// (name) and i = 4 gives child 9 (school).
		return (EditText) ((LinearLayout) info.findViewById(R.id.lnr_form)).getChildAt(2 * i + 1);
	}

	@Test
	public void existingStudentIsShownEditedSavedAndDeleted() throws Exception {
		StudentsConnectAdminActivity admin = openAdminRow(0);
		StudentsConnectStudentInformationActivity info = openStudent(admin, 0);
		assertEquals("Sara Carter", ((TextView) info.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		assertEquals("B-1001", field(info, 2).getText().toString());
		assertEquals("Green Valley School", field(info, 4).getText().toString());

		field(info, 0).setText("Sara Jane Carter");
		info.findViewById(R.id.btnSave).performClick();
		click(dialogWith(info.getString(R.string.profile_updated_successfully)), R.id.btnOk);
		// Saving keeps the screen open, while the delete below finishes it.
		assertFalse(info.isFinishing());

		info.findViewById(R.id.btnDelete).performClick();
		click(dialogWith(info.getString(R.string.student_deleted_successfully)), R.id.btnOk);
		assertTrue(info.isFinishing());

		returnTo(admin, 1);
		// Once the list has been read again, the deleted Sara Carter is gone and Adam Carter has
		// moved up to the first row.
		assertEquals("Adam Carter", rowText(admin, 0));
	}

	@Test
	public void subjectAddedWithPickedTeacherShowsInTheSchedule() throws Exception {
		final StudentsConnectStudentInformationActivity info = openStudent(openAdminRow(0), 0);
		((EditText) info.findViewById(R.id.editSubject)).setText("Music");
		// Tapping the teacher box starts the teachers list for a result, and its IN_OBJ extra
		// carries the student as JSON with studentID 101.
		info.findViewById(R.id.editAddFriend).performClick();
		Intent pick = shadowOf(info).peekNextStartedActivityForResult().intent;
		assertEquals("101", new JSONObject(pick.getStringExtra("IN_OBJ")).getString("studentID"));
		final StudentsConnectTeachersListActivity teachers = next(info, StudentsConnectTeachersListActivity.class);
		final ListView list = (ListView) teachers.findViewById(R.id.lstFriend);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// the footer alone is there before the rows
				return list.getCount() > list.getFooterViewsCount();
			}
		});
		// Row position 1 of the adapter is the teacher Ms. Jones.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Ms. Jones", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
		row.findViewById(R.id.chkSelectFriend).performClick();
		teachers.findViewById(R.id.btnDone).performClick();
		assertTrue(teachers.isFinishing());
		// Robolectric does not hand results back by itself, so the teachers list's result code and
		// intent are delivered to info together with the original request intent.
		shadowOf(info).receiveResult(pick, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());
		assertEquals("Ms. Jones", ((EditText) info.findViewById(R.id.editAddFriend)).getText().toString());

		// The lesson runs from 11:00 to 12:00.
		pickTime(info, R.id.edtScheduleTime, 11, 0);
		pickTime(info, R.id.edtEndTime, 12, 0);
		info.findViewById(R.id.btn_submit).performClick();
		// The form counts as saved once the subject box has been cleared and the latest dialog is
		// no longer showing.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// saved, and the schedule read again
				return ((TextView) info.findViewById(R.id.editSubject)).getText().length() == 0 && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		info.findViewById(R.id.txtSubject).performClick();
		StudentsConnectReportsViewActivity schedule = next(info, StudentsConnectReportsViewActivity.class);
		LinearLayout table = (LinearLayout) ((LinearLayout) schedule.findViewById(R.id.report_table)).getChildAt(0);
		// The schedule has four rows. Rows 0 and 3 carry a bitmap background in column 2, row 0
		// shows the select-teacher placeholder, and the new Music lesson with Ms. Jones is row 3.
		assertEquals(4, table.getChildCount());
		assertTrue(((LinearLayout) table.getChildAt(0)).getChildAt(2).getBackground() instanceof BitmapDrawable);
		assertTrue(((LinearLayout) table.getChildAt(3)).getChildAt(2).getBackground() instanceof BitmapDrawable);
		assertEquals(info.getString(R.string.select_teacher), cell(table, 0, 2));
		assertEquals("Music", cell(table, 3, 3));
		assertEquals("Ms. Jones", cell(table, 3, 2));
	}

	/** On a short screen the preselected teacher's row is below the end of the list. */
	@Test
	@Config(qualifiers = "w480dp-h320dp")
	public void preselectedTeacherIsReturnedThoughItsRowIsNotShown() throws Exception {
		signIn("parent", "parent123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsConnectTeachersListActivity.class);
		intent.putExtra("IN_OBJ", "{\"studentID\":\"101\"}");
		// Teacher 203, Mr. Brown, is preselected through IN_SELECTEDFRIENDIDS; the short-screen
		// qualifier keeps the last visible position below 2, and Done must still return both his
		// name and his id.
		intent.putExtra("IN_SELECTEDFRIENDIDS", "203");
		final StudentsConnectTeachersListActivity teachers = start(StudentsConnectTeachersListActivity.class, intent);
		// More than one item means rows have arrived and not only the footer.
		idleUntil(() -> teachers.<ListView>findViewById(R.id.lstFriend).getAdapter().getCount() > 1);
		assertTrue(teachers.<ListView>findViewById(R.id.lstFriend).getLastVisiblePosition() < 2);
		teachers.findViewById(R.id.btnDone).performClick();
		assertEquals("Mr. Brown", shadowOf(teachers).getResultIntent().getStringExtra("selectedFriend"));
		assertEquals("203", shadowOf(teachers).getResultIntent().getStringExtra("selectedFriendIds"));
	}

	/**
	 * Opens the box's time picker, sets the time, presses OK and idles the looper so the box
	 * updates; hour 11 and minute 0 must then read "11:00:00".
	 */
	private void pickTime(Activity info, int id, int hour, int minute) {
		info.findViewById(id).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format("%02d:%02d:00", hour, minute), ((TextView) info.findViewById(id)).getText().toString());
	}

	private String cell(LinearLayout table, int row, int column) {
		// Row index first, then column index within that row.
		return ((TextView) ((LinearLayout) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void newStudentWithEmptyRequiredFieldsIsNotSent() throws Exception {
		StudentsConnectAdminActivity admin = openAdminRow(0);
		admin.findViewById(R.id.txtCreate).performClick();
		StudentsConnectStudentInformationActivity info = next(admin, StudentsConnectStudentInformationActivity.class);
		field(info, 0).setText("Maya Carter");
		// The dialog remembered here must still be the latest after Save, since any request would
		// show a newer dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.btnSave).performClick();
		String required = info.getString(R.string.validation_value_required);
		// The name was filled and the alias is optional, so only badge, grade and school, fields 2
		// to 4, get the required-value error.
		assertNull(field(info, 0).getError());
		assertNull(field(info, 1).getError());
		for (int i = 2; i < 5; i++) {
			assertEquals(required, field(info, i).getError().toString());
		}
		// A student that has never been saved keeps the lnrEdit section hidden.
		assertEquals(View.GONE, info.findViewById(R.id.lnrEdit).getVisibility());
		assertSame("no request was sent", shown, ShadowDialog.getLatestDialog());
	}
}
