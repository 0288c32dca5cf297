/*
 * Uses the second row of the parent admin screen to check two paths. Its Create button opens a new
 * absence form with no delete button, and a student with no leaves opens a leave list that stays
 * empty and offers New.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectReportAbsenseStudentsReportsActivityTest extends ParentAdminTestCase {

	@Test
	public void studentWithoutLeavesShowsAnEmptyList() throws Exception {
		// Recreating before use checks that the screen still holds exactly one fragment
		// afterwards.
		StudentsConnectAdminActivity admin = recreate(openAdminRow(1));
		assertEquals(1, ((ViewGroup) admin.findViewById(R.id.lnrFragment)).getChildCount());
		waitForList(admin);
		admin.findViewById(R.id.txtCreate).performClick();
		StudentsConnectStudentInformationActivity info = next(admin, StudentsConnectStudentInformationActivity.class);
		assertEquals(admin.getString(R.string.new_absense), ((TextView) info.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		assertEquals(View.GONE, info.findViewById(R.id.btnDelete).getVisibility());

		// The second row of this list is Adam Carter, whose name becomes the leave screen's
		// caption.
		tapRow(admin, 1);
		final StudentsConnectReportAbsenseStudentsReportsActivity leaves = next(admin, StudentsConnectReportAbsenseStudentsReportsActivity.class);
		assertEquals("Adam Carter", ((TextView) leaves.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Once the loading dialog has closed the list still has no adapter, so a student with no
		// leaves shows no rows at all.
		assertNull(((ListView) leaves.findViewById(R.id.lstMenu)).getAdapter());
		assertEquals(View.VISIBLE, leaves.findViewById(R.id.txtNew).getVisibility());
	}
}
