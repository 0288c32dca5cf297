package com.alrinia.common.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small shared helpers.
 */
public class Utility {

	private static final String PREFERENCES = "UserPrefs";

	public static SharedPreferences getSharedPref(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
