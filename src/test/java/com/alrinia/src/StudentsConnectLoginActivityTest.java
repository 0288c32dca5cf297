/*
 * Drives the sign-in screen for each role and checks where it leads. A parent lands on a four-row
 * menu screen and gets a stored language choice, while the admin and the driver land on a grouped
 * dashboard whose rows differ by role. The other cases cover the form itself: empty fields flag
 * both inputs with no dialog, a wrong password shows the 401 message and starts nothing, and a
 * later visit keeps the user name but clears the password.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.AdminDashboard;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectLoginActivityTest extends AppTestCase {

	@Test
	public void parentSignInOpensAdminMenuAndStoresLanguage() throws Exception {
		final Activity home = signIn("parent", "parent123");
		assertTrue(home instanceof StudentsConnectAdminMenuActivity);
		ListView menu = (ListView) home.findViewById(R.id.lstMenu);
		assertEquals(4, menu.getAdapter().getCount());
		// Idles until the key exists rather than reading it at once, so that any work still
		// running after sign-in can finish before the value is read.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("LanguageSelected");
			}
		});
		assertEquals("English", home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("LanguageSelected", null));
	}

	/**
	 * The dashboard's groups and the rows of each, as shown.
	 */
	private String dashboard(Activity home) {
		ExpandableListAdapter menu = ((ExpandableListView) home.findViewById(R.id.lstMenu)).getExpandableListAdapter();
		StringBuilder rows = new StringBuilder();
		// Builds one flat string such as "Transport: Route; ": each group name with a colon, its
		// children separated by spaces, and "; " after every group, so a single assertEquals
		// covers names, order and counts.
		for (int group = 0; group < menu.getGroupCount(); group++) {
			rows.append(menu.getGroup(group)).append(":");
			for (int child = 0; child < menu.getChildrenCount(group); child++) {
				rows.append(" ").append(menu.getChild(group, child));
			}
			rows.append("; ");
		}
		return rows.toString();
	}

	@Test
	public void transportAdminAndDriverOpenTheDashboardWithTheirRows() throws Exception {
		Activity home = signIn("admin", "admin123");
		assertTrue(home instanceof AdminDashboard);
		// On the admin dashboard the alerts icon is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.imgAlerts).getVisibility());
		assertEquals("Administration: User Profile Trip Inspection Alert Setup; Transport: Monitor Buses; ", dashboard(home));
		// Signing in again as the driver replaces the home screen; only the Transport group's row
		// changes, from Monitor Buses to Route.
		home = signIn("driver", "driver123");
		assertEquals("Administration: User Profile Trip Inspection Alert Setup; Transport: Route; ", dashboard(home));
	}

	@Test
	public void emptyFieldsAreRequiredAndNothingIsSent() throws Exception {
		StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		login.findViewById(R.id.btnLogin).performClick();
		String required = login.getString(R.string.validation_value_required);
		assertEquals(required, ((EditText) login.findViewById(R.id.edtUserName)).getError());
		assertEquals(required, ((EditText) login.findViewById(R.id.edtPassword)).getError());
		// No dialog of any kind appears, which the test takes to mean validation stopped the
		// sign-in before any request.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginScreenKeepsTheUserNameButNotThePassword() throws Exception {
		signIn("parent", "parent123");
		StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		// The earlier sign-in leaves the user name filled in on a fresh login screen, while the
		// password field starts empty.
		assertEquals("parent", ((EditText) login.findViewById(R.id.edtUserName)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.edtPassword)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheCodeMessage() throws Exception {
		StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edtUserName)).setText("parent");
		((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
		login.findViewById(R.id.btnLogin).performClick();
		dialogWith(login.getString(R.string.code401));
		// No started activity means the failed sign-in keeps the user on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
