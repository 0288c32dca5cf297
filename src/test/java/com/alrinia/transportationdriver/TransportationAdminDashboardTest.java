/*
 * Signs in as the admin and checks the monitor screen. The screen must hold one fragment and list
 * two schools as groups, each with its buses as labelled children in a fixed order.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;

public class TransportationAdminDashboardTest extends TransportTestCase {

	@Test
	public void monitorListsTheSchoolsWithTheirBuses() throws Exception {
		StudentsConnectAdminActivity monitor = recreate(open("admin", "admin123", 1, 0));
		assertEquals(1, ((ViewGroup) monitor.findViewById(R.id.lnrFragment)).getChildCount());
		ExpandableListView list = (ExpandableListView) monitor.findViewById(R.id.lstMenu);
		// The test waits until the list has an adapter before casting it, because reading it
		// earlier could give null.
		idleUntil(() -> list.getExpandableListAdapter() != null);
		TransportationAdminDashboardAdapter schools = (TransportationAdminDashboardAdapter) list.getExpandableListAdapter();
		// Two groups means an extra or missing school fails the test, not only a wrong name.
		assertEquals(2, schools.getGroupCount());
		assertEquals("Green Valley School", schools.getGroup(0));
		assertEquals("Bus 3", schools.getChild(0, 0).label);
		assertEquals("Bus 5", schools.getChild(0, 1).label);
		assertEquals("Hillside Academy", schools.getGroup(1));
		assertEquals("Bus 1", schools.getChild(1, 0).label);
	}
}
