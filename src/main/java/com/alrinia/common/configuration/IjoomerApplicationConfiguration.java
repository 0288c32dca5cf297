package com.alrinia.common.configuration;

import com.smart.framework.SmartApplication;
import com.alrinia.dubaitaxi.R;

/**
 * App-wide settings: the server address and the date and time formats.
 */
public class IjoomerApplicationConfiguration {

	public static String dateFormat = "yyyy-MM-dd";
	public static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Same as dateTimeFormat without seconds.
	 */
	public static String sdateTimeFormat = "yyyy-MM-dd HH:mm";
	public static String timeFormat = "HH:mm:ss";

	/**
	 * Null until setDomainName is called; setting null goes back to the string resource.
	 */
	private static String domainName;
	/**
	 * Static, so it lasts only while the process runs and starts false.
	 */
	private static boolean reloadRequired;

	/**
	 * The server address: the one set, else the string domain_name.
	 */
	public static String getDomainName() {
		return domainName != null ? domainName : SmartApplication.REF_SMART_APPLICATION.getString(R.string.domain_name);
	}

	public static void setDomainName(String domainName) {
		IjoomerApplicationConfiguration.domainName = domainName;
	}

	/**
	 * Set when a screen changed what the screen below it lists; SmartFragment reloads on return.
	 */
	public static boolean isReloadRequired() {
		return reloadRequired;
	}

	public static void setReloadRequired(boolean reloadRequired) {
		IjoomerApplicationConfiguration.reloadRequired = reloadRequired;
	}
}
