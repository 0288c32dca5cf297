/*
 * Exercises the driver's trip inspection screen: the vehicle spinner, pre- and post-trip check
 * lists, submitting with and without items, a reload that fails, and the position sent with a
 * submit. inspection() opens the screen and waits for the spinner's adapter. reloaded() waits for
 * the lstMenu list to show a new adapter with a given row count, which is how each test knows that
 * a change of trip type or vehicle has finished loading. The last test stubs a GPS last-known
 * location and then expects those same coordinates on the first marker of the admin report's map.
 */
package com.alrinia.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.transportationdriver.TransportTestCase;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DriverTripInspectionFragmentTest extends TransportTestCase {

	/** The driver's trip inspection once his vehicles are in the spinner. */
	private StudentsConnectAdminActivity inspection() throws Exception {
		StudentsConnectAdminActivity screen = open("driver", "driver123", 0, 1);
		final Spinner vehicles = (Spinner) screen.findViewById(R.id.spn_vehicle);
		// Callers select vehicles by index, so the spinner's adapter must be in place before they
		// do.
		idleUntil(() -> vehicles.getAdapter() != null);
		return screen;
	}

	/** Waits until the list shows an adapter other than the given one with that many rows. */
	private ListView reloaded(StudentsConnectAdminActivity screen, final ListAdapter old, final int count) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.lstMenu);
		// Comparing against old tells a fresh load from the previous one even when the counts
		// match; post-trip checks for Bus 3 and Bus 5 both give 2 rows. With old null, any adapter
		// with count rows passes.
		idleUntil(() -> list.getAdapter() != old && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void submitBeforeAnyItemsSaysNoData() throws Exception {
		StudentsConnectAdminActivity screen = inspection();
		// No trip type has been chosen, so there are no items and submit shows the no-data
		// message.
		screen.findViewById(R.id.btn_submit).performClick();
		dialogWith(screen.getString(R.string.message_no_data_found1));
	}

	@Test
	public void tripTypeAndVehicleLoadTheirItems() throws Exception {
		StudentsConnectAdminActivity screen = recreate(open("driver", "driver123", 0, 1));
		// After recreation the fragment container must hold exactly one child; a second add of the
		// fragment would make it 2.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.lnrFragment)).getChildCount());
		Spinner vehicles = (Spinner) screen.findViewById(R.id.spn_vehicle);
		idleUntil(() -> vehicles.getAdapter() != null);
		assertEquals("Bus 3", vehicles.getAdapter().getItem(0));
		assertEquals("Bus 5", vehicles.getAdapter().getItem(1));
		screen.findViewById(R.id.chk_pre).performClick();
		// Pre-trip loads 3 checks, starting with Brakes.
		ListView items = reloaded(screen, null, 3);
		assertEquals("Brakes", text(items, 0, R.id.txt_item_name));
		screen.findViewById(R.id.chk_post).performClick();
		// items is the same ListView, so its current adapter is the one that must be replaced when
		// post-trip loads 2 rows.
		reloaded(screen, items.getAdapter(), 2);
		assertEquals("Seats cleaned", text(items, 0, R.id.txt_item_name));
		vehicles.setSelection(1);
		// The new vehicle also has 2 post-trip rows, so only the change of adapter shows that the
		// reload happened.
		reloaded(screen, items.getAdapter(), 2);
	}

	@Test
	public void failedReloadForAnotherVehicleLeavesNothingToSubmit() throws Exception {
		StudentsConnectAdminActivity screen = inspection();
		screen.findViewById(R.id.chk_pre).performClick();
		reloaded(screen, null, 3);
		// With the backend stopped, the reload for the second vehicle fails with the code599
		// message.
		backend.stop();
		((Spinner) screen.findViewById(R.id.spn_vehicle)).setSelection(1);
		dialogWith(screen.getString(R.string.code599));
		screen.findViewById(R.id.btn_submit).performClick();
		// The failed reload leaves no items, so the 3 pre-trip checks loaded before it are not
		// submitted.
		dialogWith(screen.getString(R.string.message_no_data_found1));
	}

	@Test
	public void submitSendsTheDevicePositionThatTheAdminReportShows() throws Exception {
		inZone("America/New_York");
		// Location permission is granted and a last-known GPS fix of 25.1972, 55.2744 is stubbed,
		// so the submit can attach that position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.1972);
		here.setLongitude(55.2744);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		StudentsConnectAdminActivity screen = inspection();
		screen.findViewById(R.id.chk_pre).performClick();
		ListView items = reloaded(screen, null, 3);
		assertEquals("OK", text(items, 1, R.id.chk1));
		assertEquals("Not OK", text(items, 1, R.id.chk2));
		// Row 1 offers OK and Not OK; clicking chk2 marks that check Not OK, which the report
		// shows later as Tyres with status Not OK.
		items.getAdapter().getView(1, null, items).findViewById(R.id.chk2).performClick();
		screen.findViewById(R.id.btn_submit).performClick();
		// The confirmation names the count and the vehicle: all 3 pre-trip checks for Bus 3.
		dialogWith("Saved 3 pre-trip checks for Bus 3");

		// The second half reads the saved inspection back through the admin report screen.
		StudentsConnectAdminActivity report = row(inspection(1), 0);
		report.findViewById(R.id.chk_pre).performClick();
		ListView checks = rows(report, 3);
		assertEquals("Tyres", text(checks, 1, R.id.txt_item_name));
		assertEquals("Not OK", text(checks, 1, R.id.txt_status));
		report.findViewById(R.id.btn_map_location).performClick();
		// The map location button opens another StudentsConnectAdminActivity, this one holding the
		// MapFragment.
		StudentsConnectAdminActivity location = next(report, StudentsConnectAdminActivity.class);
		final GoogleMap map = ((MapFragment) location.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// The map needs three markers before they are read; the first one carries the submitted
		// position, compared to within 1e-9.
		idleUntil(() -> map.getMarkers().size() == 3);
		assertEquals(25.1972, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(55.2744, map.getMarkers().get(0).getPosition().longitude, 1e-9);
	}
}
