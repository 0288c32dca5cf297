package com.smart.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Application object of the app. It keeps the app's own preferences and the activity in front,
 * which the dialogs of IjoomerUtilities attach to.
 */
public class SmartApplication extends Application {

	/**
	 * Set in onCreate; it is null until the application has been created.
	 */
	public static SmartApplication REF_SMART_APPLICATION;

	private static final String PREFERENCES = "SmartPrefs";

	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		REF_SMART_APPLICATION = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Both created and resumed update it, so a screen that is still being built
				// already counts as current.
				currentActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * The activity created or resumed last.
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public SharedPreferences readSharedPreferences() {
		return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void writeSharedPreferences(String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		readSharedPreferences().edit().putString(key, value).commit();
	}

	public void writeSharedPreferences(String key, boolean value) {
		readSharedPreferences().edit().putBoolean(key, value).commit();
	}
}
