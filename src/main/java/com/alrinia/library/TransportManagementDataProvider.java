/*
 * Two route tasks: getRoutesList sends no fields and getRoutesMap sends schoolId and mfId, both
 * through taskData to callWebService.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * Routes of the signed-in parent's students.
 */
public class TransportManagementDataProvider extends IjoomerWebService {

	public TransportManagementDataProvider(Context context) {
		super(context);
	}

	public void getRoutesList(WebCallListener target) {
		callWebService("getRoutesList", taskData(), target);
	}

	public void getRoutesMap(String schoolId, String mfId, WebCallListener target) {
		// Both ids are sent together to pick the map.
		callWebService("getRoutesMap", taskData("schoolId", schoolId, "mfId", mfId), target);
	}
}
