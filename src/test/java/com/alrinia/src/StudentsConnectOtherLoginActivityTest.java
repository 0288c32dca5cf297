/*
 * Exercises sign-in for a contact who has no user account, using e-mail or phone plus badge ids.
 * The main case reaches the alert settings screen, checks and changes one alert, saves, and
 * reopens the screen with the same intent to see the change kept. It then logs out back to the
 * login screen with the session cookies cleared. The other cases check validation: e-mail and
 * phone may not both be blank, a badge id is required, and an unknown contact gets the 401
 * message.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.IjoomerWebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectOtherLoginActivityTest extends AppTestCase {

	/**
	 * Fills the three fields and taps sign in, leaving the result for the caller to check.
	 */
	private StudentsConnectOtherLoginActivity fill(String email, String phone, String badgeIds) {
		StudentsConnectOtherLoginActivity login = start(StudentsConnectOtherLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edtEmail)).setText(email);
		((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
		((EditText) login.findViewById(R.id.edtBadgeIds)).setText(badgeIds);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	private Activity loaded(Activity screen) throws Exception {
		// The screen counts as loaded once the notifications container has a child, the same
		// container the checkbox lookups search.
		idleUntil(() -> ((LinearLayout) screen.findViewById(R.id.notifications)).getChildCount() > 0);
		return screen;
	}

	@Test
	public void contactSignsInAndSetsAlertsThenLogsOut() throws Exception {
		StudentsConnectLoginActivity start = start(StudentsConnectLoginActivity.class, null);
		start.findViewById(R.id.btnOtherContact).performClick();
		StudentsConnectOtherLoginActivity login = next(start, StudentsConnectOtherLoginActivity.class);
		((EditText) login.findViewById(R.id.edtEmail)).setText("grandma@example.com");
		((EditText) login.findViewById(R.id.edtBadgeIds)).setText("B-1002");
		login.findViewById(R.id.btnLogin).performClick();
		Activity screen = loaded(next(login, StudentsConnectOtherContactAlertSettingActivity.class));
		// The intent is kept so that the settings screen can be started again below with the same
		// extras.
		Intent intent = screen.getIntent();
		assertTrue(StudentsConnectAlertSettingFragmentTest.box(screen, R.id.notifications, "E-mail").isChecked());
		assertFalse(StudentsConnectAlertSettingFragmentTest.box(screen, R.id.alerts, "Over speed").isChecked());
		// Turns the Over speed alert on so that the reopened screen can prove the save was kept.
		StudentsConnectAlertSettingFragmentTest.box(screen, R.id.alerts, "Over speed").setChecked(true);
		screen.findViewById(R.id.btnSave).performClick();
		click(dialogWith(screen.getString(R.string.rules_saved_successfully)), R.id.btnOk);
		// Cancel after a save only closes the screen; the saved choice must survive it.
		screen.findViewById(R.id.btnCancel).performClick();
		assertTrue(screen.isFinishing());

		screen = loaded(start(StudentsConnectOtherContactAlertSettingActivity.class, intent));
		assertTrue(StudentsConnectAlertSettingFragmentTest.box(screen, R.id.alerts, "Over speed").isChecked());
		screen.findViewById(R.id.imglogout).performClick();
		// Logout asks for confirmation first, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(screen, StudentsConnectLoginActivity.class);
		assertNull(IjoomerWebService.cookies);
	}

	@Test
	public void emailAndPhoneBothEmptyIsRequired() {
		// A phone holding a single space counts as empty, so with a blank e-mail the error lands
		// on the e-mail field and no dialog opens.
		StudentsConnectOtherLoginActivity login = fill("", " ", "B-1001");
		assertEquals(login.getString(R.string.validation_value_required), String.valueOf(((EditText) login.findViewById(R.id.edtEmail)).getError()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noBadgeIdIsRequired() {
		// A phone alone satisfies the contact rule, so the only error is on the empty badge ids
		// field.
		StudentsConnectOtherLoginActivity login = fill("", "+1 555 0101", "");
		assertEquals(login.getString(R.string.validation_value_required), String.valueOf(((EditText) login.findViewById(R.id.edtBadgeIds)).getError()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unknownContactShowsCodeMessage() throws Exception {
		StudentsConnectOtherLoginActivity login = fill("nobody@example.com", "", "B-1001");
		dialogWith(login.getString(R.string.code401));
	}
}
