/*
 * initComponents wires the views, adds the footer save button and calls loadVehicle. loadVehicle
 * fetches the driver's vehicles into jsonArrayVehicles and fills the spinner with their labels.
 * Each spinner selection clears the list and calls loadStudents, which records vehicleId and
 * refills the adapter's list from the answer for that vehicle. The save button sends the adapter's
 * current list for vehicleId. Every web call shows a loading bar, moves it as progress arrives and
 * sets it to 100 on completion, and non-200 codes go to responseMessageHandler.
 */
package com.alrinia.driver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartFragment;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.ViewReportDetailPojo;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen where a driver picks one of his vehicles, ticks the students of its route and saves the
 * ticks.
 */
public class DriverRouteFragment extends SmartFragment {

	private IjoomerTextView txtTitle, textBack;
	private Spinner spn_vehicle;
	private ListView lstStudents;
	private Button btnSave;
	private RouteStudentsAdapter adapter;
	/**
	 * Title for the header; stays empty when the fragment comes from the no-argument constructor.
	 */
	private String CAPTION = "";

	/**
	 * The driver's vehicles, in spinner order.
	 */
	JSONArray jsonArrayVehicles;

	/**
	 * The vehicle whose students are shown.
	 */
	String vehicleId;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public DriverRouteFragment() {
	}

	/**
	 * Keeps the caption until initComponents puts it in the title view.
	 */
	public DriverRouteFragment(String caption) {
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.driver_route;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		// The back link is shown here; its click, set in setActionListeners, finishes the host
		// activity.
		textBack.setVisibility(View.VISIBLE);
		spn_vehicle = (Spinner) currentView.findViewById(R.id.spn_vehicle);
		lstStudents = (ListView) currentView.findViewById(R.id.listStudents);
		// The save button sits under the last student.
		View footer = getActivity().getLayoutInflater().inflate(R.layout.inflate_driver_route_save, null);
		// btnSave comes from the footer, not the fragment view, and setActionListeners uses it, so
		// initComponents has to have run first.
		btnSave = (Button) footer.findViewById(R.id.btnSave);
		lstStudents.addFooterView(footer);
		// The adapter starts with an empty list; loadStudents fills that same list in place.
		adapter = new RouteStudentsAdapter(getActivity(), new ArrayList<ViewReportDetailPojo>());
		lstStudents.setAdapter(adapter);
		loadVehicle();
	}

	private String getUserName() {
		// The user name saved in the app's shared preferences under "userName", or an empty string
		// when none is saved; every call in this screen sends it.
		return ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
	}

	private void loadVehicle() {
		DriverNetworkHelper.getInstance(getActivity()).getVehiclesForDriver(getUserName(), new WebCallListener() {

			// The loading dialog is made with the listener object, that is, as the call is
			// started.
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				proSeekBar.setProgress(100);
				if (responseCode == 200) {
					try {
						jsonArrayVehicles = new JSONObject(response.toString()).getJSONArray("data");
						ArrayList<String> items = new ArrayList<String>();
						for (int i = 0; i < jsonArrayVehicles.length(); i++) {
							// optString gives an empty label for a missing one, so the spinner
							// keeps one row per array entry and positions match array indexes.
							items.add(jsonArrayVehicles.optJSONObject(i).optString("label"));
						}
						spn_vehicle.setAdapter(IjoomerUtilities.getSpinnerAdapter(items));
					} catch (Exception e) {
					}
				} else {
					responseMessageHandler(responseCode);
				}
			}

			@Override
			public void onProgressUpdate(int progressCount) {
				// Only values below 91 move the bar, so it waits at 90 at most until
				// onCallComplete sets 100; a report of 95 is ignored.
				if (progressCount < 91)
					proSeekBar.setProgress(progressCount);
			}
		});

		// The spinner also reports the first vehicle once its adapter is set.
		spn_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The old vehicle's students are cleared first so they are not shown while the new
				// ones load.
				adapter.clearAdapterAndNotify();
				// position indexes jsonArrayVehicles because the spinner rows were built from it
				// in the same order.
				loadStudents(jsonArrayVehicles.optJSONObject(position).optString("vehicle_id"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void loadStudents(final String vehicle) {
		// Set before the call, so if the driver picks vehicle A, then B, A's late answer finds
		// vehicleId equal to B and is dropped; save also sends to this id.
		vehicleId = vehicle;
		DriverNetworkHelper.getInstance(getActivity()).getRouteStudents(vehicle, getUserName(), new WebCallListener() {

			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_getting_students));

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				// The bar is completed even for an answer that is then dropped.
				proSeekBar.setProgress(100);
				// Only the answer for the vehicle now selected is shown, in place of the list.
				if (!vehicle.equals(vehicleId)) {
					return;
				}
				if (responseCode == 200) {
					try {
						JSONArray jsonArrayStudents = new JSONObject(response.toString()).getJSONArray("data");
						// The new students replace whatever the adapter's list held.
						adapter.getListHeaders().clear();
						for (int i = 0; i < jsonArrayStudents.length(); i++) {
							JSONObject json = jsonArrayStudents.optJSONObject(i);
							ViewReportDetailPojo student = new ViewReportDetailPojo();
							student.itemId = json.optString("student_id");
							student.itemName = json.optString("name");
							// Only a status of exactly "1" ticks the student; any other value, or
							// none, leaves it unticked.
							student.status1 = "1".equals(json.optString("status"));
							adapter.getListHeaders().add(student);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				} else {
					responseMessageHandler(responseCode);
				}
			}

			@Override
			public void onProgressUpdate(int progressCount) {
				if (progressCount < 91)
					proSeekBar.setProgress(progressCount);
			}
		});
	}

	/**
	 * Sends every shown student with its tick, "1" ticked and "0" not.
	 */
	private void save() {
		JSONArray jsonArray = new JSONArray();
		try {
			// An empty list sends an empty array.
			for (ViewReportDetailPojo student : adapter.getListHeaders()) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("student_id", student.itemId);
				jsonObject.put("status", student.status1 ? "1" : "0");
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
		}
		// vehicleId is the vehicle last passed to loadStudents.
		DriverNetworkHelper.getInstance(getActivity()).saveRouteStudents(vehicleId, jsonArray, getUserName(), new WebCallListener() {

			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				proSeekBar.setProgress(100);
				if (responseCode == 200) {
					// The server's answer text is shown.
					IjoomerUtilities.getCustomOkDialog(getString(R.string.lbl_route), ((JSONObject) response).optString("data"), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						@Override
						public void NeutralMethod() {
						}
					});
				} else {
					responseMessageHandler(responseCode);
				}
			}

			@Override
			public void onProgressUpdate(int progressCount) {
				if (progressCount < 91)
					proSeekBar.setProgress(progressCount);
			}
		});
	}

	/**
	 * Shows the string "code" plus the response code, e.g. "code404".
	 */
	private void responseMessageHandler(int responseCode) {
		// The message is looked up by name at run time, so each code that can arrive needs a
		// matching string resource in the app package.
		IjoomerUtilities.getCustomOkDialog(getString(R.string.lbl_route), getString(getResources().getIdentifier("code" + responseCode, "string", getActivity().getPackageName())), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
			@Override
			public void NeutralMethod() {
			}
		});
	}

	@Override
	public void prepareViews(View currentView) {
	}

	@Override
	public void setActionListeners(View currentView) {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This finishes the whole host activity, not only this fragment.
				getActivity().finish();
			}
		});
	}
}
