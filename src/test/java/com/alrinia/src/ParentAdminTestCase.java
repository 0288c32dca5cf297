package com.alrinia.src;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

/**
 * Opens the parent's admin menu rows and taps list rows the way the app's adapters bind them.
 */
public abstract class ParentAdminTestCase extends AppTestCase {

	/** Signs in as the parent and opens the admin menu row; returns its screen once its list is shown. */
	protected StudentsConnectAdminActivity openAdminRow(int row) throws Exception {
		Activity home = signIn("parent", "parent123");
		// row is a position in the home screen's lstMenu.
		tapRow(home, row);
		StudentsConnectAdminActivity admin = next(home, StudentsConnectAdminActivity.class);
		waitForList(admin);
		return admin;
	}

	protected ListView waitForList(final Activity activity) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.lstMenu);
				// lstMenu can be missing until the screen's content is in place, so the null check
				// comes before the adapter.
				return list != null && list.getAdapter() != null;
			}
		});
		return (ListView) activity.findViewById(R.id.lstMenu);
	}

	/** Leaves the screen and comes back, as opening another screen over it does, and waits for its list to show count rows. */
	protected void returnTo(final Activity activity, final int count) throws Exception {
		// Pause then resume at once, with no other screen actually started.
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.lstMenu);
				// The count must match exactly, so a stale adapter of another size keeps the wait
				// going.
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** The rows set their click listener on the row view itself. */
	protected View tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lstMenu);
		View row = list.getAdapter().getView(position, null, list);
		// The click goes to the row view itself; performItemClick on the list would reach the
		// list's listener instead.
		row.performClick();
		return row;
	}

	protected String rowText(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lstMenu);
		View row = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) row.findViewById(R.id.txtMenuItemCaption)).getText().toString();
	}
}
