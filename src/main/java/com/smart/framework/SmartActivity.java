package com.smart.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.smart.android.framework.SmartAndroidActivity;

/**
 * Screen base: shows setLayoutId(), then calls initComponents, prepareViews and
 * setActionListeners in that order.
 */
public abstract class SmartActivity extends SmartAndroidActivity {

	public abstract int setLayoutId();

	public abstract void initComponents();

	public abstract void prepareViews();

	public abstract void setActionListeners();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initComponents, so findViewById works there.
		setContentView(getContentView());
		initComponents();
		// prepareViews runs once every view has been found, and listeners are attached last.
		prepareViews();
		setActionListeners();
	}

	/**
	 * The view the screen shows; subclasses may wrap the layout.
	 */
	protected View getContentView() {
		// Inflated without a parent, so the layout root's own layout params are dropped.
		return getLayoutInflater().inflate(setLayoutId(), null);
	}

	/**
	 * Starts cls from the given activity. keyValues are key/value pairs that become extras
	 * (String or Bundle values). finish closes the current activity.
	 */
	public void loadNew(Class<?> cls, Activity from, boolean finish, Object... keyValues) {
		Intent intent = new Intent(from, cls);
		// An odd trailing key is ignored. A null value is put as a null String, and any other
		// value that is not a String or Bundle throws ClassCastException.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Bundle) {
				intent.putExtra((String) keyValues[i], (Bundle) keyValues[i + 1]);
			} else {
				intent.putExtra((String) keyValues[i], (String) keyValues[i + 1]);
			}
		}
		from.startActivity(intent);
		// finish runs after startActivity, so the new screen is already requested when this one
		// closes.
		if (finish) {
			from.finish();
		}
	}

	/**
	 * Shows the fragment in the container, in place of one that the system restored there when it
	 * recreated the screen, before that one builds its view.
	 */
	public void addFragment(int containerId, Fragment fragment) {
		// commit throws if it is called after the activity has saved its state.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	public void hideSoftKeyboard() {
		View view = getCurrentFocus();
		// Nothing to hide when no view has focus.
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A layout's platform fragment (the map) is left to the platform's fragment manager; the
	 * support library makes only its own fragments.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			// The class attribute is read first, then android:name.
			String fname = attrs.getAttributeValue(null, "class");
			if (fname == null) {
				fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			}
			try {
				// Returning null lets the platform inflater make the fragment. A missing or
				// unloadable class name falls through to the support library.
				if (android.app.Fragment.class.isAssignableFrom(Class.forName(fname, false, getClassLoader()))) {
					return null;
				}
			} catch (Exception e) {
			}
		}
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * The device's last known latitude (GPS, else network); 0 when none is known.
	 */
	public double getLatitude() {
		Location location = getLastLocation();
		// 0 is also a valid coordinate, so a result of 0 may or may not mean there is no fix.
		return location != null ? location.getLatitude() : 0;
	}

	/**
	 * The device's last known longitude (GPS, else network); 0 when none is known.
	 */
	public double getLongitude() {
		Location location = getLastLocation();
		return location != null ? location.getLongitude() : 0;
	}

	private Location getLastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS is preferred even when the network fix is newer.
			return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
