/*
 * Lists the alert rules returned for the stored user and opens the alert setup screen for the rule
 * tapped. setAdapter fetches the rules through DriverNetworkHelper while a progress bar is shown.
 * On an HTTP 200 reply it parses the data array into AlertRuleModel objects and sets a new
 * AlertRuleListAdapter on the list. A tap reads the model back from that adapter and passes its id
 * and name in a Bundle, together with an IN_OBJ JSON payload, to loadNew. The back label closes
 * the host activity.
 */
package com.alrinia.transportationdriver;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.weservice.WebCallListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertRuleListFragment extends SmartFragment{

	private ListView lstMenu;
	private IjoomerTextView txtTitle,textBack;
	private ArrayList<SmartListItem> listData;
	private SmartListAdapterWithHolder listAdapter;
	/**
	 * Title text shown in the header; it stays empty when the no-argument constructor was used.
	 */
	private String CAPTION = "";
	private ProfileDataProvider profileDataProvider;
	
	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public AlertRuleListFragment() {
	}

	public AlertRuleListFragment(String caption) {
		CAPTION = caption;
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.view_report;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		profileDataProvider= new ProfileDataProvider(getActivity());
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
		setAdapter();
	}
	
	private void setAdapter() {
		// The stored "userName" preference is sent. It is an empty string if it was
		// never stored.
		String userName = ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences()
				.getString("userName", "");
		DriverNetworkHelper.getInstance(getActivity()).getAlertRuleName(userName, new WebCallListener() {
			// Created once, when the listener object is built, so the progress and completion
			// callbacks share the same bar.
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));
			
			@Override
			public void onProgressUpdate(int progressCount) {

				// Progress updates are capped below 91, and only completion sets 100. For example,
				// reports of 50 and then 95 leave the bar at 50.
				if(progressCount<91)
				proSeekBar.setProgress(progressCount);
			
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				proSeekBar.setProgress(100);
				try {
					// Any other status, or a null response, leaves the list without a new adapter;
					// exceptions while parsing are caught, with the same result.
					if (responseCode== HttpURLConnection.HTTP_OK && response != null) {
						JSONObject obj = new JSONObject(response.toString());
						JSONArray array = obj.getJSONArray("data");
						
						ArrayList<AlertRuleModel> list = new ArrayList<AlertRuleModel>();
						
						
						for(int i=0; i<array.length(); i++){
							JSONObject jsonObj = array.optJSONObject(i);
							AlertRuleModel model = new AlertRuleModel();
							model.rule_id = jsonObj.optString("rule_id");
							// optString gives an empty string for a missing field, so a rule
							// without rule_name shows as a blank row.
							model.rule_name = jsonObj.optString("rule_name");
							model.status = jsonObj.optString("status");
							list.add(model);
						}
						
						lstMenu.setAdapter(new AlertRuleListAdapter(getActivity(), list));
					}
				} catch (Exception e) {
				}
			}
		});
		lstMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read from the list at click time, so it is the one set by the
				// latest successful response.
				AlertRuleListAdapter adapter = (AlertRuleListAdapter) parent.getAdapter();
				AlertRuleModel model = adapter.getItem(position);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tab", R.drawable.admin_tab);
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					jsonObject.put("itemcaption", "Admin");
					jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_ALERT_SETUP);
					jsonObject.put("CAPTION", getString(R.string.lbl_alert_setup));
					Bundle bnd = new Bundle();
					// The rule id and name go in a Bundle under intent_data, separate from the
					// IN_OBJ JSON that selects the alert setup screen.
					bnd.putString("intent_rule_id", model.rule_id);
					bnd.putString("intent_rule_name", model.rule_name);
					// loadNew is reached only when the host is a SmartActivity; otherwise the tap
					// does nothing.
					if (getActivity() instanceof SmartActivity) {
						((SmartActivity) getActivity()).loadNew(StudentsConnectAdminActivity.class, getActivity(), false, "IN_OBJ", jsonObject.toString(),"intent_data",bnd);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void prepareViews(View currentView) {
		AdView mAdView = (AdView) currentView.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void setActionListeners(View currentView) {
		textBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, which also removes this fragment.
				getActivity().finish();
			}
		});
		
	}

	

}
