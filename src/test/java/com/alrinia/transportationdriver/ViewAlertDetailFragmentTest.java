/*
 * Checks a bus's alert history, opened from row 0 of inspection 2. Two alerts must show, each with
 * its time in the Dubai zone and its kind.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class ViewAlertDetailFragmentTest extends TransportTestCase {

	@Test
	public void busAlertHistoryShowsLocalTimes() throws Exception {
		// The expected times depend on this zone, since the list shows local times.
		inZone("Asia/Dubai");
		ListView alerts = rows(recreate(row(inspection(2), 0)), 2);
		assertEquals(2, alerts.getAdapter().getCount());
		assertEquals("2015-03-02 15:31:00", text(alerts, 0, R.id.txt_item_name));
		assertEquals("Over speed", text(alerts, 0, R.id.txt_status));
		assertEquals("2015-03-02 15:48:00", text(alerts, 1, R.id.txt_item_name));
		assertEquals("Bus running late", text(alerts, 1, R.id.txt_status));
	}
}
