/*
 * Two calls about a push campaign through the inherited callWebService. Each sends its task name
 * plus the push, user and campaign ids to taskData as alternating keys and values, and the answer
 * goes to target.
 */
package com.alrinia.common.configuration;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * Calls about a push notification and its advertisement.
 */
public class IjoomerGlobalConfiguration extends IjoomerWebService {

	public IjoomerGlobalConfiguration(Context context) {
		super(context);
	}

	public void postadclicks(String pushId, String userId, String campaignId, WebCallListener target) {
		callWebService("postadclicks", taskData("pushId", pushId, "userId", userId, "campaignId", campaignId), target);
	}

	public void getPushData(String pushId, String userId, String campaignId, WebCallListener target) {
		callWebService("getPushData", taskData("pushId", pushId, "userId", userId, "campaignId", campaignId), target);
	}
}
