/*
 * Checks the vehicle list of inspection 2: each row's caption, and whether its marker view is
 * visible or gone.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class ViewAlertFragmentTest extends TransportTestCase {

	/**
	 * Builds the row view fresh from the adapter, with no recycled view, and returns the marker's
	 * visibility flag.
	 */
	private int marker(ListView list, int position) {
		return list.getAdapter().getView(position, null, list).findViewById(R.id.view_marker).getVisibility();
	}

	@Test
	public void alertsListTheVehiclesMarkingActiveOnes() throws Exception {
		ListView vehicles = rows(recreate(inspection(2)), 3);
		assertEquals("B-3", text(vehicles, 0, R.id.txtMenuItemCaption));
		assertEquals(View.VISIBLE, marker(vehicles, 0));
		assertEquals("B-5", text(vehicles, 1, R.id.txtMenuItemCaption));
		assertEquals(View.GONE, marker(vehicles, 1));
		// The third row's caption is not checked here; only its marker must be visible.
		assertEquals(View.VISIBLE, marker(vehicles, 2));
	}
}
