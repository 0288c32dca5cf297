package com.alrinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinia.src.StudentsConnectSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command: runs the launcher against the backend stand-in and prints the screen it
 * reaches with its visible texts.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		final Activity splash = Robolectric.buildActivity(StudentsConnectSplashActivity.class).setup().get();
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The next screen is built from the intent's class alone, without the intent's extras.
		Activity screen = Robolectric.buildActivity(Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private void print(View view) {
		// Hidden views and all their children are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
			TextView text = (TextView) view;
			// An empty text prints its hint in brackets.
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
