/*
 * Lets the user view and change which alerts are switched on for one rule, with separate lists for
 * bus and student alerts. initComponents reads the rule id and name from the fragment arguments,
 * wires the buttons and loads the bus list first. The bus and student buttons swap their selected
 * state and reload the list for that type. save joins the ids of the shown items into two comma
 * lists, the checked ones and all of them, and sends them with the status checkbox. Both network
 * responses replace the shared adapter on lstMenu, so the latest successful response decides what
 * the next save sends.
 */
package com.alrinia.transportationdriver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartFragment;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertSetupFragment extends SmartFragment {
	private IjoomerTextView txtTitle;
	private CheckBox chkStatus;
	private Button btnBus, btnStudent, btnSave;
	private ListView lstMenu;
	private IjoomerTextView textBack;
	/**
	 * Set only by the one-argument constructor, so the title is empty when the system recreates
	 * the fragment with the no-argument one.
	 */
	private String CAPTION = "";
	private AlertSetupAdapter adapter;
    /**
     * Filled from the arguments in initComponents and sent with every load and save request.
     */
    String ruleId,ruleName;
	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public AlertSetupFragment() {
	}

	public AlertSetupFragment(String caption)  {
		CAPTION =  caption;
		
	}

	@Override
	public int setLayoutId() {
		return R.layout.alert_setup;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		// The fragment must be given an arguments Bundle before it is shown, because a null
		// getArguments() throws here.
		ruleId=getArguments().getString(ConstantCodes.INTENT_RULE_ID);
		ruleName=getArguments().getString(ConstantCodes.INTENT_RULE_NAME);
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack =  (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		btnSave = (Button) currentView.findViewById(R.id.btn_submit);
		textBack.setVisibility(View.VISIBLE);
		chkStatus = (CheckBox) currentView.findViewById(R.id.chk_status);
		btnBus = (Button) currentView.findViewById(R.id.btn_bus);
		btnStudent = (Button) currentView.findViewById(R.id.btn_student);
		lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
		// Bus starts selected to match the bus list that setAdapter loads first.
		btnBus.setSelected(true);
		btnStudent.setSelected(false);
		// Must run after lstMenu is found, since the load callback calls setAdapter on it.
		setAdapter();
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		btnBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection only changes the buttons; the type is not stored, so save sends
				// whatever list is on screen.
				btnBus.setSelected(true);
				btnStudent.setSelected(false);
				loadAlerts(ConstantCodes.ALERT_TYPE_BUS);
			}
		});
		btnStudent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBus.setSelected(false);
				btnStudent.setSelected(true);
				loadAlerts(ConstantCodes.ALERT_TYPE_STUDENT);
			}
		});
	}
	private void save(){
		// adapter is the list from the most recent successful loadAlerts or save response; before
		// the first one there is nothing to save.
		if(adapter == null){
			Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: items with ids 3, 5 and 8 where only 5 is checked give alert "5" and union
		// "3,5,8" once the trailing comma is removed; an empty list gives two empty strings.
		ArrayList<AlertPojo> items=adapter.getItems();
		String alert="",union="";
		for (AlertPojo alertPojo : items) {
			if(alertPojo.isAlert){
				alert+=alertPojo.id+",";
			}
			union+=alertPojo.id+",";
		}
		alert=alert.replaceAll(",$","");
		union=union.replaceAll(",$","");
		
		// The user name comes from the "userName" shared preference and falls back to an empty
		// string when that key is absent.
		String userName = ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
		
		// The status goes as "1" when the checkbox is ticked and "0" when it is not.
		DriverNetworkHelper.getInstance(getActivity()).saveAlerts(ruleId, ruleName,chkStatus.isChecked()?"1":"0", alert, union,userName, new WebCallListener() {
			// The loading dialog is made when this listener is built, so it appears as the request
			// starts.
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));
			
			@Override
			public void onProgressUpdate(int progressCount) 
			{
				// Progress stops at 90 during the transfer and is set to 100 only in
				// onCallComplete.
				if(progressCount < 91)
				{
				proSeekBar.setProgress(progressCount);
				}
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,ArrayList<HashMap<String, String>> dataMaps, Object response) 
			{
				proSeekBar.setProgress(100);
				if (responseCode == 200) 
				{	
					try {
						if(response != null)
						{
							JSONObject json = new JSONObject(response.toString());
							// Each entry of "data" carries alert_id, alert_desc and status, and a
							// status of 1 marks the alert as on.
							JSONArray jsonArray = json.getJSONArray("data");
							ArrayList<AlertPojo> list = new ArrayList<AlertPojo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.optJSONObject(i);  
								AlertPojo model = new AlertPojo();
								model.id = jsonObj.optString("alert_id");
								model.alertName =jsonObj.optString("alert_desc");
								model.isAlert = jsonObj.optInt("status")==1;
								
								list.add(model);
							}
							// The list is rebuilt from the server's reply, so later saves start
							// from the state the server stored.
							adapter = new AlertSetupAdapter(getActivity(), list);
							lstMenu.setAdapter(adapter);
							
						}
					} catch (Exception e) {}
				} else {
					// Any status other than 200 gets the same short "no details" toast.
					Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
				}
			}
		});
	
	}
	/**
	 * Fetches the alerts of one type for ruleId and, on success, replaces the adapter the same way
	 * the save response does.
	 */
	private void loadAlerts(String type){
		String userName = ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
		
		DriverNetworkHelper.getInstance(getActivity()).getAlertsByRuleName(ruleId, type,userName, new WebCallListener() {
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));
			
			@Override
			public void onProgressUpdate(int progressCount) 
			{
				if(progressCount < 91)
				{
				proSeekBar.setProgress(progressCount);
				}
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,ArrayList<HashMap<String, String>> dataMaps, Object response) 
			{
				proSeekBar.setProgress(100);
				if (responseCode == 200) 
				{	
					try {
						if(response != null)
						{
							JSONObject json = new JSONObject(response.toString());
							JSONArray jsonArray = json.getJSONArray("data");
							ArrayList<AlertPojo> list = new ArrayList<AlertPojo>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObj = jsonArray.optJSONObject(i);  
								AlertPojo model = new AlertPojo();
								model.id = jsonObj.optString("alert_id");
								model.alertName =jsonObj.optString("alert_desc");
								model.isAlert = jsonObj.optInt("status")==1;
								
								list.add(model);
							}
							adapter = new AlertSetupAdapter(getActivity(), list);
							lstMenu.setAdapter(adapter);
							
						}
					} catch (Exception e) {
						// A reply that fails to parse shows the same toast as a non-200 status.
						Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void setAdapter(){
		
		// The first load is the bus type, matching the button selected in initComponents.
		loadAlerts(ConstantCodes.ALERT_TYPE_BUS);
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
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
				// Back closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

}
