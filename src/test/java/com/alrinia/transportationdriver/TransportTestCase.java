package com.alrinia.transportationdriver;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;

/**
 * Steps shared by the transport admin's and driver's screen tests.
 */
public abstract class TransportTestCase extends AppTestCase {

	/**
	 * Null until inZone is called.
	 */
	private TimeZone zone;

	/**
	 * Runs the rest of the test with the device in that time zone.
	 */
	protected void inZone(String id) {
		// The default zone is JVM wide, so it is kept for restoreZone to put back; otherwise the
		// zone would carry into later tests.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone(id));
	}

	@After
	public void restoreZone() {
		// Nothing to restore when the test never changed the zone.
		if (zone != null) {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * The admin's trip inspection menu, then its row (0 create, 1 reports, 2 alerts).
	 */
	protected StudentsConnectAdminActivity inspection(int position) throws Exception {
		return row(recreate(open("admin", "admin123", 0, 1)), position);
	}

	/**
	 * Signs in and opens the dashboard row (group, child) of the expandable menu.
	 */
	protected StudentsConnectAdminActivity open(String user, String password, int group, int child) throws Exception {
		Activity home = signIn(user, password);
		return click(home, (ExpandableListView) home.findViewById(R.id.lstMenu), group, child);
	}

	/**
	 * Clicks a child of an expandable list once it is there and returns the screen it starts.
	 */
	protected StudentsConnectAdminActivity click(Activity screen, final ExpandableListView list, final int group, int child) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The group must exist before it can be expanded.
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > group;
			}
		});
		list.expandGroup(group);
		// Flat positions count group headers and expanded children; with only group 0 expanded,
		// its child 2 is flat position 3.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
		return next(screen, StudentsConnectAdminActivity.class);
	}

	/**
	 * Clicks row position of the screen's lstMenu once it is there and returns the screen it starts.
	 */
	protected StudentsConnectAdminActivity row(Activity screen, int position) throws Exception {
		// One row more than the position, so the clicked row exists.
		ListView list = rows(screen, position + 1);
		list.performItemClick(null, position, 0);
		return next(screen, StudentsConnectAdminActivity.class);
	}

	/**
	 * The screen's lstMenu, once it has at least count rows.
	 */
	protected ListView rows(Activity screen, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lstMenu);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
		return list;
	}

	/**
	 * The text a row of the list shows in the given view.
	 */
	protected String text(AdapterView<?> list, int position, int id) {
		// A fresh row is built from the adapter, so rows that are not on screen can be read too.
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
