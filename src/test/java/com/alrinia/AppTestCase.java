package com.alrinia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectLoginActivity;
import com.alrinia.weservice.IjoomerWebService;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.SchoolBackend;

/**
 * Runs the app against a fresh backend stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected SchoolBackend backend;

	/**
	 * Kept per activity so recreate can find the controller that built it.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the backend pick a free port, which start returns.
		backend = new SchoolBackend(0);
		IjoomerApplicationConfiguration.setDomainName("http://127.0.0.1:" + backend.start() + "/");
		// The field is static, so it is cleared here to keep a session cookie from carrying over
		// between tests.
		IjoomerWebService.cookies = null;
		// The reload flag is static too and would otherwise leak between tests.
		IjoomerApplicationConfiguration.setReloadRequired(false);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Runs the main looper until the condition holds (background calls post their answers to it).
	 */
	protected void idleUntil(Callable<Boolean> condition) throws Exception {
		// The limit is 15 s. Each pass runs 20 ms of looper time, then sleeps 20 ms of real time
		// so background calls can answer.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so a condition that holds on the last pass still
			// succeeds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Signs in through the login screen and returns the home screen it opens.
	 */
	protected Activity signIn(String userName, String password) throws Exception {
		StudentsConnectLoginActivity login = start(StudentsConnectLoginActivity.class, null);
		((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		final Activity from = login;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued; getNextStartedActivity below takes it off.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(login).getNextStartedActivity();
		// The home screen class comes from the started intent, so the test follows whatever screen
		// the login opens.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		// setup takes the activity through create, start and resume before it is returned.
		controllers.put(controller.setup().get(), controller);
		return controller.get();
	}

	/**
	 * Recreates the screen as the system does after a rotation and returns the new one.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreate(T activity) {
		ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
		controllers.put(controller.recreate().get(), controller);
		// the system closes the destroyed screen's windows
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs sit on a context wrapper around their activity; only the old screen's
			// dialogs are closed.
			if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
				dialog.dismiss();
			}
		}
		return controller.get();
	}

	/**
	 * Waits until the activity starts the given screen, then builds and returns it.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(final Activity from, final Class<T> cls) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = shadowOf(from).peekNextStartedActivity();
				// Only the head of the started queue is checked, so a different screen there keeps
				// the wait going until the timeout.
				return intent != null && cls.getName().equals(intent.getComponent().getClassName());
			}
		});
		return start(cls, shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Waits for a dialog showing the text and returns it.
	 */
	protected Dialog dialogWith(final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialogText(dialog).contains(text);
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	protected String dialogText(Dialog dialog) {
		TextView message = (TextView) dialog.findViewById(R.id.txtMessage);
		// A dialog without txtMessage falls back to its title, and + "" turns a null title into
		// "null".
		return message != null ? message.getText().toString() : shadowOf(dialog).getTitle() + "";
	}

	protected void click(Dialog dialog, int id) {
		View view = dialog.findViewById(id);
		view.performClick();
		// idle runs what the click posted to the looper, but not answers still on background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
