/*
 * Signs a contact in by email or phone plus a badge id, then opens the alert settings screen. The
 * click handler validates the fields and calls the OAuth authenticator. On a 200 response it
 * starts a user-list request and at once launches the settings activity with the returned JSON as
 * the USER_INFO extra. The chain getUserList then getProfile keeps running in the background and
 * ends by storing the profile's language in shared preferences.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerLoginMaster;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.oauth.IjoomerOauth;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectOtherLoginActivity extends IjoomerLoginMaster {

	private ProfileDataProvider profileDataProvider,provider;
	private IjoomerEditText edtEmail, edtPhone, edtBadgeId;

	private IjoomerButton  btnLogin;
	/**
	 * Name of the SharedPreferences file where getProfile writes LanguageSelected.
	 */
	private static final String MyPREFERENCES = "MyPrefs";
	private SharedPreferences preferences;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_emrgency_login;
	}

	@Override
	public void initComponents() {

		this.edtEmail = (IjoomerEditText) findViewById(R.id.edtEmail);
		this.edtPhone = (IjoomerEditText) findViewById(R.id.edtPhone);
		this.edtBadgeId = (IjoomerEditText) findViewById(R.id.edtBadgeIds);
		this.btnLogin = (IjoomerButton)findViewById(R.id.btnLogin);
	}

	@Override
	public void prepareViews() {
			
	}

	@Override
	public void setActionListeners() {
		this.btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				boolean validationFlag = true;
				// At least one of email and phone is required. When both are blank only the email
				// field is marked, because the first inner test always holds inside this branch.
				// Filling in either field meets the requirement.
				if (TextUtils.isEmpty(edtEmail.getText().toString().trim()) && TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
					// EmailID Blank
					if (TextUtils.isEmpty(edtEmail.getText().toString().trim())) {
						edtEmail.setError(getString(R.string.validation_value_required));
						validationFlag = false;
					} else if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
						edtPhone.setError(getString(R.string.validation_value_required));
						validationFlag = false;
					} 
				} else {
					validationFlag = true;
				}
				// Badge ID Blank Validation
				if (TextUtils.isEmpty(edtBadgeId.getText().toString().trim())) {
					// The badge id is checked on its own, so a blank badge blocks the login even
					// when email or phone is filled in.
					edtBadgeId.setError(getString(R.string.validation_value_required));
					validationFlag = false;
				}

				if (validationFlag) {
					IjoomerOauth.getInstance(StudentsConnectOtherLoginActivity.this)
							.authenticateOtherContactUser(edtEmail.getText()
							.toString().trim(), edtPhone.getText().toString().trim(), edtBadgeId.getText()
							.toString().trim(),new WebCallListener() {
								// The loading dialog is created when this listener object is
								// built, just before the request starts. It is driven to 100 on
								// completion whatever the result.
								final SeekBar proSeekBar = IjoomerUtilities
										.getLoadingDialog(getString(R.string.authenticating_user));

								@Override
								public void onCallComplete(int responseCode,
										String errorMessage,
										ArrayList<HashMap<String, String>> data,
										Object extra) {
									proSeekBar.setProgress(100);
									if (responseCode == 200) {
										try {
											// getUserList runs asynchronously and its result is
											// not awaited, so the next screen opens right away
											// with the authentication result.
											getUserList();
											JSONObject result = (JSONObject) extra;
											// The USER_INFO key and this JSON string must match
											// what the settings activity parses, since it reads
											// parentID and companyID from them.
											loadNew(StudentsConnectOtherContactAlertSettingActivity.class,
													StudentsConnectOtherLoginActivity.this, true,
													"USER_INFO", result.toString());
										} catch (Throwable e) {
											e.printStackTrace();
										}

									} else {
										proSeekBar.setProgress(100);
										responseMessageHandler(responseCode, true);
									}
								}

								@Override
								public void onProgressUpdate(int progressCount) {
									// Updates of 91 and above are ignored, so the bar stays at 90
									// or below until completion sets it to 100. For example, an
									// update of 95 leaves the bar at its last lower value.
									if (progressCount<91) {
										proSeekBar.setProgress(progressCount);
									}
								}
							});
				}

			}
		});
	}
	

	public void responseMessageHandler(int responseCode,
			final boolean finishActivityOnConnectionProblem) {
			IjoomerUtilities.getCustomOkDialog(
					getString(R.string.login),
					getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), 
					getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

						@Override
						public void NeutralMethod() {

						}
					});
		
	}
	
	/**
	 * Fetches the user list and uses the wkuid and role of the first record to request that user's
	 * profile. A non-200 response ends the chain without any message.
	 */
	private void getUserList() {
		profileDataProvider = new ProfileDataProvider(this);
		profileDataProvider.getUserList(new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> data, Object extra) {
				if (responseCode == 200) {
					HashMap<String, String> value = data.get(0);
					String user_id = value.get("wkuid");
					String user_role = value.get("role");
					provider = new ProfileDataProvider(StudentsConnectOtherLoginActivity.this);
					getProfile(user_id, user_role);
				}
			}
		});
		
	}

	/**
	 * Scans the profile's fields JSON array for the entry named language and stores its
	 * selectedValue under LanguageSelected, falling back to English when there is no such entry.
	 * If several entries match, the last one wins. Parse errors are only printed, and nothing is
	 * written.
	 */
	private void getProfile(String user_id, String user_role) {
		provider.getUserProfile(user_id, user_role, new WebCallListener() {
							
			@Override
			public void onProgressUpdate(int progressCount) {									
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
				try {
					if(responseCode == 200) {
				String languageSelected = null;
				boolean languageContained = false;
				String fields = data.get(0).get("fields");
				JSONArray array = new JSONArray(fields);
				for(int i =0; i<array.length();i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					if(jsonObject.getString("name").equals("language")) {
						languageSelected = jsonObject.getString("selectedValue");
						languageContained = true;
					} 
				}
				preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				if(languageContained) {
					edit.putString("LanguageSelected", languageSelected);
				} else {
					edit.putString("LanguageSelected", "English");
				}
				edit.commit();
				}
					} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
   }
}
