package com.alrinia.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminMenuActivity;
import com.alrinia.src.StudentsConnectLoginActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account recovery from the login screen, run against the test backend.
 */
public class IjoomerLoginMasterTest extends AppTestCase {

	@Test
	public void forgottenUserNameIsMailedToTheAccount() throws Exception {
		StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		login.findViewById(R.id.btnForgetUserName).performClick();
		// The dialog opens on the click itself, so it is read without waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edtEmail)).setText("parent@example.com");
		click(dialog, R.id.btnSend);
		dialogWith(login.getString(R.string.alert_check_email));
		// The backend is new for each test, so the first mail is the one this request caused.
		JSONObject mail = backend.outbox().get(0);
		assertEquals("parent@example.com", mail.getString("to"));
		assertTrue(mail.getString("body").contains("parent"));
	}

	@Test
	public void passwordIsResetWithTheMailedToken() throws Exception {
		final StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		login.findViewById(R.id.btnForgetPassword).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		EditText editText = (EditText) dialog.findViewById(R.id.editText);
		editText.setText("parent@example.com");
		click(dialog, R.id.btnNext);
		waitForStep(dialog, login.getString(R.string.resetpassword_token));
		String body = backend.outbox().get(0).getString("body");
		// The token is taken as the last space-separated word of the mail body.
		editText.setText(body.substring(body.lastIndexOf(' ') + 1));
		click(dialog, R.id.btnNext);
		waitForStep(dialog, login.getString(R.string.resetpassword_step3));
		editText.setText("fresh123");
		EditText retype = (EditText) dialog.findViewById(R.id.edtPassword);
		retype.setText("other");
		click(dialog, R.id.btnNext);
		// The error is checked right after the click without waiting for the backend, so the
		// mismatch must be caught in the dialog itself.
		assertEquals(login.getString(R.string.validation_passwod_not_match), retype.getError());
		retype.setText("fresh123");
		click(dialog, R.id.btnNext);
		dialogWith(login.getString(R.string.resetpassword_finish));
		// The old password must now fail before the new one signs in.
		signInFails("parent", "parent123");
		assertTrue(signIn("parent", "fresh123") instanceof StudentsConnectAdminMenuActivity);
	}

	private void waitForStep(final Dialog dialog, final String title) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString().equals(title);
			}
		});
	}

	private void signInFails(String userName, String password) throws Exception {
		Activity login = start(StudentsConnectLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// A failed sign-in shows the 401 message instead of starting a screen.
		dialogWith(login.getString(R.string.code401));
	}
}
