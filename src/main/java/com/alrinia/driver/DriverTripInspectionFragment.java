/*
 * Lets a driver pick one of their vehicles and a pre or post trip type, fetches the matching
 * inspection checklist into a DriverTripInspectionAdapter, and submits the per-item choices with
 * the device location. loadVehicle fills the spinner and jsonArrayVehicles. loadData then turns
 * the selected spinner position into vehicleId and replaces adapter. save sends the adapter's list
 * against the vehicleId stored by the last loadData call, not the current spinner selection. A
 * checklist can only load after the vehicle list has arrived.
 */
package com.alrinia.driver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.transportationdriver.ViewReportDetailPojo;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverTripInspectionFragment extends SmartFragment {

	private IjoomerTextView textBack;
	private ListView lstMenu;
	/**
	 * Shown as the screen title; it stays empty when the no-argument constructor is used.
	 */
	private String CAPTION = "";
	private ArrayList<SmartListItem> listData;
	private DriverTripInspectionAdapter adapter;
	private Spinner spn_vehicle;
	private CheckBox chkPre, chkPost;
	private IjoomerTextView txtTitle;
	private ProfileDataProvider profileDataProvider;
	private Button btnSubmit;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public DriverTripInspectionFragment() {
	}

	public DriverTripInspectionFragment(String caption) {
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.driver_trip_inspection;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		profileDataProvider = new ProfileDataProvider(getActivity());
		btnSubmit = (Button) currentView.findViewById(R.id.btn_submit);
		txtTitle = (IjoomerTextView) currentView
				.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		spn_vehicle = (Spinner) currentView.findViewById(R.id.spn_vehicle);
		lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
		chkPre = (CheckBox) currentView.findViewById(R.id.chk_pre);
		chkPost = (CheckBox) currentView.findViewById(R.id.chk_post);
		// Called last because the listeners it sets use the views found above.
		setAdapter();
	}

	/**
	 * Raw vehicle list from the last vehicle response. It is null until that response arrives, or
	 * when the response has no "data" array. Spinner positions index into it.
	 */
	JSONArray jsonArrayVehicles;

	/**
	 * Starts the vehicle request and wires the pre/post pair and submit. Each pre/post click
	 * requests that type's checklist, ticks its own box and unticks the other, like a radio pair.
	 */
	private void setAdapter() {
		loadVehicle();

		chkPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData("pre");
				chkPre.setChecked(true);
				chkPost.setChecked(false);
			}
		});

		chkPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData("post");
				chkPost.setChecked(true);
				chkPre.setChecked(false);
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}
	
	private void save(){
		// adapter is only created after a successful item load and dropped when a reload fails, so
		// null means there is nothing to submit.
		if(adapter != null){
			// Any state other than pre ticked is sent as post.
			String type = "";
			if (chkPre.isChecked())
				type = "pre";
			else
				type = "post";
			
			// An absent user name is sent as an empty string.
			String userName = ((SmartAndroidActivity)getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
			
			JSONArray jsonArray = new JSONArray();
			
			try{
				for(ViewReportDetailPojo viewReportDetailPojo: adapter.getListHeaders()){
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ins_id", viewReportDetailPojo.id);
					// The server value is the inverse of status2: an item whose first box is
					// ticked (status2 false) is sent with check "1", and the second box sends "0".
					jsonObject.put("check", viewReportDetailPojo.status2 ? "0" : "1");
					// Location is read from the hosting activity again for each item, so every
					// entry carries the position at submit time.
					jsonObject.put("lat", ((SmartActivity)getActivity()).getLatitude());
					jsonObject.put("lng", ((SmartActivity)getActivity()).getLongitude());
					jsonArray.put(jsonObject);
				}
			}catch(Exception e){
				Toast.makeText(getActivity(), "Exception : " + e.toString(), Toast.LENGTH_LONG).show();
			}
			 
			DriverNetworkHelper
			.getInstance(getActivity())
			.saveTripFeatureForDriver(
					vehicleId,
					type,
					jsonArray,
					userName,
					new WebCallListener() {

						// One loading bar per request, created when the listener object is built,
						// which is before the request starts.
						final SeekBar proSeekBar = IjoomerUtilities
								.getLoadingDialog(getString(R.string.authenticating_user));

						@Override
						public void onCallComplete(int responseCode,
								String errorMessage,
								ArrayList<HashMap<String, String>> data,
								Object response) {

							// Set to 100 first so the bar completes on every outcome, including a
							// response that fails to parse.
							proSeekBar.setProgress(100);

							if (responseCode == 200) {
								if (response != null) {
									try {

										JSONObject json = new JSONObject(
												response.toString());

										try {
											// Shows the server's "data" text as the result; an
											// absent key gives an empty message.
											IjoomerUtilities
													.getCustomOkDialog(
															getString(R.string.report),
															json.optString("data"),
															getString(R.string.ok),
															R.layout.ijoomer_ok_dialog,
															new CustomAlertNeutral() {

																@Override
																public void NeutralMethod() {

																}
															});
										} catch (Exception e) {
										}

									} catch (Throwable e) {
										e.printStackTrace();
									}

								}
							} else {
								proSeekBar.setProgress(100);
								responseMessageHandler(responseCode, true);
							}
						}

						@Override
						public void onProgressUpdate(int progressCount) {
							// Progress is capped below 91 while the call runs; for example, 95 is
							// ignored, so only completion moves the bar to 100.
							if (progressCount < 91)
								proSeekBar.setProgress(progressCount);
						}
					});
		}else{
			IjoomerUtilities.getCustomOkDialog(getString(R.string.app_name), getString(R.string.message_no_data_found1), 
					getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						@Override
						public void NeutralMethod() 
						{ }
					});
		}
		
	}

	/**
	 * Assigned by loadData before its request is sent, so it changes even if that load then fails.
	 * A failed lookup leaves the previous value.
	 */
	String vehicleId;

	private void loadData(String type) {
		try {
			// Position -1 (nothing selected), an out-of-range position or a null jsonArrayVehicles
			// all make this chain throw, so no request is sent.
			vehicleId = jsonArrayVehicles.optJSONObject(
					spn_vehicle.getSelectedItemPosition()).optString(
					"vehicle_id");
		} catch (Exception e1) {
			return;
		}

		String userName = ((SmartAndroidActivity)getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");

		DriverNetworkHelper
				.getInstance(getActivity())
				.getTripFeatureForDriver(vehicleId, type, userName,
						new WebCallListener() {

							final SeekBar proSeekBar = IjoomerUtilities
									.getLoadingDialog(getString(R.string.authenticating_user));

							@Override
							public void onCallComplete(int responseCode,
									String errorMessage,
									ArrayList<HashMap<String, String>> data,
									Object response) {

								proSeekBar.setProgress(100);

								// A 200 with a null response leaves the current list in place.
								if (responseCode == 200) {
									if (response != null) {
										try {
											JSONObject answer = new JSONObject(
													response.toString());
											
											JSONArray jsonArrayFeatures = answer
													.optJSONArray("data");
											// A missing "data" array throws here; the previous list
											// is dropped, as it belongs to another vehicle or type.
											try {
												// Missing keys become 0 or an empty string through
												// optInt and optString. A null entry in the array
												// throws, and the list is cleared.
												ArrayList<ViewReportDetailPojo> items = new ArrayList<ViewReportDetailPojo>();
												for (int i = 0; i < jsonArrayFeatures
														.length(); i++) {
													JSONObject json = jsonArrayFeatures
															.optJSONObject(i);
													ViewReportDetailPojo item = new ViewReportDetailPojo();
													item.id = json
															.optInt("id");
													item.itemName = json
															.optString("feature_name");
													item.itemStatus = json
															.optString("interval");
													items.add(item);
												}

												// A new adapter is made on every load, so choices
												// for the previous vehicle or type never carry over.
												adapter = new DriverTripInspectionAdapter(
														getActivity(), items);
												lstMenu.setAdapter(adapter);
											} catch (Exception e) {
												adapter = null;
												lstMenu.setAdapter(null);
											}

										} catch (Throwable e) {
											e.printStackTrace();
										}

									}
								} else {
									proSeekBar.setProgress(100);
									// Any non-200 code clears the list, so a following submit
									// reports that no data was found.
									adapter = null;
									lstMenu.setAdapter(null);
									responseMessageHandler(responseCode, true);
								}
							}

							@Override
							public void onProgressUpdate(int progressCount) {
								if (progressCount < 91)
									proSeekBar.setProgress(progressCount);
							}
						});

	}

	private void loadVehicle() {
		String userName = ((SmartAndroidActivity)getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");

		DriverNetworkHelper
				.getInstance(getActivity())
				.getVehiclesForDriver(userName, new WebCallListener() {

					final SeekBar proSeekBar = IjoomerUtilities
							.getLoadingDialog(getString(R.string.authenticating_user));

					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {

						proSeekBar.setProgress(100);

						if (responseCode == 200) {
							if (response != null) {
								try {
									JSONObject answer = new JSONObject(
											response.toString());
									// Stored before the labels are built. A null array or a null
									// entry throws into the empty catch and leaves the spinner
									// unchanged.
									jsonArrayVehicles = answer
											.optJSONArray("data");
									try {
										ArrayList<String> items = new ArrayList<String>();
										for (int i = 0; i < jsonArrayVehicles
												.length(); i++) {
											items.add(jsonArrayVehicles
													.optJSONObject(i)
													.optString("label"));
										}

										spn_vehicle
												.setAdapter(IjoomerUtilities
														.getSpinnerAdapter(items));
									} catch (Exception e) {
									}

								} catch (Throwable e) {
									e.printStackTrace();
								}

							}
						} else {
							proSeekBar.setProgress(100);
							responseMessageHandler(responseCode, true);
						}
					}

					@Override
					public void onProgressUpdate(int progressCount) {
						if (progressCount < 91)
							proSeekBar.setProgress(progressCount);
					}
				});

		// Changing the vehicle reloads the checklist for the ticked type; with neither type
		// ticked, nothing loads. The spinner also reports its first selection once an adapter is
		// set, and that causes a load only if a type is already ticked.
		spn_vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (chkPre.isChecked())
					loadData("pre");
				else if (chkPost.isChecked())
					loadData("post");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void responseMessageHandler(
			int errorCode,
			boolean finishActivityOnCommunicationError) {
		// The message comes from a string resource named "code" plus the response code; for
		// example, 404 looks up code404. getIdentifier returns 0 when no such resource exists, and
		// getString then throws, so each code that reaches here needs that resource.
		IjoomerUtilities.getCustomOkDialog(getString(R.string.login), getString(getResources().getIdentifier(
				"code" + errorCode, "string", getActivity().getPackageName())) , getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() 
		{
			@Override
			public void NeutralMethod() 
			{ 
				
			}
		});
	}

	@Override
	public void prepareViews(View currentView) {

	}

	@Override
	public void setActionListeners(View currentView) {
		/**
		 * Backpress OnClick
		 */
		textBack.setOnClickListener(new View.OnClickListener() { // Back action
					@Override
					public void onClick(View v) {
						// Back closes the whole hosting activity, not just this fragment.
						getActivity().finish();
					}
				});
	}
}
