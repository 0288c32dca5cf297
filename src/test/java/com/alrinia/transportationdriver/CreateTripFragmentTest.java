package com.alrinia.transportationdriver;

import android.widget.EditText;
import android.widget.Spinner;

import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;

import org.junit.Test;

public class CreateTripFragmentTest extends TransportTestCase {

	@Test
	public void newItemIsCreatedForItsTrip() throws Exception {
		StudentsConnectAdminActivity create = inspection(0);
		((EditText) create.findViewById(R.id.edt_item_name)).setText("Mirrors");
		((Spinner) create.findViewById(R.id.spn_inspection)).setSelection(1);
		create.findViewById(R.id.btn_submit).performClick();
		dialogWith("Mirrors added to the post-trip inspection");
	}
}
