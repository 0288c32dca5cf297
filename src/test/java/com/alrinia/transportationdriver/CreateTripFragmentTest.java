/*
 * Creates an inspection item from the admin's create screen and checks that it reaches the driver.
 * The item is "Mirrors", added to the post-trip inspection. The driver's inspection screen, once
 * its vehicles have loaded and post-trip is chosen, lists it in the third row.
 */
package com.alrinia.transportationdriver;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;

public class CreateTripFragmentTest extends TransportTestCase {

	@Test
	public void newItemIsCreatedForItsTrip() throws Exception {
		StudentsConnectAdminActivity create = recreate(inspection(0));
		((EditText) create.findViewById(R.id.edt_item_name)).setText("Mirrors");
		((Spinner) create.findViewById(R.id.spn_inspection)).setSelection(1);
		// Spinner position 1 is the post-trip inspection, as the confirmation text shows.
		create.findViewById(R.id.btn_submit).performClick();
		dialogWith("Mirrors added to the post-trip inspection");
		StudentsConnectAdminActivity driver = open("driver", "driver123", 0, 1);
		idleUntil(() -> ((Spinner) driver.findViewById(R.id.spn_vehicle)).getAdapter() != null);
		// The post-trip checkbox switches the driver's list to post-trip items, in which the new
		// one is row 2.
		driver.findViewById(R.id.chk_post).performClick();
		assertEquals("Mirrors", text(rows(driver, 3), 2, R.id.txt_item_name));
	}
}
