package com.alrinia.src;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.robolectric.shadows.ShadowDialog;

/**
 * Opens the side menu from a screen's header and taps the row with the given caption.
 */
final class SideMenu {

	static void open(Activity from, String row) {
		from.findViewById(R.id.imgSideMenu).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sideMenuList);
		for (int i = 0; i < list.getCount(); i++) {
			if (row.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				// Only the first matching caption is tapped.
				return;
			}
		}
		// A missing caption fails here rather than later, when the next screen is not started.
		fail("no side menu row " + row);
	}
}
