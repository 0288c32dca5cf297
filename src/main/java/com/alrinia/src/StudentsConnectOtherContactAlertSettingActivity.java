/*
 * Shows and saves alert and notification preferences for the contact described by the USER_INFO
 * JSON passed in the launching intent. initComponents reads the parent and company ids from that
 * JSON, binds the views and requests the current rule. The response fills two layouts with one
 * checkbox row per entry, and each row's checkbox is tagged with its entry id. On save, the
 * checked ids from both layouts are joined into one comma list and sent with the rule id, rule
 * name, full id list, active flag and the same user and company ids. RULE_ID, RULE_NAME and
 * ALL_ALERT_IDS are set by the load and reused by the save, so a save before the load finishes
 * sends their empty starting values.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.smart.framework.AlertMagnatic;
import com.smart.framework.CustomAlertNeutral;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerCheckBox;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.AlertsSettingsDataProvider;
import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectOtherContactAlertSettingActivity extends
		StudentsConnectMasterActivity {
	
	private LinearLayout alerts_Layout, notifications_Layout;
	private IjoomerTextView txtBack;
	private ImageView btnlogout;
	
	private IjoomerCheckBox activeCheck;
	private IjoomerButton btnSave, btnCancel;
	private IjoomerCaching caching;
	private ArrayList<HashMap<String, String>> alerts,notifications;
	
	/**
	 * ALL_ALERT_IDS holds the server's full id list and is sent back unchanged next to the checked
	 * subset.
	 */
	private String RULE_ID="", RULE_NAME="" ,ALL_ALERT_IDS="", STATUS = "";
	private AlertsSettingsDataProvider privacyDataProvider;
	private String USER_ID;
	private String COMPANY_ID;
	private JSONObject USER_INFO;
	
	@Override
	public int setLayoutId() {
		return R.layout.students_connect_alert_setting_view;
	}

	@Override
	public int setHeaderLayoutId() {
		return 0;
	}

	@Override
	public int setFooterLayoutId() {
		return 0;
	}

	@Override
	public void initComponents() {
		// Must run before GetAlertSettings, which sends USER_ID and COMPANY_ID. If the extra is
		// missing or lacks a key, the exception is only printed and the ids stay null.
		getIntentdata();
		this.caching = new IjoomerCaching(this);
		this.privacyDataProvider = new AlertsSettingsDataProvider(this);
		this.txtBack = (IjoomerTextView)findViewById(R.id.txtBack);
		this.btnlogout = (ImageView)findViewById(R.id.imglogout);
		this.alerts_Layout = (LinearLayout)findViewById(R.id.alerts);
		this.notifications_Layout = (LinearLayout)findViewById(R.id.notifications);
		this.activeCheck = (IjoomerCheckBox)findViewById(R.id.active);
		this.btnSave = (IjoomerButton)findViewById(R.id.btnSave);
		this.btnCancel = (IjoomerButton)findViewById(R.id.btnCancel);
		this.GetAlertSettings();
	}

	
	
	
	@Override
	public void prepareViews() {
		
	}

	@Override
	public void setActionListeners() {
		btnlogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dologout();
			}
		});
		
		this.btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The active checkbox decides STATUS at save time and replaces whatever value the
				// load stored.
				if (activeCheck.isChecked()) {
					STATUS = "1";
				} else {
					STATUS = "0";
				}
				SeekBar proSeekBar = IjoomerUtilities
						.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
				// GetSavedSettings reads the checkbox rows at the moment of the click, so
				// unchecked rows are left out of the list.
				privacyDataProvider.SavePrivacySettingForCL(RULE_ID, RULE_NAME, ALL_ALERT_IDS, GetSavedSettings(), STATUS, USER_ID, COMPANY_ID, new WebCallListener() {
					
					@Override
					public void onProgressUpdate(int progressCount) {
						proSeekBar.setProgress(progressCount);			
					
					}
					
					@Override
					public void onCallComplete(int responseCode, String errorMessage,
							ArrayList<HashMap<String, String>> data, Object extra) {
						if (responseCode == 200) {
							IjoomerUtilities.getCustomOkDialog(
									getString(R.string.dialog_alert_setup),
									getString(R.string.rules_saved_successfully),
									getString(R.string.ok),
									R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

										@Override
										public void NeutralMethod() {
										}
									});
						} else {
							// Non-200 codes are shown through a string resource named after the
							// code, e.g. 404 looks up code404. A code with no matching resource
							// resolves to id 0, and getString throws for that id.
							IjoomerUtilities.getCustomOkDialog(
									getString(R.string.dialog_alert_setup),
									getString(getResources().getIdentifier("code"+ responseCode, "string", getPackageName())),
									getString(R.string.ok),
									R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

										@Override
										public void NeutralMethod() {
										}
									});
						}
						
					}
				});

			}
		});
		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		this.txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	
	/**
	 * Parses the USER_INFO extra, which the login screen passes as a JSON string, and keeps
	 * parentID as the user id and companyID as the company id.
	 */
	private void getIntentdata() {
		try {
			this.USER_INFO = new JSONObject(getIntent().getStringExtra("USER_INFO"));
			this.USER_ID = USER_INFO.getString("parentID");
			this.COMPANY_ID = USER_INFO.getString("companyID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Requests the current rule once and builds the checkbox rows from the first record. That
	 * record carries allids, ruleid, rulename and status, plus alert and notify fields, each a
	 * JSON array string of entries with id, description and isSelect.
	 */
	private void GetAlertSettings() {
		SeekBar proSeekBar = IjoomerUtilities
				.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		this.privacyDataProvider.getOtherContactAlertList(USER_ID, COMPANY_ID, new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);			
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
				if(responseCode == 200) {
					try {
					ALL_ALERT_IDS = data.get(0).get("allids");
					RULE_ID = data.get(0).get("ruleid");
					RULE_NAME = data.get(0).get("rulename");
					alerts = caching.parseData(new JSONArray(data.get(0).get("alert")));
					for(int i = 0; i< alerts.size();i++) {
						HashMap<String, String> value = alerts.get(i);
						LayoutInflater layoutInflaterForAlerts = (LayoutInflater) StudentsConnectOtherContactAlertSettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = layoutInflaterForAlerts.inflate(R.layout.students_connect_alert_setting_checkbox_view, null, false);
						IjoomerCheckBox checkbox = (IjoomerCheckBox)view.findViewById(R.id.Checkbox);
						checkbox.setText(value.get("description"));
						// The tag holds the entry id, which GetAlerts and GetNotifications read
						// back from checked boxes to build the saved list.
						checkbox.setTag(value.get("id"));
						View divider = view.findViewById(R.id.devider);
						// Only the text 1, in any case, pre-checks the row. A missing isSelect key
						// throws, and the catch below then stops building the remaining rows.
						if(value.get("isSelect").equalsIgnoreCase("1")) {
							checkbox.setChecked(true);
						}
						// The divider is hidden on the last row only, e.g. with three entries only
						// the row at index 2 has none.
						if(i == alerts.size()-1) {
							divider.setVisibility(View.GONE);
						}
						alerts_Layout.addView(view);
						
					}
					// Notification rows use the same row layout and rules as the alert rows but go
					// into the second container.
					notifications = caching.parseData(new JSONArray(data.get(0).get("notify")));
					for(int i = 0; i< notifications.size();i++) {
						HashMap<String, String> value = notifications.get(i);
						LayoutInflater layoutInflaterForAlerts = (LayoutInflater) StudentsConnectOtherContactAlertSettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = layoutInflaterForAlerts.inflate(R.layout.students_connect_alert_setting_checkbox_view, null, false);
						IjoomerCheckBox checkbox = (IjoomerCheckBox)view.findViewById(R.id.Checkbox);
						checkbox.setText(value.get("description"));
						checkbox.setTag(value.get("id"));
						View divider = view.findViewById(R.id.devider);
						if(value.get("isSelect").equalsIgnoreCase("1")) {
							checkbox.setChecked(true);
						}
						if(i == notifications.size()-1) {
							divider.setVisibility(View.GONE);
						}
						notifications_Layout.addView(view);
						
					}
					STATUS = data.get(0).get("status");
					if(data.get(0).get("status").equalsIgnoreCase("1")) {
						activeCheck.setChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				} else {
					IjoomerUtilities.getCustomOkDialog(
							getString(R.string.dialog_alert_setup),
							getString(getResources().getIdentifier("code"+ responseCode, "string", getPackageName())),
							getString(R.string.ok),
							R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

								@Override
								public void NeutralMethod() {
								}
							});
				}
			}
		});
	}
	
	/**
	 * Joins the tags of checked alert rows with commas. Each child is cast to LinearLayout and its
	 * first child to the checkbox, so the row layout must keep that shape. Example: checked tags 3
	 * and 7 build 3,7, and cutting the trailing comma gives 3,7; with no checked rows the result
	 * is empty.
	 */
	private String GetAlerts() {
		StringBuilder sbAlerts = new StringBuilder();
		if(alerts_Layout.getChildCount() > 0) {
			for(int i = 0; i<alerts_Layout.getChildCount();i++) {
				LinearLayout childView = (LinearLayout) alerts_Layout.getChildAt(i);
				IjoomerCheckBox checkAlert = (IjoomerCheckBox) childView.getChildAt(0);
				if(checkAlert.isChecked()) {
					sbAlerts.append(checkAlert.getTag().toString());
					sbAlerts.append(",");
				}
				
			}
			return sbAlerts.toString().length() > 0 ? sbAlerts.toString().substring(0, sbAlerts.toString().length()-1) : "";
		} else
		return "";
	}
	
	/**
	 * Same as GetAlerts, applied to the notification rows.
	 */
	private String GetNotifications() {
		StringBuilder sbNotifications = new StringBuilder();
		if(notifications_Layout.getChildCount() > 0) {
			for(int i = 0; i<notifications_Layout.getChildCount();i++) {
				LinearLayout childView = (LinearLayout) notifications_Layout.getChildAt(i);
				IjoomerCheckBox checkNotify = (IjoomerCheckBox) childView.getChildAt(0);
				if(checkNotify.isChecked()) {
					sbNotifications.append(checkNotify.getTag().toString());
					sbNotifications.append(",");
				}
				
			}
			return sbNotifications.toString().length() > 0 ? sbNotifications.toString().substring(0, sbNotifications.toString().length()-1) : "";
		} else
		return "";
	}

	/**
	 * Merges both lists so that a comma appears only between two non-empty parts: 3,7 and 12 give
	 * 3,7,12; empty and 12 give 12; 3,7 and empty give 3,7; both empty give an empty string. Each
	 * branch rebuilds the lists by walking the rows again.
	 */
	private String GetSavedSettings() {
		return GetAlerts().length() > 0
				&& GetNotifications().length() > 0 ? GetAlerts() + ","
				+ GetNotifications() : GetAlerts().length() == 0
				&& GetNotifications().length() > 0 ? GetNotifications()
				: GetAlerts().length() > 0
						&& GetNotifications().length() == 0 ? GetAlerts() : "";
	}
	
	/**
	 * Asks for confirmation. On yes, it sends the clearStackActivity broadcast, sets the shared
	 * web service cookies to null and then opens the login screen.
	 */
	private void dologout() {
		IjoomerUtilities.getConfirmDialog(getString(R.string.logout),
				getString(R.string.logout_message), getString(R.string.yes),
				getString(R.string.no), true, new AlertMagnatic() {

					@Override
					public void PositiveMethod(DialogInterface dialog, int id) {
						Intent intent = new Intent("clearStackActivity");
						intent.setType("text/plain");
						sendBroadcast(intent);
						IjoomerWebService.cookies = null;
						loadNew(StudentsConnectLoginActivity.class,
								StudentsConnectOtherContactAlertSettingActivity.this, true);
					}

					@Override
					public void NegativeMethod(DialogInterface dialog, int id) {
					}
				});
	}


}
