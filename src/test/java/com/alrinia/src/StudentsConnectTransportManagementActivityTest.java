/*
 * Tests the transport screen opened from the side menu. A parent with one route sees it listed,
 * and tapping it opens the direction screen titled with the route name; its map receives three
 * markers and its list shows the route's two students. A parent without routes gets the
 * routes-not-found dialog, and the route list is never given an adapter.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.util.concurrent.Callable;

import org.junit.Test;

public class StudentsConnectTransportManagementActivityTest extends AppTestCase {

	private StudentsConnectTransportManagementActivity openTransport(String user, String password) throws Exception {
		Activity home = signIn(user, password);
		SideMenu.open(home, "Transport");
		return next(home, StudentsConnectTransportManagementActivity.class);
	}

	@Test
	public void routeOpensItsStopsAndStudents() throws Exception {
		StudentsConnectTransportManagementActivity transport = openTransport("parent", "parent123");
		final ListView routes = (ListView) transport.findViewById(R.id.lstMenu);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is set only once the routes have arrived.
				return routes.getAdapter() != null;
			}
		});
		assertEquals(1, routes.getAdapter().getCount());
		routes.getAdapter().getView(0, null, routes).performClick();
		StudentsConnectTransportManagementDirection direction = next(transport, StudentsConnectTransportManagementDirection.class);
		assertEquals("Morning route A", ((TextView) direction.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		final GoogleMap map = ((MapFragment) direction.getFragmentManager().findFragmentById(R.id.map)).getMap();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Markers are added after the stops load, so the test waits for all three before
				// reading their positions.
				return map.getMarkers().size() == 3;
			}
		});
		// The 1e-9 tolerance allows only rounding, so the coordinates must match the route's first
		// and last stops.
		assertEquals(25.2011, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(55.2791, map.getMarkers().get(2).getPosition().longitude, 1e-9);
		ListView students = (ListView) direction.findViewById(R.id.listStudents);
		assertEquals(2, students.getCount());
		// The student list's items are the names themselves, as plain strings.
		assertEquals("Sara Carter", students.getItemAtPosition(0));
		assertEquals("Adam Carter", students.getItemAtPosition(1));
	}

	@Test
	public void parentWithoutRoutesIsToldSo() throws Exception {
		StudentsConnectTransportManagementActivity transport = openTransport("parent3", "parent789");
		dialogWith(transport.getString(R.string.routes_not_found));
		// A null adapter shows that the route list was left unfilled after the empty answer.
		assertNull(((ListView) transport.findViewById(R.id.lstMenu)).getAdapter());
	}
}
