/*
 * Shows and saves one alert rule: a list of alert check boxes, a list of notification check boxes
 * and an active flag. initComponents finds the views and starts GetSettings, which fetches the
 * rule from AlertsSettingsDataProvider and, on code 200, stores the rule fields and inflates one
 * check box row per entry, tagging each box with its id. Save rebuilds a comma-separated list of
 * the ticked ids from those rows and sends it with the stored rule fields and status. Any other
 * code shows a message from a string resource named after the code, and cancel and back both
 * finish the hosting activity.
 */
package com.alrinia.src;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartFragment;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerCheckBox;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.AlertsSettingsDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Sub class of SmartFragment, used to show the alert setup section.
 */
public class StudentsConnectAlertSettingFragment extends SmartFragment {
	
	private IjoomerTextView txtTitle,txtBack;
	private IjoomerCheckBox activeCheck;
	private AlertsSettingsDataProvider privacyDataProvider;
	private IjoomerCaching caching;
	private ArrayList<HashMap<String, String>> alerts, notifications;
	private LinearLayout alerts_Layout, notifications_Layout;
	private IjoomerButton btnSave, btnCancel;

	/**
	 * RULE_ID, RULE_NAME and ALL_ALERT_IDS stay empty until GetSettings gets a 200 reply, so a
	 * save made before then sends empty strings.
	 */
	private String RULE_ID = "";
	private String RULE_NAME = "";
	private String ALL_ALERT_IDS = "";
	/**
	 * "1" means active; set from the server reply and overwritten from the check box on each save.
	 */
	private String STATUS = "";
	
	/**
	 * Header text; it stays empty when the fragment is made through the empty constructor.
	 */
	private String CAPTION = "";

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectAlertSettingFragment() {
	}

	public StudentsConnectAlertSettingFragment(String caption) {
		this.CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_alert_setting_view;
	}

	@Override
	public View setLayoutView() {

		return null;
	}

	@Override
	public void initComponents(final View currentView) {
		caching = new IjoomerCaching(getActivity());
	
		privacyDataProvider = new AlertsSettingsDataProvider(getActivity());
		
		txtBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		
		alerts_Layout = (LinearLayout) currentView.findViewById(R.id.alerts);
		notifications_Layout = (LinearLayout) currentView.findViewById(R.id.notifications);

		activeCheck = (IjoomerCheckBox) currentView.findViewById(R.id.active);

		btnSave = (IjoomerButton) currentView.findViewById(R.id.btnSave);
		btnCancel = (IjoomerButton) currentView.findViewById(R.id.btnCancel);

		// Loads the settings as soon as the views exist, because the reply handler fills
		// alerts_Layout, notifications_Layout and activeCheck.
		GetSettings();
	}

	@Override
	public void prepareViews(final View currentView) {

	}

	@Override
	public void setActionListeners(View currentView) {
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The check box, not the loaded value, decides the status sent: ticked sends "1",
				// unticked "0".
				if (activeCheck.isChecked()) {
					STATUS = "1";
				} else {
					STATUS = "0";
				}
				
				final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
				// GetSavedSettings runs at the moment of the tap, so the ids sent match the check
				// boxes as they stand then.
				privacyDataProvider.SavePrivacySetting(RULE_ID,RULE_NAME,ALL_ALERT_IDS,GetSavedSettings(),STATUS, new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {
						proSeekBar.setProgress(progressCount);
					}

					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object extraData) {

						if (responseCode == 200) {
							IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_alert_setup),
									getString(R.string.rules_saved_successfully),
									getString(R.string.ok), R.layout.ijoomer_ok_dialog,
									new CustomAlertNeutral() {

										@Override
										public void NeutralMethod() {
											

										}
									});
						} else {
							
							// The message is looked up as a string resource named "code" plus the
							// response code, e.g. code404 for 404, so the app needs such a string
							// for each code the server can return.
							IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_alert_setup),
									getString(getResources().getIdentifier("code"
											+ responseCode, "string", getActivity().getPackageName())),
									getString(R.string.ok), R.layout.ijoomer_ok_dialog,
									new CustomAlertNeutral() {

										@Override
										public void NeutralMethod() {
										}
									});
						}

					}
				});
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		txtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private void GetSettings() {
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		
		privacyDataProvider.getAlertList(new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extraData) {
				if(responseCode == 200){
					try {
						((StudentsConnectMasterActivity)getActivity()).updateHeader(privacyDataProvider.getNotificationData());
						// Only the first map of the reply is read; it holds the rule fields and
						// the alert and notify lists as JSON array strings.
						ALL_ALERT_IDS = data.get(0).get("allids");
						RULE_ID = data.get(0).get("ruleid");
						RULE_NAME = data.get(0).get("rulename");
						
						// parseData turns the JSON array string into one map per entry, each read
						// below for description, id and isSelect.
						alerts = caching.parseData(new JSONArray(data
								.get(0).get("alert")));
					
						for (int i = 0; i < alerts.size(); i++) {
							
							HashMap<String, String> temp = alerts.get(i);
							LayoutInflater linflator = (LayoutInflater) getActivity()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View itemView = linflator
									.inflate(
											R.layout.students_connect_alert_setting_checkbox_view,
											null, false);
							
							IjoomerCheckBox checkBox = (IjoomerCheckBox) itemView
									.findViewById(R.id.Checkbox);
							checkBox.setText(temp.get("description"));
							// The id kept in the tag is what GetAlerts and GetNotifications later
							// collect.
							checkBox.setTag(temp.get("id"));
							View divider = itemView
									.findViewById(R.id.devider);
							// Only "1", in any case, ticks the box; any other value leaves it
							// unticked.
							if (temp.get("isSelect").equalsIgnoreCase("1")) {
								checkBox.setChecked(true);
							}
							
							// The last row hides its divider, so with three alerts only the first
							// two show one.
							if (i == alerts.size() - 1) {
								divider.setVisibility(View.GONE);
							}
							alerts_Layout.addView(itemView);
						}

						notifications = caching.parseData(new JSONArray(data
								.get(0).get("notify")));
						
						// Same row building as for alerts, into the notifications section.
						for (int i = 0; i < notifications.size(); i++) {
						
							HashMap<String, String> temp = notifications.get(i);
							LayoutInflater linflator = (LayoutInflater) getActivity()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View itemView = linflator
									.inflate(
											R.layout.students_connect_alert_setting_checkbox_view,
											null, false);
							
							IjoomerCheckBox checkBox = (IjoomerCheckBox) itemView
									.findViewById(R.id.Checkbox);
							checkBox.setText(temp.get("description"));
							checkBox.setTag(temp.get("id"));
							View divider = itemView
									.findViewById(R.id.devider);
							if (temp.get("isSelect").equalsIgnoreCase("1")) {
								checkBox.setChecked(true);
							}

							if (i == notifications.size() - 1) {
								divider.setVisibility(View.GONE);
							}
							notifications_Layout.addView(itemView);
						}
						
						STATUS = data.get(0).get("status");
						// Status "1" ticks the active box; otherwise the box keeps its layout
						// default.
						if (data.get(0).get("status").equalsIgnoreCase("1")) {
							activeCheck.setChecked(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
				
					IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_alert_setup),
							getString(getResources().getIdentifier("code"
									+ responseCode, "string", getActivity().getPackageName())),
							getString(R.string.ok), R.layout.ijoomer_ok_dialog,
							new CustomAlertNeutral() {
								
								@Override
								public void NeutralMethod() {
									
								}
							});
				}
			}
		});
		
	}
	
	
	/**
	 * Walks the alert rows, assuming each row root is a LinearLayout whose first child is the
	 * check box, and joins the tags of the ticked boxes.
	 */
	private String GetAlerts(){
		StringBuilder sbAlerts = new StringBuilder();
		if(alerts_Layout.getChildCount()>0){
			for(int i=0;i<alerts_Layout.getChildCount();i++){
				LinearLayout ll = (LinearLayout)alerts_Layout.getChildAt(i);
				IjoomerCheckBox checkAlert = (IjoomerCheckBox) ll.getChildAt(0);
				if(checkAlert.isChecked()){
					sbAlerts.append(checkAlert.getTag().toString()).append(",");
				}
			}
			// Strips the trailing comma: tags 3 and 7 give "3,7," and then "3,7"; no ticked boxes
			// give "".
			return (sbAlerts.toString().length()>0)? sbAlerts.toString().substring(0, sbAlerts.toString().length()-1) :"";
		}
		return "";
	}
	
	/**
	 * Same as GetAlerts, over the notification rows.
	 */
	private String GetNotifications(){
		StringBuilder sbNotifications = new StringBuilder();
		if(notifications_Layout.getChildCount()>0){
			for(int i=0;i<notifications_Layout.getChildCount();i++){
				LinearLayout ll = (LinearLayout)notifications_Layout.getChildAt(i);
				IjoomerCheckBox checkNotify = (IjoomerCheckBox) ll.getChildAt(0);
				if(checkNotify.isChecked()){
					sbNotifications.append(checkNotify.getTag().toString()).append(",");
				}
			}
			return (sbNotifications.toString().length()>0)? sbNotifications.toString().substring(0, sbNotifications.toString().length()-1) :"";
		}
		return "";
	}
	
	/**
	 * Adds a joining comma only when both lists are non-empty: alerts "3,7" and notifications "12"
	 * give "3,7,12"; notifications "12" alone give "12"; none give "". Each call walks the rows
	 * again.
	 */
	private String GetSavedSettings(){
		
		if(GetAlerts().length()>0 && GetNotifications().length()>0){
			return GetAlerts()+","+GetNotifications();
		}else if(GetAlerts().length()==0 && GetNotifications().length()>0){
			return GetNotifications();
		}else if(GetAlerts().length()>0 && GetNotifications().length()==0){
			return GetAlerts();
		}else{
			return "";
		}
		
	}

}
