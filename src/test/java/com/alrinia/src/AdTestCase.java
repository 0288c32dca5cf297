package com.alrinia.src;

import android.app.Activity;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.smart.framework.SmartListItem;

import java.util.HashMap;

/**
 * Opens a notification of the parent from the notification history, as the header's alerts icon does.
 */
public abstract class AdTestCase extends AppTestCase {

	/** Signs in, opens the history, taps the row of the notification and returns the push launcher it opens. */
	@SuppressWarnings("unchecked")
	protected Activity openFromHistory(String pushId) throws Exception {
		Activity home = signIn("parent", "parent123");
		home.findViewById(R.id.imgAlerts).performClick();
		Activity history = next(home, StudentsConnectNotificationsHistoryActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.listNotifications);
		idleUntil(() -> list.getAdapter() != null);
		// There is no break, so rows sharing the id are all tapped and an id not present taps
		// nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The first value of each item is the row's map of fields.
			HashMap<String, String> row = (HashMap<String, String>) ((SmartListItem) list.getAdapter().getItem(i)).getValues().get(0);
			// Every row must carry an "id"; one without it throws here.
			if (row.get("id").equals(pushId)) {
				list.getAdapter().getView(i, null, list).performClick();
			}
		}
		return next(history, StudentsConnectPushNotificationLuncherActivity.class);
	}
}
