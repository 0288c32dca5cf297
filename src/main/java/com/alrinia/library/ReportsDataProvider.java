/*
 * Wraps the report web-service tasks. getReportList and the core-data calls fetch what a report
 * screen offers, and the Generate methods send the chosen values. The general and attendance
 * reports send fixed named fields through taskData. The history and status reports turn the
 * caller's map into the request unchanged, so their field names are whatever keys the caller used.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reports: the list, their choices and the generated report pages.
 */
public class ReportsDataProvider extends IjoomerWebService {

	public ReportsDataProvider(Context context) {
		super(context);
	}

	public void getReportList(WebCallListener target) {
		callWebService("getReportList", taskData(), target);
	}

	public void getReportCoreData(String reportId, WebCallListener target) {
		// reportId picks which report's choices come back.
		callWebService("getReportCoreData", taskData("reportId", reportId), target);
	}

	public void GenerateGeneralReport(String reportId, String studentValue, String schoolValue, String fromTime, String toTime, WebCallListener target) {
		// Student, school and time range, all sent as the strings the caller gives.
		callWebService("GenerateGeneralReport", taskData("reportId", reportId, "studentValue", studentValue, "schoolValue", schoolValue, "fromTime", fromTime, "toTime", toTime), target);
	}

	public void GenerateAttendanceReport(String reportId, String studentValue, String schoolValue, String fromTime, String toTime, String rType, String args, WebCallListener target) {
		// Same fields as the general report, plus rType and args.
		callWebService("GenerateAttendanceReport", taskData("reportId", reportId, "studentValue", studentValue, "schoolValue", schoolValue, "fromTime", fromTime, "toTime", toTime, "rType", rType, "args", args), target);
	}

	public void getHistoryReportCoreData(String reportId, WebCallListener target) {
		// History reports have their own core-data task, apart from getReportCoreData.
		callWebService("getHistoryReportCoreData", taskData("reportId", reportId), target);
	}

	/**
	 * params: reportID, vid, vtext, tid, fdt, tdt.
	 */
	public void GenerateHistoryReport(HashMap<String, String> params, WebCallListener target) {
		// Only the map's entries are sent; nothing is added.
		callWebService("GenerateHistoryReport", new JSONObject(params), target);
	}

	/**
	 * params: reportID, vid, vtext, fdt, tdt.
	 */
	public void GenerateStatusReport(HashMap<String, String> params, WebCallListener target) {
		// Same as GenerateHistoryReport: the map is the whole request.
		callWebService("GenerateStatusReport", new JSONObject(params), target);
	}
}
