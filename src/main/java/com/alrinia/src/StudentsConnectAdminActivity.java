/*
 * initComponents reads IN_TYPE and CAPTION from the JSON text in the "IN_OBJ" extra. prepareViews
 * then asks getFragment for the matching fragment, gives it arguments and adds it into
 * R.id.lnrFragment. getFragment reads inType and caption, so initComponents has to run before
 * prepareViews. A type with no matching case yields null and leaves the container empty.
 */
package com.alrinia.src;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrinia.driver.DriverRouteFragment;
import com.alrinia.driver.DriverTripInspectionFragment;
import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.AlertRuleListFragment;
import com.alrinia.transportationdriver.AlertSetupFragment;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.transportationdriver.CreateTripFragment;
import com.alrinia.transportationdriver.MonitorBusDataActivity;
import com.alrinia.transportationdriver.TransportationAdminDashboard;
import com.alrinia.transportationdriver.TripInspectionActivity;
import com.alrinia.transportationdriver.ViewAlertDetailFragment;
import com.alrinia.transportationdriver.ViewAlertFragment;
import com.alrinia.transportationdriver.ViewInspectionLocationFragment;
import com.alrinia.transportationdriver.ViewReportDetailFragment;
import com.alrinia.transportationdriver.ViewReportFragment;

import org.json.JSONObject;

/**
 * Hosts the admin fragment that IN_TYPE of the "IN_OBJ" extra names, made with its CAPTION and
 * given the "intent_data" Bundle as its arguments.
 */
public class StudentsConnectAdminActivity extends StudentsConnectMasterActivity {

	/**
	 * A missing or unparsable extra, or one without IN_TYPE, throws before this is set and leaves
	 * it at 0, so the student management fragment is shown with a null caption.
	 */
	private int inType;
	private String caption;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_fragments_view;
	}

	@Override
	public void initComponents() {
		try {
			JSONObject inObj = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
			inType = inObj.getInt("IN_TYPE");
			// optString gives an empty caption when CAPTION is absent.
			caption = inObj.optString("CAPTION");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepareViews() {
		Fragment fragment = getFragment();
		if (fragment != null) {
			Bundle intentData = getIntent().getBundleExtra("intent_data");
			// An empty Bundle stands in when the intent has none, so the fragment always gets
			// non-null arguments.
			fragment.setArguments(intentData != null ? intentData : new Bundle());
			addFragment(R.id.lnrFragment, fragment);
		}
	}

	@Override
	public void setActionListeners() {
	}

	/**
	 * 0 to 3 are the rows of R.array.admin_item; 4 to 16 are ConstantCodes.FRAGMENT_*.
	 */
	private Fragment getFragment() {
		// Each case label must be a distinct compile-time constant; two equal ConstantCodes values
		// would not compile.
		switch (inType) {
		case 0:
			return new StudentsConnectStudentManagementFragment(caption);
		case 1:
			return new StudentsConnectReportAbsenseStudentsFragment(caption);
		case 2:
			return new StudentsConnectAlertSettingFragment(caption);
		case 3:
			return new StudentsConnectUserFragment(caption);
		case ConstantCodes.FRAGMENT_CREATE_TRIP:
			return new CreateTripFragment(caption);
		case ConstantCodes.FRAGMENT_VIEW_REPORT:
			return new ViewReportFragment(caption);
		case ConstantCodes.FRAGMENT_VIEW_REPORT_DETAIL:
			return new ViewReportDetailFragment(caption);
		case ConstantCodes.FRAGMENT_VIEW_ALERT:
			return new ViewAlertFragment(caption);
		case ConstantCodes.FRAGMENT_VIEW_ALERT_DETAIL:
			return new ViewAlertDetailFragment(caption);
		case ConstantCodes.FRAGMENT_VIEW_INSPECTION_LOCATION:
			return new ViewInspectionLocationFragment(caption);
		case ConstantCodes.FRAGMENT_ALERT_SETUP:
			return new AlertSetupFragment(caption);
		case ConstantCodes.FRAGMENT_DASHBOARD:
			return new TransportationAdminDashboard(caption);
		case ConstantCodes.FRAGMENT_MONITOR_BUS_DATA:
			return new MonitorBusDataActivity(caption);
		case ConstantCodes.FRAGMENT_DRIVER_TRIP_INSPECTION:
			return new DriverTripInspectionFragment(caption);
		case ConstantCodes.FRAGMENT_ROUTE:
			// The driver's route screen, which shows the caption as its title.
			return new DriverRouteFragment(caption);
		case ConstantCodes.FRAGMENT_TRIP_INSPECTION:
			return new TripInspectionActivity(caption);
		case ConstantCodes.FRAGMENT_ALERT_RULE_LIST:
			return new AlertRuleListFragment(caption);
		default:
			// With null, prepareViews adds nothing.
			return null;
		}
	}
}
