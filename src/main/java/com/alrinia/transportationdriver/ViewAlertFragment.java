/*
 * A fragment that lists the vehicles for the user name stored in shared preferences and opens
 * alert details for the vehicle the user taps. getVehicleList fills the list asynchronously from
 * data.vehicles in the reply, building VehicleModel items and showing them through
 * ViewReportAdapter. A tap packs the vehicle's id and label into a bundle and opens
 * StudentsConnectAdminActivity with IN_TYPE set to FRAGMENT_VIEW_ALERT_DETAIL.
 * ViewAlertDetailFragment reads those same keys.
 */
package com.alrinia.transportationdriver;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.driver.VehicleModel;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAlertFragment extends SmartFragment {

	private String CAPTION = "";
	private IjoomerTextView txtTitle, textBack;
	private ArrayList<SmartListItem> listData;
	private SmartListAdapterWithHolder listAdapter;
	private ListView lstMenu;
	private ProfileDataProvider profileDataProvider;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public ViewAlertFragment() {
	}

	public ViewAlertFragment(String caption) {
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.view_alert;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		profileDataProvider = new ProfileDataProvider(getActivity());
		txtTitle = (IjoomerTextView) currentView
				.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
		setAdapter();
	}

	private void setAdapter() {
		// If no name is stored this falls back to an empty string, and the request is sent either
		// way.
		String userName = ((SmartAndroidActivity) getActivity())
				.getSmartApplication().readSharedPreferences().getString(
						"userName", "");
		DriverNetworkHelper.getInstance(getActivity()).getVehicleList(userName,
				new WebCallListener() {
					// Built together with the listener, so the loading bar appears when the
					// request starts.
					final SeekBar proSeekBar = IjoomerUtilities
							.getLoadingDialog(getString(R.string.loading_data));

					@Override
					public void onProgressUpdate(int progressCount) {
						// Progress is held to at most 90 until the call completes and sets it to
						// 100.
						if (progressCount < 91) {
							proSeekBar.setProgress(progressCount);
						}
					}

					@Override
					public void onCallComplete(
							int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						proSeekBar.setProgress(100);
						try {
							// A non-200 code or a null body shows nothing, and the list keeps
							// whatever it had before.
							if (responseCode == 200) {
								if (response != null) {
									// Expects
									// {"data":{"vehicles":[{"id","tag","label","status"}...]}}. If
									// "data" is missing, optJSONObject returns null, and the call
									// on it throws into the catch, so no adapter is set.
									JSONArray jsonArray = new JSONObject(response
											.toString()).optJSONObject("data")
											.getJSONArray("vehicles");
									ArrayList<VehicleModel> list = new ArrayList<>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObj = jsonArray
												.optJSONObject(i);
										VehicleModel model = new VehicleModel();
										model.id = jsonObj.optString("id");
										model.tag = jsonObj.optString("tag");
										model.label = jsonObj
												.optString("label");
										model.status = jsonObj.optString("status");
										list.add(model);
									}
									// This is the only place an adapter is set on lstMenu, which
									// is what makes the cast in the click handler hold.
									lstMenu.setAdapter(new ViewReportAdapter(getActivity(),list));
								}
							} 
						} catch (Exception e) {
						}

					}
				});
		// Attached while the request is still running. Until the reply sets the adapter there are
		// no rows, so no click can arrive first.
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ViewReportAdapter adapter = (ViewReportAdapter) parent
						.getAdapter();
				VehicleModel model = adapter.getItem(position);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tab", R.drawable.admin_tab);
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					jsonObject.put("itemcaption", "Admin");
					jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_VIEW_ALERT_DETAIL);
					jsonObject
							.put("CAPTION", getString(R.string.view_alert));
					// The keys match those ViewAlertDetailFragment.setAdapter reads back.
					Bundle bnd = new Bundle();
					bnd.putString("intent_vehicle_id", model.id);
					bnd.putString("intent_vehicle_label", model.label);
					// If the host is not a SmartActivity, the tap does nothing.
					if (getActivity() instanceof SmartActivity) {
						((SmartActivity) getActivity()).loadNew(
								StudentsConnectAdminActivity.class,
								getActivity(), false, "IN_OBJ",
								jsonObject.toString(), "intent_data", bnd);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}
			

	@Override
	public void prepareViews(View currentView) {
	}

	@Override
	public void setActionListeners(View currentView) {
		textBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the host activity as a whole.
				getActivity().finish();
			}
		});
	};
}
