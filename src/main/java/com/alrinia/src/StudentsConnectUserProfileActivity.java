/*
 * Shows the profile of the user named by the IN_OBJ extra as a form built from the fields the
 * server sends, and saves the edited values back. prepareViews reads userid, role and username
 * from IN_OBJ and requests the profile. On success, the "fields" string of the first row becomes
 * the fields array, and showFields builds one caption and one input per entry. fields and inputs
 * stay index-aligned, input i belonging to field i, which saveProfile relies on to pair each field
 * name with its value.
 */
package com.alrinia.src;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile of the user that IN_OBJ names: one input per profile field (a list for fields with
 * options), saved back to the server.
 */
public class StudentsConnectUserProfileActivity extends StudentsConnectMasterActivity {

	private IjoomerTextView txtBack;
	private IjoomerTextView txtMenuItemCaption;
	private LinearLayout lnrForm;
	private IjoomerButton btnSave;
	private ProfileDataProvider provider;
	/**
	 * Read from IN_OBJ and sent with both the load and the save; they stay null when IN_OBJ cannot
	 * be parsed, and the load is still made.
	 */
	private String userId, role;
	private JSONArray fields = new JSONArray();
	/**
	 * Holds a Spinner or an IjoomerEditText per field, in field order; saveProfile tells the two
	 * apart by type.
	 */
	private ArrayList<View> inputs = new ArrayList<View>();

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_user_profile_form;
	}

	@Override
	public void initComponents() {
		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtMenuItemCaption = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		lnrForm = (LinearLayout) findViewById(R.id.lnr_form);
		btnSave = (IjoomerButton) findViewById(R.id.btnSave);
		provider = new ProfileDataProvider(this);
	}

	@Override
	public void prepareViews() {
		try {
			JSONObject inObj = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
			userId = inObj.optString("userid");
			role = inObj.optString("role");
			txtMenuItemCaption.setText(inObj.optString("username"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		provider.getUserProfile(userId, role, new WebCallListener() {
			// Created when the listener is, before the request starts, so the loading dialog shows
			// for the whole call.
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_user_profile));

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				if (responseCode == 200) {
					try {
						// A fields value that is not a JSON array is logged, and the form stays as
						// it was.
						fields = new JSONArray(data.get(0).get("fields"));
						showFields();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showMessage(getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())));
				}
			}
		});
	}

	@Override
	public void setActionListeners() {
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfile();
			}
		});
	}

	/**
	 * A caption and an input per field: a list of the options when the field has them, else a
	 * text box.
	 */
	private void showFields() throws Exception {
		// Clearing the views and inputs first keeps a rebuild from adding a second copy of the
		// form, and keeps index i of inputs matched to field i.
		lnrForm.removeAllViews();
		inputs.clear();
		for (int i = 0; i < fields.length(); i++) {
			JSONObject field = fields.getJSONObject(i);
			IjoomerTextView caption = new IjoomerTextView(this);
			// The caption falls back to the field's name; a field without a name throws, which
			// stops the build at that field.
			caption.setText(field.optString("caption", field.getString("name")));
			lnrForm.addView(caption);
			JSONArray options = field.optJSONArray("options");
			if (options != null) {
				ArrayList<String> values = new ArrayList<String>();
				for (int j = 0; j < options.length(); j++) {
					values.add(options.getString(j));
				}
				Spinner spinner = new Spinner(this);
				spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values));
				// indexOf gives -1 for a selectedValue that is not among the options, and max
				// turns it into 0; e.g. options A and B with selectedValue C select A.
				spinner.setSelection(Math.max(0, values.indexOf(field.optString("selectedValue"))));
				inputs.add(spinner);
			} else {
				IjoomerEditText edit = new IjoomerEditText(this);
				edit.setText(field.optString("value"));
				inputs.add(edit);
			}
			// Each pass adds exactly one input, so the one just added is at index i.
			lnrForm.addView(inputs.get(i));
		}
	}

	private void saveProfile() {
		JSONArray values = new JSONArray();
		try {
			for (int i = 0; i < fields.length(); i++) {
				View input = inputs.get(i);
				// Each field's name is paired with the chosen option's text for a list, or with
				// the trimmed text for a box.
				values.put(new JSONObject().put("name", fields.getJSONObject(i).getString("name")).put("value",
						input instanceof Spinner ? ((Spinner) input).getSelectedItem().toString() : ((IjoomerEditText) input).getText().toString().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		provider.updateUserProfile(userId, role, values, new WebCallListener() {
			final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_updating_user_info));

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				// Success and failure both end in a message only; the screen stays open either
				// way.
				showMessage(responseCode == 200 ? getString(R.string.profile_updated_successfully)
						: getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())));
			}
		});
	}

	private void showMessage(String message) {
		IjoomerUtilities.getCustomOkDialog(getString(R.string.user_profile), message, getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
			@Override
			public void NeutralMethod() {
			}
		});
	}
}
