package com.smart.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment base: inflates setLayoutId(), then calls initComponents, prepareViews and
 * setActionListeners on that view. Returning to it while a reload is required builds the view
 * again.
 */
public abstract class SmartFragment extends Fragment {

	private boolean paused;

	public abstract int setLayoutId();

	public abstract View setLayoutView();

	public abstract void initComponents(View currentView);

	public abstract void prepareViews(View currentView);

	public abstract void setActionListeners(View currentView);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setLayoutView();
		// A null from setLayoutView falls back to inflating setLayoutId().
		if (view == null) {
			view = inflater.inflate(setLayoutId(), container, false);
		}
		initComponents(view);
		prepareViews(view);
		setActionListeners(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set when the fragment leaves the foreground, so the first resume never reloads.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paused && IjoomerApplicationConfiguration.isReloadRequired()) {
			// The flag is global and is cleared first, so only the first fragment to resume
			// rebuilds for each request.
			IjoomerApplicationConfiguration.setReloadRequired(false);
			// Detaching and attaching again destroys the view and recreates it, which runs
			// onCreateView and the three setup steps again.
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
		}
		paused = false;
	}

	public String getCurrentDate(String format) {
		// Uses the default locale and time zone; both methods take any pattern, such as "HH:mm" or
		// "yyyy-MM-dd".
		return new SimpleDateFormat(format).format(new Date());
	}

	public String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
