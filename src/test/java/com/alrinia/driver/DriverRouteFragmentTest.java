/*
 * Checks that a driver's route screen keeps student ticks per vehicle. It ticks the second student
 * on the first vehicle, saves, and switches to the second vehicle, which has no students. It then
 * fires the spinner's listener three times in a row so that several loads overlap, ending on
 * vehicle 0. Once every dialog has closed, the list must hold the first vehicle's two students
 * with the saved tick.
 */
package com.alrinia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.transportationdriver.TransportTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DriverRouteFragmentTest extends TransportTestCase {

	@Test
	public void savedTicksShowOnTheNextLoadOfTheVehicle() throws Exception {
		// recreate rebuilds the activity first, so the whole flow runs on a recreated screen.
		StudentsConnectAdminActivity route = recreate(open("driver", "driver123", 1, 0));
		ListView list = (ListView) route.findViewById(R.id.listStudents);
		// The list has header views, so its adapter is a HeaderViewListAdapter; the test keeps the
		// wrapped RouteStudentsAdapter and reads its rows after each reload.
		final RouteStudentsAdapter students = (RouteStudentsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		idleUntil(() -> students.getCount() == 2);
		assertEquals("Sara Carter", students.getItem(0).itemName);
		assertEquals("Adam Carter", students.getItem(1).itemName);
		assertFalse(students.getItem(1).status1);
		students.getView(1, null, list).findViewById(R.id.chk).performClick();
		route.findViewById(R.id.btnSave).performClick();
		// The saved dialog counts ticked students against all rows: 1 of 2 after Adam's box is
		// ticked.
		click(dialogWith("1 of 2 students ticked on Bus 3"), R.id.btnOk);
		Spinner vehicles = (Spinner) route.findViewById(R.id.spn_vehicle);
		vehicles.setSelection(1);
		idleUntil(() -> students.getCount() == 0);
		// the spinner reports vehicles again while earlier loads still run
		AdapterView.OnItemSelectedListener report = vehicles.getOnItemSelectedListener();
		report.onItemSelected(vehicles, null, 0, 0);
		report.onItemSelected(vehicles, null, 1, 1);
		report.onItemSelected(vehicles, null, 0, 0);
		// Waiting for two rows alone could stop on an intermediate load, so the test waits until
		// no shown dialog is still showing before it checks rows and ticks.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(2, students.getCount());
		assertFalse(students.getItem(0).status1);
		assertTrue(students.getItem(1).status1);
	}
}
