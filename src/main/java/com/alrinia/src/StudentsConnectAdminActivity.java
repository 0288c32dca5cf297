package com.alrinia.src;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrinia.dubaitaxi.R;

import org.json.JSONObject;

/**
 * Hosts the admin fragment that IN_TYPE of the "IN_OBJ" extra names, made with its CAPTION and
 * given the "intent_data" Bundle as its arguments.
 */
public class StudentsConnectAdminActivity extends StudentsConnectMasterActivity {

	private int inType;
	private String caption;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_fragments_view;
	}

	@Override
	public void initComponents() {
		try {
			JSONObject inObj = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
			inType = inObj.getInt("IN_TYPE");
			caption = inObj.optString("CAPTION");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepareViews() {
		Fragment fragment = getFragment();
		if (fragment != null) {
			Bundle intentData = getIntent().getBundleExtra("intent_data");
			fragment.setArguments(intentData != null ? intentData : new Bundle());
			addFragment(R.id.lnrFragment, fragment);
		}
	}

	@Override
	public void setActionListeners() {
	}

	/**
	 * 0 to 3 are the rows of R.array.admin_item; 4 to 16 are ConstantCodes.FRAGMENT_*.
	 */
	private Fragment getFragment() {
		switch (inType) {
		case 2:
			return new StudentsConnectAlertSettingFragment(caption);
		case 3:
			return new StudentsConnectUserFragment(caption);
		case 0:
			return new StudentsConnectStudentManagementFragment(caption);
		case 1:
			return new StudentsConnectReportAbsenseStudentsFragment(caption);
		default:
			return null;
		}
	}
}
