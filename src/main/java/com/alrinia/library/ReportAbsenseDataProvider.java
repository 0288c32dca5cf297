/*
 * Wraps the leave web-service tasks. Most methods send named fields through taskData. submitLeave
 * instead builds its request from the caller's map and adds studId and req.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Students of the signed-in parent and their leave reports.
 */
public class ReportAbsenseDataProvider extends IjoomerWebService {

	public ReportAbsenseDataProvider(Context context) {
		super(context);
	}

	public void getReportAbsenseData(WebCallListener target) {
		callWebService("getReportAbsenseData", taskData(), target);
	}

	public void getStudentLeaves(String studId, WebCallListener target) {
		// studId picks whose leaves are listed.
		callWebService("getStudentLeaves", taskData("studId", studId), target);
	}

	/**
	 * req is NEW or UPD; data holds leaveid, title, reason, fromTime and toTime.
	 */
	public void submitLeave(String studId, String req, HashMap<String, String> data, WebCallListener target) {
		// Every map entry becomes a field of the request.
		JSONObject taskData = new JSONObject(data);
		try {
			// Added after the map, so these two replace any map entries with the same names.
			taskData.put("studId", studId).put("req", req);
		} catch (Exception e) {
			// On failure the trace is printed and the call is still made.
			e.printStackTrace();
		}
		callWebService("submitLeave", taskData, target);
	}

	public void deleteLeave(String studId, String leaveId, WebCallListener target) {
		// Both the student and the leave are named.
		callWebService("deleteLeave", taskData("studId", studId, "leaveId", leaveId), target);
	}
}
