/*
 * Opens a bus report in the New York zone and checks the bus label. It then asks for the pre
 * report of one date and checks each check's name and status.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;

public class ViewReportDetailFragmentTest extends TransportTestCase {

	@Test
	public void preReportOfTheDayListsItsChecks() throws Exception {
		inZone("America/New_York");
		StudentsConnectAdminActivity report = recreate(row(inspection(1), 0));
		assertEquals("Bus Bus 3", ((TextView) report.findViewById(R.id.txt_bus_label)).getText().toString());
		((EditText) report.findViewById(R.id.edt_date)).setText("2015-03-02");
		report.findViewById(R.id.chk_pre).performClick();
		ListView checks = rows(report, 3);
		assertEquals("Brakes", text(checks, 0, R.id.txt_item_name));
		assertEquals("OK", text(checks, 0, R.id.txt_status));
		assertEquals("Tyres", text(checks, 1, R.id.txt_item_name));
		assertEquals("Not OK", text(checks, 1, R.id.txt_status));
		// Only the third check's name is asserted; its status is not checked.
		assertEquals("Lights and indicators", text(checks, 2, R.id.txt_item_name));
	}
}
