/*
 * Checks that the alert rule list, dashboard group 0 child 2, shows each user only the rules that
 * belong to them. The admin sees three rules, and the list survives recreation. The driver sees
 * two rules, and the first rule's alert list has its second alert ticked.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;

public class AlertRuleListFragmentTest extends TransportTestCase {

	@Test
	public void adminSeesTheRulesOfHisSchools() throws Exception {
		// rows waits for at least three rows before the exact count is asserted.
		ListView rules = rows(recreate(open("admin", "admin123", 0, 2)), 3);
		assertEquals(3, rules.getAdapter().getCount());
		assertEquals("Speeding", text(rules, 0, R.id.txtMenuItemCaption));
		assertEquals("Attendance", text(rules, 1, R.id.txtMenuItemCaption));
		assertEquals("Late buses", text(rules, 2, R.id.txtMenuItemCaption));
	}

	@Test
	public void driverSeesTheRulesOfHisSchoolAndTheirAlerts() throws Exception {
		StudentsConnectAdminActivity list = open("driver", "driver123", 0, 2);
		ListView rules = rows(list, 2);
		assertEquals(2, rules.getAdapter().getCount());
		assertEquals("Speeding", text(rules, 0, R.id.txtMenuItemCaption));
		// Opening the first rule shows its alert setup, whose adapter items carry the tick state
		// in isAlert.
		ListView alerts = rows(row(list, 0), 3);
		assertTrue(((AlertSetupAdapter) alerts.getAdapter()).getItem(1).isAlert);
	}
}
