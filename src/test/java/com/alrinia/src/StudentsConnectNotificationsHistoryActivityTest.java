/*
 * Opens the parent's notification history from the home screen's alerts icon, whose badge reads 2,
 * and checks the three rows it lists. One case deletes a read row and expects two rows both on
 * screen and in a newly started history, which shows the delete held beyond this screen. Another
 * taps a row to open the push launcher and checks the activity and JSON extra it starts. The last
 * feeds the launcher an unknown push id and expects the 404 message and the screen to close.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

public class StudentsConnectNotificationsHistoryActivityTest extends AppTestCase {

	private StudentsConnectNotificationsHistoryActivity openHistory() throws Exception {
		Activity home = signIn("parent", "parent123");
		TextView txtAlerts = (TextView) home.findViewById(R.id.txtAlerts);
		assertEquals(View.VISIBLE, txtAlerts.getVisibility());
		assertEquals("2", txtAlerts.getText().toString());
		home.findViewById(R.id.imgAlerts).performClick();
		final StudentsConnectNotificationsHistoryActivity history = next(home, StudentsConnectNotificationsHistoryActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the list has an adapter, since every check below reads rows from it.
				return rows(history) != null;
			}
		});
		return history;
	}

	private ListAdapter rows(Activity history) {
		return ((ListView) history.findViewById(R.id.listNotifications)).getAdapter();
	}

	private View row(Activity history, int position) {
		// Builds the row view from the adapter with no recycled view, so each call shows the
		// adapter's current data.
		ListView list = (ListView) history.findViewById(R.id.listNotifications);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void readRowShowsItsMessageAndDeletesOnTheServer() throws Exception {
		final StudentsConnectNotificationsHistoryActivity history = openHistory();
		assertEquals(3, rows(history).getCount());
		View read = row(history, 1);
		assertEquals("Summer camp places are open.", ((TextView) read.findViewById(R.id.txtnotificationTitle)).getText().toString());
		// The first row's delete icon is hidden, while the second row, a read one, has the icon
		// clicked below.
		assertEquals(View.GONE, row(history, 0).findViewById(R.id.imgnotificationdelete).getVisibility());
		read.findViewById(R.id.imgnotificationdelete).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(history).getCount() == 2;
			}
		});
		// A history screen started afresh must also load just two rows, which shows the delete
		// reached the server and not only this list.
		final StudentsConnectNotificationsHistoryActivity again = start(StudentsConnectNotificationsHistoryActivity.class, null);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(again) != null && rows(again).getCount() == 2;
			}
		});
	}

	@Test
	public void rowOpensThePushLauncherWhichOpensTheScreenForItsType() throws Exception {
		StudentsConnectNotificationsHistoryActivity history = openHistory();
		row(history, 2).performClick();
		final StudentsConnectPushNotificationLuncherActivity launcher = next(history, StudentsConnectPushNotificationLuncherActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The launcher starts its target only after some work, so the wait peeks until an
				// intent is queued and then takes it.
				return shadowOf(launcher).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.alrinia.src.StudentsConnectAdvertisementsActivity", intent.getComponent().getClassName());
		// The extra holds JSON whose message keeps its HTML markup as received.
		assertEquals("<b>Book fair</b> on Friday in the main hall.", new JSONObject(intent.getStringExtra("IN_NOTIFICATIONS")).getString("messageForNotification"));
	}

	@Test
	public void unknownNotificationShowsTheCodeMessageAndCloses() throws Exception {
		signIn("parent", "parent123");
		// An id the server does not know leads to the 404 message, and pressing OK finishes the
		// launcher.
		Intent intent = new Intent().putExtra("IN_PUSH_ID", "99");
		StudentsConnectPushNotificationLuncherActivity launcher = start(StudentsConnectPushNotificationLuncherActivity.class, intent);
		click(dialogWith(launcher.getString(R.string.code404)), R.id.btnOk);
		assertTrue(launcher.isFinishing());
	}
}
