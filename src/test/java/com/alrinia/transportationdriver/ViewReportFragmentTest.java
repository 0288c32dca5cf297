/*
 * Checks that inspection 1's report screen lists exactly three vehicles, with captions in a fixed
 * order.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class ViewReportFragmentTest extends TransportTestCase {

	@Test
	public void reportsListTheVehicles() throws Exception {
		ListView vehicles = rows(recreate(inspection(1)), 3);
		// The count guards against extra rows that the caption checks would miss.
		assertEquals(3, vehicles.getAdapter().getCount());
		assertEquals("B-3", text(vehicles, 0, R.id.txtMenuItemCaption));
		assertEquals("B-5", text(vehicles, 1, R.id.txtMenuItemCaption));
		assertEquals("H-1", text(vehicles, 2, R.id.txtMenuItemCaption));
	}
}
