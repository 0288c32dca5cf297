/*
 * Tests the alert setup screen reached from the first alert rule. Ticks saved with submit must
 * come back when the list is read again. Each save or reload replaces the list's adapter, and
 * reloaded() waits for that replacement. With the backend stopped, a failed load or reload shows
 * the no-details toast, and submitting with nothing loaded shows one more.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlertSetupFragmentTest extends TransportTestCase {

	private boolean ticked(ListView list, int position) {
		// The tick state is read from the adapter item rather than from the checkbox view.
		return ((AlertSetupAdapter) list.getAdapter()).getItem(position).isAlert;
	}

	/** Waits until the list shows an adapter other than the given one. */
	private ListView reloaded(final ListView list, final ListAdapter old) throws Exception {
		// Save and reload install a new adapter, so a different instance is the sign that fresh
		// data arrived.
		idleUntil(() -> list.getAdapter() != old);
		return list;
	}

	@Test
	public void savedTicksComeBack() throws Exception {
		StudentsConnectAdminActivity setup = recreate(row(open("admin", "admin123", 0, 2), 0));
		assertEquals(1, ((ViewGroup) setup.findViewById(R.id.lnrFragment)).getChildCount());
		ListView alerts = rows(setup, 3);
		assertEquals("Bus running late", text(alerts, 0, R.id.txtMenuItemCaption));
		assertFalse(ticked(alerts, 0));
		assertTrue(ticked(alerts, 1));
		// Ticking row 0 and submitting must leave rows 0 and 1 ticked after the reload, which
		// proves the save was stored.
		alerts.getAdapter().getView(0, null, alerts).findViewById(R.id.chk).performClick();
		setup.findViewById(R.id.btn_submit).performClick();
		reloaded(alerts, alerts.getAdapter());
		assertTrue(ticked(alerts, 0));
		assertTrue(ticked(alerts, 1));
		// Row 1 is unticked and saved, then btn_bus reads the list again; afterwards only row 0 is
		// still ticked.
		alerts.getAdapter().getView(1, null, alerts).findViewById(R.id.chk).performClick();
		setup.findViewById(R.id.btn_submit).performClick();
		reloaded(alerts, alerts.getAdapter());
		setup.findViewById(R.id.btn_bus).performClick();
		reloaded(alerts, alerts.getAdapter());
		assertTrue(ticked(alerts, 0));
		assertFalse(ticked(alerts, 1));
		assertFalse(ticked(alerts, 2));
	}

	@Test
	public void saveBeforeTheAlertsLoadSaysNoDetails() throws Exception {
		StudentsConnectAdminActivity rules = open("admin", "admin123", 0, 2);
		rows(rules, 3);
		backend.stop();
		// The backend is stopped before the setup screen opens, so its alerts never load.
		StudentsConnectAdminActivity setup = row(rules, 0);
		idleUntil(() -> setup.getString(R.string.no_details_available).equals(ShadowToast.getTextOfLatestToast()));
		int toasts = ShadowToast.shownToastCount();
		setup.findViewById(R.id.btn_submit).performClick();
		// Submit with nothing loaded shows exactly one more toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void failureSaysNoDetails() throws Exception {
		StudentsConnectAdminActivity setup = row(open("admin", "admin123", 0, 2), 0);
		rows(setup, 3);
		backend.stop();
		// With the backend stopped, the btn_student reload fails and must end in the no-details
		// toast.
		setup.findViewById(R.id.btn_student).performClick();
		idleUntil(() -> setup.getString(R.string.no_details_available).equals(ShadowToast.getTextOfLatestToast()));
	}
}
