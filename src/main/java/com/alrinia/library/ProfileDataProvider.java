/*
 * Lists users, reads one profile and saves one. Each is a single web-service task whose arguments
 * go as named fields through taskData.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import org.json.JSONArray;

/**
 * Users of the signed-in account and their profiles.
 */
public class ProfileDataProvider extends IjoomerWebService {

	public ProfileDataProvider(Context context) {
		super(context);
	}

	public void getUserList(WebCallListener target) {
		callWebService("getUserList", taskData(), target);
	}

	public void getUserProfile(String userId, String role, WebCallListener target) {
		// userId and role are sent together to pick the profile.
		callWebService("getUserProfile", taskData("userId", userId, "role", role), target);
	}

	/**
	 * Saves the profile fields, given as [{"name","value"}].
	 */
	public void updateUserProfile(String userId, String role, JSONArray fields, WebCallListener target) {
		// fields goes as a nested array value, built by the caller.
		callWebService("updateUserProfile", taskData("userId", userId, "role", role, "fields", fields), target);
	}
}
