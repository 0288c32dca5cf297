package com.smart.framework;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import org.json.JSONArray;

/**
 * Calls of the transport admin and driver screens, on the app's server.
 */
public class DriverNetworkHelper extends IjoomerWebService {

	private DriverNetworkHelper(Context context) {
		super(context);
	}

	/**
	 * Returns a new helper on every call, bound to the given context; calls share only the static
	 * session cookie.
	 */
	public static DriverNetworkHelper getInstance(Context context) {
		return new DriverNetworkHelper(context);
	}

	/**
	 * Each method posts one task named after itself. Its arguments become taskData fields of the
	 * same names, and a null argument leaves its field out.
	 */
	public void getAllSchoolAndBuses(String userName, WebCallListener target) {
		callWebService("getAllSchoolAndBuses", taskData("userName", userName), target);
	}

	public void getAlertRuleName(String userName, WebCallListener target) {
		callWebService("getAlertRuleName", taskData("userName", userName), target);
	}

	/**
	 * alertIds and allIds are passed through as plain strings; their format is set by the caller.
	 */
	public void saveAlerts(String ruleId, String ruleName, String status, String alertIds, String allIds, String userName, WebCallListener target) {
		callWebService("saveAlerts", taskData("ruleId", ruleId, "ruleName", ruleName, "status", status, "alertIds", alertIds, "allIds", allIds, "userName", userName), target);
	}

	public void getAlertsByRuleName(String ruleId, String type, String userName, WebCallListener target) {
		callWebService("getAlertsByRuleName", taskData("ruleId", ruleId, "type", type, "userName", userName), target);
	}

	public void createTripInspection(String itemName, String inspection, String userName, WebCallListener target) {
		callWebService("createTripInspection", taskData("itemName", itemName, "inspection", inspection, "userName", userName), target);
	}

	public void getStudentTagsTA(String userName, String vehicleId, String deviceId, WebCallListener target) {
		callWebService("getStudentTagsTA", taskData("userName", userName, "vehicleId", vehicleId, "deviceId", deviceId), target);
	}

	public void getSingleVehicleDataTA(String vehicleId, WebCallListener target) {
		callWebService("getSingleVehicleDataTA", taskData("vehicleId", vehicleId), target);
	}

	public void getViewAlertDetail(String vehicleId, WebCallListener target) {
		callWebService("getViewAlertDetail", taskData("vehicleId", vehicleId), target);
	}

	public void getVehicleList(String userName, WebCallListener target) {
		callWebService("getVehicleList", taskData("userName", userName), target);
	}

	/**
	 * date is sent as given, in whatever format the caller uses.
	 */
	public void getViewReportDetail(String date, String action, String vehicleId, WebCallListener target) {
		callWebService("getViewReportDetail", taskData("date", date, "action", action, "vehicleId", vehicleId), target);
	}

	/**
	 * items goes into taskData as a nested JSON array, not as a string.
	 */
	public void saveTripFeatureForDriver(String vehicleId, String type, JSONArray items, String userName, WebCallListener target) {
		callWebService("saveTripFeatureForDriver", taskData("vehicleId", vehicleId, "type", type, "items", items, "userName", userName), target);
	}

	public void getTripFeatureForDriver(String vehicleId, String type, String userName, WebCallListener target) {
		callWebService("getTripFeatureForDriver", taskData("vehicleId", vehicleId, "type", type, "userName", userName), target);
	}

	public void getVehiclesForDriver(String userName, WebCallListener target) {
		callWebService("getVehiclesForDriver", taskData("userName", userName), target);
	}

	public void getRouteStudents(String vehicleId, String userName, WebCallListener target) {
		callWebService("getRouteStudents", taskData("vehicleId", vehicleId, "userName", userName), target);
	}

	public void saveRouteStudents(String vehicleId, JSONArray students, String userName, WebCallListener target) {
		// students goes into taskData as a nested JSON array.
		callWebService("saveRouteStudents", taskData("vehicleId", vehicleId, "students", students, "userName", userName), target);
	}
}
