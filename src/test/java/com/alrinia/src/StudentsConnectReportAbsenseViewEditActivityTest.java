/*
 * Walks one leave of a student through its whole life: created from the leave list, opened
 * read-only, switched to editing and saved, then deleted. The list is reloaded and counted after
 * each step. A helper presses Save or Delete, confirms the success message and resumes the list by
 * hand so that it reloads. A second case shows that a save with no title, and then one with an end
 * before the start, is refused with the server's message.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectReportAbsenseViewEditActivityTest extends ParentAdminTestCase {

	private StudentsConnectReportAbsenseStudentsReportsActivity saraLeaves() throws Exception {
		StudentsConnectAdminActivity admin = openAdminRow(1);
		// This admin row lists two students, and the first of them, Sara, starts with two leaves.
		assertEquals(2, waitForList(admin).getAdapter().getCount());
		tapRow(admin, 0);
		StudentsConnectReportAbsenseStudentsReportsActivity leaves = next(admin, StudentsConnectReportAbsenseStudentsReportsActivity.class);
		waitForList(leaves);
		return leaves;
	}

	/** Saves or deletes with OK on the answer, then comes back to the list, which reloads. */
	private void pressAndReturn(StudentsConnectReportAbsenseViewEditActivity edit, int button, int message,
			final StudentsConnectReportAbsenseStudentsReportsActivity leaves, final int count) throws Exception {
		edit.findViewById(button).performClick();
		click(dialogWith(edit.getString(message)), R.id.btnOk);
		assertTrue(edit.isFinishing());
		final ListView list = (ListView) leaves.findViewById(R.id.lstMenu);
		// The adapter shown before the resume is kept, so the wait ends only once the list has
		// been given a new one.
		final Object shown = list.getAdapter();
		// The list screen is resumed by hand, as it would be when the editor closes, and its
		// reload is expected to follow from that resume.
		new Instrumentation().callActivityOnResume(leaves);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != shown;
			}
		});
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void leaveIsCreatedShownEditedSavedAndDeleted() throws Exception {
		StudentsConnectReportAbsenseStudentsReportsActivity leaves = saraLeaves();
		assertEquals(2, leaves.<ListView>findViewById(R.id.lstMenu).getAdapter().getCount());

		leaves.findViewById(R.id.txtNew).performClick();
		StudentsConnectReportAbsenseViewEditActivity edit = next(leaves, StudentsConnectReportAbsenseViewEditActivity.class);
		((EditText) edit.findViewById(R.id.edtTitleleave)).setText("Dentist");
		((EditText) edit.findViewById(R.id.edtReasonleave)).setText("Check-up");
		// A new leave adds a third row, which appears last at position 2.
		pressAndReturn(edit, R.id.btnSave, R.string.leave_posted_successfully, leaves, 3);
		assertEquals("Dentist", rowText(leaves, 2));

		tapRow(leaves, 2);
		edit = next(leaves, StudentsConnectReportAbsenseViewEditActivity.class);
		EditText title = (EditText) edit.findViewById(R.id.edtTitleleave);
		assertEquals("Check-up", ((EditText) edit.findViewById(R.id.edtReasonleave)).getText().toString());
		// An existing leave opens read-only; the first Save tap unlocks the fields and relabels
		// the button Save.
		assertFalse(title.isEnabled());
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(title.isEnabled());
		assertEquals(edit.getString(R.string.save), ((TextView) edit.findViewById(R.id.btnSave)).getText().toString());
		title.setText("Dentist visit");
		pressAndReturn(edit, R.id.btnSave, R.string.leave_posted_successfully, leaves, 3);
		assertEquals("Dentist visit", rowText(leaves, 2));

		tapRow(leaves, 2);
		edit = next(leaves, StudentsConnectReportAbsenseViewEditActivity.class);
		// Deleting brings the count back to two, and the former second row, Family trip, is last
		// again.
		pressAndReturn(edit, R.id.btnDelete, R.string.leave_removed_successfully, leaves, 2);
		assertEquals("Family trip", rowText(leaves, 1));

		leaves.findViewById(R.id.txtNew).performClick();
		edit = next(leaves, StudentsConnectReportAbsenseViewEditActivity.class);
		// For a new leave the delete button reads Cancel, and pressing it just closes the editor.
		assertEquals(edit.getString(R.string.cancel), ((TextView) edit.findViewById(R.id.btnDelete)).getText().toString());
		edit.findViewById(R.id.btnDelete).performClick();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void emptyTitleAndEndBeforeStartShowTheServersMessage() throws Exception {
		StudentsConnectReportAbsenseStudentsReportsActivity leaves = saraLeaves();
		leaves.findViewById(R.id.txtNew).performClick();
		StudentsConnectReportAbsenseViewEditActivity edit = next(leaves, StudentsConnectReportAbsenseViewEditActivity.class);
		// Saving an empty form is refused with the title message, and OK leaves the editor open.
		edit.findViewById(R.id.btnSave).performClick();
		click(dialogWith("Please enter a title"), R.id.btnOk);

		((EditText) edit.findViewById(R.id.edtTitleleave)).setText("Trip");
		edit.findViewById(R.id.edtEndTime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in DatePickerDialog, so month 0 is January and the field must
		// start with "2015-01-01".
		date.updateDate(2015, 0, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date dialog's callback run and open the time picker before that picker
		// is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) edit.findViewById(R.id.edtEndTime)).getText().toString().startsWith("2015-01-01"));
		edit.findViewById(R.id.btnSave).performClick();
		click(dialogWith("The end time is before the start time"), R.id.btnOk);
		// The refused save keeps the editor open for a correction.
		assertFalse(edit.isFinishing());
	}
}
