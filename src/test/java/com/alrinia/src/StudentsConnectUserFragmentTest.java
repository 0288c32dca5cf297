/*
 * Tests the admin's user profile flow. The admin opens the user list from the dashboard menu and
 * checks that the screen survives recreation with a single fragment. The admin then changes a
 * user's first name and language and saves. After the preferences are cleared, the next sign-in
 * must store the chosen language under LanguageSelected.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectUserFragmentTest extends AppTestCase {

	@Test
	public void adminChangesProfileAndNextSignInStoresLanguage() throws Exception {
		Activity dashboard = signIn("admin", "admin123");
		ExpandableListView groups = (ExpandableListView) dashboard.findViewById(R.id.lstMenu);
		groups.expandGroup(0);
		// After group 0 is expanded, flat position 1 is its first child, because position 0 is the
		// group header.
		groups.performItemClick(null, 1, 0);
		Activity admin = recreate(next(dashboard, StudentsConnectAdminActivity.class));
		// Exactly one child in lnrFragment after recreation means the fragment was not added
		// twice.
		assertEquals(1, ((ViewGroup) admin.findViewById(R.id.lnrFragment)).getChildCount());
		assertEquals(admin.getString(R.string.user_profile), ((TextView) admin.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		ListView users = (ListView) admin.findViewById(R.id.lstMenu);
		idleUntil(() -> users.getAdapter() != null);
		assertEquals(3, users.getAdapter().getCount());
		users.getAdapter().getView(0, null, users).performClick();
		Activity profile = next(admin, StudentsConnectUserProfileActivity.class);
		LinearLayout form = (LinearLayout) profile.findViewById(R.id.lnr_form);
		idleUntil(() -> form.getChildCount() > 0);
		// caption and input per field: user name, e-mail, first name, last name, language
		EditText firstName = (EditText) form.getChildAt(5);
		// Boxes follow their captions, so the first name, the third field, is child 5, and the
		// language spinner, the fifth field, is child 9.
		assertEquals("Amal", firstName.getText().toString());
		firstName.setText("Amira");
		((Spinner) form.getChildAt(9)).setSelection(2);
		// Spinner position 2 is the language that the later sign-in stores as "French".
		profile.findViewById(R.id.btnSave).performClick();
		click(dialogWith(profile.getString(R.string.profile_updated_successfully)), R.id.btnOk);

		SharedPreferences prefs = profile.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Clearing MyPrefs ensures that LanguageSelected can only come from the new sign-in.
		prefs.edit().clear().commit();
		signIn("admin", "admin123");
		// The language is written some time after sign-in starts, so the test idles until the key
		// appears.
		idleUntil(() -> prefs.contains("LanguageSelected"));
		assertEquals("French", prefs.getString("LanguageSelected", null));
	}
}
