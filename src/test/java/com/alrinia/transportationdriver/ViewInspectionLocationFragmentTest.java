/*
 * Opens row 0 of inspection 1 as a report and asks for one date's post report. It then follows the
 * map button to the location screen and checks that the map gets two markers, the second at a set
 * point.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;

public class ViewInspectionLocationFragmentTest extends TransportTestCase {

	@Test
	public void postReportPointsShowOnTheMap() throws Exception {
		inZone("America/New_York");
		StudentsConnectAdminActivity report = row(inspection(1), 0);
		((EditText) report.findViewById(R.id.edt_date)).setText("2015-03-02");
		report.findViewById(R.id.chk_post).performClick();
		rows(report, 2);
		report.findViewById(R.id.btn_map_location).performClick();
		StudentsConnectAdminActivity location = recreate(next(report, StudentsConnectAdminActivity.class));
		assertEquals("Bus Bus 3", ((TextView) location.findViewById(R.id.txt_bus_label)).getText().toString());
		final GoogleMap map = ((MapFragment) location.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Markers are added after the screen opens, so the test waits for both; the tolerance of
		// 1e-9 allows only rounding error.
		idleUntil(() -> map.getMarkers().size() == 2);
		assertEquals(25.2102, map.getMarkers().get(1).getPosition().latitude, 1e-9);
		assertEquals(55.2791, map.getMarkers().get(1).getPosition().longitude, 1e-9);
	}
}
