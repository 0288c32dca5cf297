/*
 * Tests the parent's alert rule setup screen, opened from row 2 of the home menu. openAlertSetup
 * waits for the rule's checkboxes, recreates the activity as a rotation does, checks that the
 * fragment container has one child, and waits again, so each test works on the recreated screen.
 * box() finds a checkbox by its caption within the alerts or notifications layout. One test
 * changes ticks and the active flag, saves, and reopens the screen to find them kept; the other
 * clears the session cookies and expects the code401 message on save.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.IjoomerWebService;

import org.junit.Before;
import org.junit.Test;

public class StudentsConnectAlertSettingFragmentTest extends AppTestCase {

	private Activity home;

	@Before
	public void signInParent() throws Exception {
		home = signIn("parent", "parent123");
	}

	/** Taps the menu's alert setup row, recreates the screen as a rotation does and waits for the rule's boxes. */
	private Activity openAlertSetup() throws Exception {
		ListView menu = (ListView) home.findViewById(R.id.lstMenu);
		// The menu rows take clicks on the row view itself, so the view built for row 2 is clicked
		// directly.
		menu.getAdapter().getView(2, null, menu).performClick();
		final Activity shown = next(home, StudentsConnectAdminActivity.class);
		idleUntil(() -> ((LinearLayout) shown.findViewById(R.id.notifications)).getChildCount() > 0);
		final Activity screen = recreate(shown);
		// Exactly one child after recreation; a fragment added again would make 2.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.lnrFragment)).getChildCount());
		idleUntil(() -> ((LinearLayout) screen.findViewById(R.id.notifications)).getChildCount() > 0);
		return screen;
	}

	static CheckBox box(Activity screen, int layoutId, String text) {
		LinearLayout rows = (LinearLayout) screen.findViewById(layoutId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each row is a LinearLayout whose first child is the CheckBox; a row laid out any
			// other way would fail this cast.
			CheckBox box = (CheckBox) ((LinearLayout) rows.getChildAt(i)).getChildAt(0);
			if (box.getText().toString().equals(text)) {
				return box;
			}
		}
		// Fails the test and names the caption that was not found.
		throw new AssertionError("no box " + text);
	}

	@Test
	public void savedTicksAndStatusShowWhenOpenedAgain() throws Exception {
		Activity screen = openAlertSetup();
		assertTrue(box(screen, R.id.alerts, "Bus running late").isChecked());
		assertFalse(box(screen, R.id.notifications, "SMS").isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.active)).isChecked());
		// The saved state starts as Bus running late ticked, SMS unticked and active on; the test
		// flips all three.
		box(screen, R.id.alerts, "Bus running late").setChecked(false);
		box(screen, R.id.notifications, "SMS").setChecked(true);
		((CheckBox) screen.findViewById(R.id.active)).setChecked(false);
		screen.findViewById(R.id.btnSave).performClick();
		click(dialogWith(screen.getString(R.string.rules_saved_successfully)), R.id.btnOk);

		screen = openAlertSetup();
		assertFalse(box(screen, R.id.alerts, "Bus running late").isChecked());
		// Student boarded is left untouched, so it must still be ticked after reopening.
		assertTrue(box(screen, R.id.alerts, "Student boarded").isChecked());
		assertTrue(box(screen, R.id.notifications, "SMS").isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.active)).isChecked());
	}

	@Test
	public void saveFailureShowsCodeMessage() throws Exception {
		Activity screen = openAlertSetup();
		// Dropping the cookies removes the session, so the save is refused with the code401
		// message.
		IjoomerWebService.cookies = null;
		screen.findViewById(R.id.btnSave).performClick();
		dialogWith(screen.getString(R.string.code401));
	}
}
