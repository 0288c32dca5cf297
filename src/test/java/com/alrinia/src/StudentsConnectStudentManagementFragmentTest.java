/*
 * Tests the parent admin's student management list. Recreating the screen must still leave exactly
 * one fragment, and the list shows the parent's two students. A third student is then created
 * through the information form, appears as the third row, and on opening the teachers list has
 * three teachers to choose from.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectStudentManagementFragmentTest extends ParentAdminTestCase {

	@Test
	public void listsTheParentsStudentsAndCreatesOne() throws Exception {
		StudentsConnectAdminActivity admin = recreate(openAdminRow(0));
		// A second fragment in lnrFragment would mean recreation added a copy on top of the
		// restored one.
		assertEquals(1, ((ViewGroup) admin.findViewById(R.id.lnrFragment)).getChildCount());
		assertEquals(2, waitForList(admin).getAdapter().getCount());
		assertEquals("Sara Carter", rowText(admin, 0));

		admin.findViewById(R.id.txtCreate).performClick();
		StudentsConnectStudentInformationActivity info = next(admin, StudentsConnectStudentInformationActivity.class);
		LinearLayout form = (LinearLayout) info.findViewById(R.id.lnr_form);
		// The values follow the form's order of name, alias, badge no, grade and school, and box i
		// is child 2i+1.
		String[] values = { "Maya Carter", "Maya", "B-1003", "2", "Green Valley School" };
		for (int i = 0; i < values.length; i++) {
			((EditText) form.getChildAt(2 * i + 1)).setText(values[i]);
		}
		info.findViewById(R.id.btnSave).performClick();
		click(dialogWith(info.getString(R.string.student_created_successfully)), R.id.btnOk);
		assertTrue(info.isFinishing());

		// Back on the list, three rows are expected, with the new student last.
		returnTo(admin, 3);
		assertEquals("Maya Carter", rowText(admin, 2));

		tapRow(admin, 2);
		info = next(admin, StudentsConnectStudentInformationActivity.class);
		info.findViewById(R.id.editAddFriend).performClick();
		final StudentsConnectTeachersListActivity teachers = next(info, StudentsConnectTeachersListActivity.class);
		final ListView list = teachers.<ListView>findViewById(R.id.lstFriend);
		idleUntil(() -> list.getCount() > list.getFooterViewsCount());
		// The footer is subtracted so that only teacher rows are counted.
		assertEquals(3, list.getCount() - list.getFooterViewsCount());
	}
}
