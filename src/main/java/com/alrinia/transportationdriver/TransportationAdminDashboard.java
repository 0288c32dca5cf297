/*
 * Lists each school returned for the stored user as a group in an expandable list, with its buses
 * as children. prepareList sends the request, parses the data array into group names and a map
 * from group index to VehicleModel lists, and sets a new adapter. Tapping a bus opens the admin
 * activity with the monitor bus data type and a bundle carrying the bus id and label.
 */
package com.alrinia.transportationdriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.driver.VehicleModel;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.src.StudentsConnectUserFragment;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransportationAdminDashboard extends SmartFragment {
	private final String ITEMCAPTION = "itemcaption";
	private IjoomerTextView txtTitle;
	private IjoomerTextView textBack;
	private ExpandableListView mList;
	private StudentsConnectUserFragment userFragment;
	private String CAPTION = "";
	/**
	 * Set only when a schools response is parsed; the child click listener reads it.
	 */
	TransportationAdminDashboardAdapter listAdapter;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public TransportationAdminDashboard() {
	}

	public TransportationAdminDashboard(String caption) {
		CAPTION = caption;
	}

	private void prepareList() {
		// The user name comes from shared preferences, or an empty string if none was stored.
		String userName = ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
		DriverNetworkHelper.getInstance(getActivity()).getAllSchoolAndBuses(userName, new WebCallListener() {
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

			public void onProgressUpdate(int progressCount) {
				// Only progress up to 90 is shown; completion sets 100.
				if (progressCount < 91) {
					this.proSeekBar.setProgress(progressCount);
				}
			}

			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> itemsList, Object responseObject) {
				this.proSeekBar.setProgress(100);
				switch (responseCode) {
				case 200:
					try {
						if (responseObject != null) {
							// getJSONArray throws when data is missing or is not an array, which
							// leads to the catch and the no-data dialog.
							JSONArray schools = new JSONObject(responseObject.toString()).getJSONArray("data");
							// Keyed by school index, so key i matches group position i in the
							// adapter.
							HashMap<Integer, ArrayList<VehicleModel>> listChildMap = new HashMap();
							ArrayList<String> listGroupName = new ArrayList();
							for (int i = 0; i < schools.length(); i++) {
								JSONObject object = schools.optJSONObject(i);
								// A school without COMPANY_NAME gets an empty group title.
								listGroupName.add(object.optString("COMPANY_NAME"));
								ArrayList<VehicleModel> arrayListChild = new ArrayList();
								JSONArray array = object.optJSONArray("buses");
								// A school without a "buses" array is listed with no buses.
								for (int j = 0; array != null && j < array.length(); j++) {
									JSONObject busesObject = array.optJSONObject(j);
									VehicleModel vehicleModel = new VehicleModel();
									vehicleModel.id = busesObject.optString("EST_VEHICLE_ID");
									vehicleModel.label = busesObject.optString("LABEL");
									arrayListChild.add(vehicleModel);
								}
								// Every school gets a list, even an empty one, so the adapter
								// finds a list for each group.
								listChildMap.put(i, arrayListChild);
							}

							// For example, two schools, the first with buses A and B and the
							// second with none, give groups [first, second] and the map {0: [A,
							// B], 1: []}.
							listAdapter = new TransportationAdminDashboardAdapter(getActivity(), listGroupName, listChildMap);
							mList.setAdapter(listAdapter);
						}
					} catch (Exception e) {
						responseMessageHandler(responseCode, true);
					}
					break;

				default:
					this.proSeekBar.setProgress(100);
					responseMessageHandler(responseCode, true);
				}
			}
		});

		// The listener is attached before the response arrives. Rows exist only after the adapter
		// is set, so a click always finds listAdapter filled in.
		mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				try {
					VehicleModel vehicleModel = listAdapter.getChild(groupPosition, childPosition);
					Bundle bnd = new Bundle();
					// These keys match the ones MonitorBusDataActivity reads from its arguments.
					bnd.putString("intent_vehicle_id", vehicleModel.id);
					bnd.putString("intent_vehicle_label", vehicleModel.label);
					JSONObject menuItemObject = new JSONObject();
					menuItemObject.put("tab", R.drawable.admin_tab);
					menuItemObject.put("tab_active", R.drawable.admin_tab_active);
					menuItemObject.put("itemcaption", "Admin");
					// IN_TYPE carries ConstantCodes.FRAGMENT_MONITOR_BUS_DATA, and CAPTION carries
					// the monitor title for the opened screen.
					menuItemObject.put("IN_TYPE", ConstantCodes.FRAGMENT_MONITOR_BUS_DATA);
					menuItemObject.put("CAPTION", getString(R.string.monitor));
					// A host that is not a SmartActivity opens nothing on click.
					if (getActivity() instanceof SmartActivity) {
						((SmartActivity) getActivity()).loadNew(StudentsConnectAdminActivity.class, getActivity(), false, "IN_OBJ", menuItemObject.toString(), "intent_data", bnd);
					}
				} catch (Exception e) {
				}
				// Returning false tells the list the click was not consumed.
				return false;
			}
		});
	}

	/**
	 * Uses the login string as title and shows the same no-data message for every failure.
	 */
	private void responseMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		IjoomerUtilities.getCustomOkDialog(getString(R.string.login), getString(R.string.message_no_data_found1), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
			public void NeutralMethod() {
			}
		});
	}

	/**
	 * Makes one object per entry of the admin_item array, holding only itemcaption and keeping the
	 * array order.
	 */
	private JSONArray getSidebarJsonArray() {
		JSONArray sideMenuItemArray = new JSONArray();
		String[] tabBarCaptionArray = getResources().getStringArray(R.array.admin_item);
		try {
			for (int i = 0; i < tabBarCaptionArray.length; i++) {
				JSONObject sideMenuItem = new JSONObject();
				sideMenuItem.put("itemcaption", tabBarCaptionArray[i]);
				sideMenuItemArray.put(sideMenuItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sideMenuItemArray;
	}

	public int setLayoutId() {
		return R.layout.transportation_admin_dashboard;
	}

	public View setLayoutView() {
		return null;
	}

	public void initComponents(View currentView) {
		this.txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		this.txtTitle.setText(CAPTION);
		this.textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		this.textBack.setVisibility(View.VISIBLE);
		this.mList = (ExpandableListView) currentView.findViewById(R.id.lstMenu);
		// mList must already be set, because prepareList attaches the click listener to it.
		prepareList();
	}

	public void prepareViews(View currentView) {
	}

	public void setActionListeners(View currentView) {
		textBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
}
