/*
 * Shared constants for the app: numeric user roles, preference keys, fragment selector codes,
 * intent and argument keys, alert type names and two check tags.
 */
package com.alrinia.transportationdriver;

public class ConstantCodes {
	// User roles
	public static final int USER_ROLE_DRIVER = 50;
	public static final int USER_ROLE_TRANSPORT_ADMIN = 40;
	public static final int USER_ROLE_PARENT = 30;
	public static final int USER_ROLE_TEACHER = 20;
	public static final int USER_ROLE_ADMIN = 10;

	public static final String PREF_USER_ROLE = "pref_user_role";
	public static final String PREF_ID = "pref_id";

	/**
	 * Each screen gets its own integer from 4 to 16, so no two fragment codes collide.
	 */
	public static final int FRAGMENT_CREATE_TRIP = 4;
	public static final int FRAGMENT_VIEW_REPORT = 5;
	public static final int FRAGMENT_VIEW_REPORT_DETAIL = 6;
	public static final int FRAGMENT_VIEW_ALERT = 7;
	public static final int FRAGMENT_VIEW_ALERT_DETAIL = 8;
	public static final int FRAGMENT_VIEW_INSPECTION_LOCATION = 9;
	public static final int FRAGMENT_ALERT_SETUP = 10;
	public static final int FRAGMENT_DASHBOARD = 11;
	public static final int FRAGMENT_MONITOR_BUS_DATA = 12;
	public static final int FRAGMENT_DRIVER_TRIP_INSPECTION = 13;
	public static final int FRAGMENT_ROUTE = 14;
	public static final int FRAGMENT_TRIP_INSPECTION = 15;
	public static final int FRAGMENT_ALERT_RULE_LIST = 16;

	/**
	 * Keys for intent extras and fragment arguments; AlertSetupFragment reads the rule id and name
	 * with these.
	 */
	public static final String INTENT_DATA = "intent_data";
	public static final String INTENT_VEHICLE_ID = "intent_vehicle_id";
	public static final String INTENT_VEHICLE_LABEL = "intent_vehicle_label";
	public static final String INTENT_RULE_ID = "intent_rule_id";
	public static final String INTENT_RULE_NAME = "intent_rule_name";
	public static final String INTENT_LAT_LNG_LIST = "intent_lat_lng_list";
	/**
	 * Sent as the type parameter when AlertSetupFragment loads alerts for a rule.
	 */
	public static final String ALERT_TYPE_BUS = "BUS";
	public static final String ALERT_TYPE_STUDENT = "STUDENT";
	
	public static final String CHK_PRE = "pre",CHK_POST="post";
	

}
