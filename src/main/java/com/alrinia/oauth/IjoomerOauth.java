/*
 * getInstance builds a fresh instance on every call. The three sign-in tasks go through signIn,
 * which wraps the caller's listener: it takes the answer's "data" object, stores it in shared
 * preferences as user_info on a 200, and passes that object on in place of the whole answer. The
 * forgotten-name, forgotten-password, token-check and reset calls go straight to callWebService,
 * so their listeners get the answer as callWebService delivers it.
 */
package com.alrinia.oauth;

import android.app.Activity;

import com.smart.framework.SmartApplication;
import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sign-in calls. The listener gets the answer's data object (roleID, userID, or parentID and
 * companyID) as its last argument.
 */
public class IjoomerOauth extends IjoomerWebService {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private IjoomerOauth(Activity activity) {
		super(activity);
	}

	public static IjoomerOauth getInstance(Activity activity) {
		// No instance is shared; every call makes a new one.
		return new IjoomerOauth(activity);
	}

	public void authenticateUser(String userName, String password, WebCallListener target) {
		signIn("authenticateUser", taskData("userName", userName, "password", password), target);
	}

	public void authenticateOtherContactUser(String email, String phone, String badgeIds, WebCallListener target) {
		signIn("authenticateOtherContactUser", taskData("email", email, "phone", phone, "badgeIds", badgeIds), target);
	}

	public void autoLogin(String loginParams, WebCallListener target) {
		try {
			// loginParams must be JSON text of the request fields; if it does not parse, the trace
			// is printed, no call is made and the listener is never called.
			signIn("autoLogin", new JSONObject(loginParams), target);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mails the user name of the account with that e-mail.
	 */
	public void forgetUsername(String email, WebCallListener target) {
		callWebService("forgetUsername", taskData("email", email), target);
	}

	/**
	 * Mails a reset token to the account with that e-mail.
	 */
	public void forgetPassword(String email, WebCallListener target) {
		callWebService("forgetPassword", taskData("email", email), target);
	}

	public void verifyToken(String email, String token, WebCallListener target) {
		callWebService("verifyToken", taskData("email", email, "token", token), target);
	}

	public void resetPassword(String email, String token, String password, WebCallListener target) {
		callWebService("resetPassword", taskData("email", email, "token", token, "password", password), target);
	}

	private void signIn(String task, JSONObject taskData, final WebCallListener target) {
		callWebService(task, taskData, new WebCallListener() {

			@Override
			public void onProgressUpdate(int percentComplete) {
				target.onProgressUpdate(percentComplete);
			}

			@Override
			public void onCallComplete(int statusCode, String statusText, ArrayList<HashMap<String, String>> data, Object response) {
				// userInfo is null when there is no response or it has no "data" object.
				JSONObject userInfo = response != null ? ((JSONObject) response).optJSONObject("data") : null;
				// Kept for the screens that send the user's studentID and userRole back.
				if (statusCode == 200 && userInfo != null) {
					// Written only on a 200 with data, so any earlier user_info is kept otherwise.
					SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("user_info", userInfo.toString());
				}
				// The listener is called every time, with userInfo that may be null.
				target.onCallComplete(statusCode, statusText, data, userInfo);
			}
		});
	}
}
