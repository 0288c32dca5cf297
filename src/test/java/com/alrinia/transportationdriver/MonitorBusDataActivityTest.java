/*
 * Tests the admin's bus monitor. bus() opens the monitor dashboard, dashboard group 1 child 0, and
 * then a bus by its school group and bus child, recreating the screen it lands on. A bus with a
 * last record shows its label, time, driver and device, and its map marker and camera are placed
 * at its position. A bus without a position shows the missing-location message both as a dialog
 * and as a toast, with an empty map. The view-tags link opens a web page whose report lists the
 * bus's tagged students.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MonitorBusDataActivityTest extends TransportTestCase {

	/** The monitor screen of the dashboard's bus (school, bus). */
	private StudentsConnectAdminActivity bus(int school, int bus) throws Exception {
		StudentsConnectAdminActivity dashboard = open("admin", "admin123", 1, 0);
		// The bus list is expandable: schools are the groups and their buses are the children.
		return recreate(click(dashboard, (ExpandableListView) dashboard.findViewById(R.id.lstMenu), school, bus));
	}

	/**
	 * Reads a view of the screen by id, unlike the shared text helper, which reads a list row.
	 */
	private String text(StudentsConnectAdminActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void busShowsItsLastRecordAndItsMarker() throws Exception {
		final StudentsConnectAdminActivity monitor = bus(0, 0);
		// The record fields are filled only after the bus data arrives, so the test waits on the
		// device id.
		idleUntil(() -> text(monitor, R.id.txt_device_id).length() > 0);
		assertEquals("Bus Bus 3", text(monitor, R.id.txt_bus_label));
		assertEquals("2015-03-02 07:40:00", text(monitor, R.id.txt_date_time));
		assertEquals("Ali Rahman", text(monitor, R.id.txt_driver));
		assertEquals("D-7701", text(monitor, R.id.txt_device_id));
		monitor.findViewById(R.id.img_map_icon).performClick();
		GoogleMap map = ((MapFragment) monitor.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// The last marker is the bus, and the camera must be centred on its latitude.
		LatLng marker = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
		assertEquals(25.2048, marker.latitude, 1e-9);
		assertEquals(55.2708, marker.longitude, 1e-9);
		assertEquals(25.2048, map.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void busWithoutPositionSaysSo() throws Exception {
		StudentsConnectAdminActivity monitor = bus(0, 1);
		dialogWith(monitor.getString(R.string.message_missing_location));
		monitor.findViewById(R.id.img_map_icon).performClick();
		// With no position, the map icon gives only a toast and adds no marker.
		assertEquals(monitor.getString(R.string.message_missing_location), ShadowToast.getTextOfLatestToast());
		assertTrue(((MapFragment) monitor.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().isEmpty());
	}

	@Test
	public void viewTagsOpensTheBusTagReport() throws Exception {
		final StudentsConnectAdminActivity monitor = bus(0, 0);
		idleUntil(() -> text(monitor, R.id.txt_device_id).length() > 0);
		assertEquals(monitor.getString(R.string.view_report), text(monitor, R.id.txt_view_tag));
		monitor.findViewById(R.id.txt_view_tag).performClick();
		IjoomerWebviewClient page = next(monitor, IjoomerWebviewClient.class);
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webExternalLinks)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes Scanner return the whole stream as a single token, so html
			// holds the complete page.
			String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(html.contains("Sara Carter") && html.contains("T-501") && html.contains("Adam Carter"));
		}
	}
}
