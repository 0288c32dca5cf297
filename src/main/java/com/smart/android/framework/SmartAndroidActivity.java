package com.smart.android.framework;

import android.support.v4.app.FragmentActivity;

import com.smart.framework.SmartApplication;

/**
 * Base of every screen: gives access to the application object.
 */
public abstract class SmartAndroidActivity extends FragmentActivity {

	public SmartApplication getSmartApplication() {
		// Works only while the manifest names SmartApplication as the application class; otherwise
		// the cast throws.
		return (SmartApplication) getApplication();
	}
}
