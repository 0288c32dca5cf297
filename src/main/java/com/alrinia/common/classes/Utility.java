package com.alrinia.common.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small shared helpers.
 */
public class Utility {

	private static final String PREFERENCES = "UserPrefs";

	/**
	 * The server keeps its times in US Eastern time.
	 */
	private static final TimeZone EST = TimeZone.getTimeZone("America/New_York");

	public static SharedPreferences getSharedPref(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * A server time (dateTimeFormat, Eastern time) as the device's local time, in the same format.
	 * Text that does not parse comes back unchanged.
	 */
	public static String getEST_To_LocalTime(String estTime) {
		// America/New_York follows daylight saving, so the offset is -5 or -4 hours, depending on
		// the date. At UTC+4, 12:00:00 standard Eastern time becomes 21:00:00.
		return convert(estTime, EST, TimeZone.getDefault());
	}

	/**
	 * A local time (dateTimeFormat; fields past their range roll over) as Eastern time, in the
	 * same format. Text that does not parse comes back unchanged.
	 */
	public static String getLocal_To_ESTTime(String localTime) {
		return convert(localTime, TimeZone.getDefault(), EST);
	}

	private static String convert(String time, TimeZone from, TimeZone to) {
		try {
			// Locale.US keeps the digits and parsing the same whatever the device language.
			SimpleDateFormat in = new SimpleDateFormat(IjoomerApplicationConfiguration.dateTimeFormat, Locale.US);
			in.setTimeZone(from);
			SimpleDateFormat out = new SimpleDateFormat(IjoomerApplicationConfiguration.dateTimeFormat, Locale.US);
			out.setTimeZone(to);
			return out.format(in.parse(time));
		} catch (Exception e) {
			// Null or unparsable text is returned as given.
			return time;
		}
	}
}
