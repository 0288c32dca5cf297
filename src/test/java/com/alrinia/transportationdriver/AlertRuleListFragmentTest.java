package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class AlertRuleListFragmentTest extends TransportTestCase {

	@Test
	public void adminSeesTheRulesOfHisSchools() throws Exception {
		ListView rules = rows(open("admin", "admin123", 0, 2), 3);
		assertEquals(3, rules.getAdapter().getCount());
		assertEquals("Speeding", text(rules, 0, R.id.txtMenuItemCaption));
		assertEquals("Attendance", text(rules, 1, R.id.txtMenuItemCaption));
		assertEquals("Late buses", text(rules, 2, R.id.txtMenuItemCaption));
	}
}
