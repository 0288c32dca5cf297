/*
 * A form for creating a trip inspection from a typed item name and an item picked in a spinner
 * filled from the inspection_items string array. initComponents finds the views, wires the submit
 * button and then fills the spinner. save sends the name, the chosen item and the stored user
 * name, and shows a progress bar while the call runs. On status 200 the server's "success" text
 * appears in an OK dialog, and any other status goes to responseMessageHandler.
 */
package com.alrinia.transportationdriver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class CreateTripFragment extends SmartFragment 
{
	private IjoomerTextView txtTitle,textBack;
	private String CAPTION = "";
	private SmartListAdapterWithHolder listAdapter;
	private ArrayList<SmartListItem> listData;
	private EditText edtItemName;
	private Spinner spnInspection;
	private Button btnSubmit;
	private ProfileDataProvider profileDataProvider;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public CreateTripFragment() {
	}

	public CreateTripFragment(String caption) {
		CAPTION =  caption;
	}

	

	@Override
	public int setLayoutId() {
		return R.layout.create_trip;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		// Created here on each initComponents call, using the hosting activity.
		profileDataProvider=new ProfileDataProvider(getActivity());
		btnSubmit = (Button) currentView.findViewById(R.id.btn_submit);
		
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack =  (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		edtItemName=(EditText)currentView.findViewById(R.id.edt_item_name);
		spnInspection=(Spinner)currentView.findViewById(R.id.spn_inspection);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();			
			}
		});
		// Must come after spnInspection is found, because setAdapter sets the spinner's adapter.
		setAdapter();
	}
	
	private void save(){
		String userName = ((SmartAndroidActivity) getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
		// Relies on the spinner having a selection, which holds only while inspection_items is not
		// empty; getSelectedItem() is null otherwise.
		DriverNetworkHelper.getInstance(getActivity()).createTripInspection(edtItemName.getText().toString(), spnInspection.getSelectedItem().toString(),
				userName, new WebCallListener() {
					// The dialog is made when the listener is built, so the progress bar shows as
					// soon as the request starts.
					final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.authenticating_user));

					@Override
					public void onCallComplete(int responseCode,String errorMessage,ArrayList<HashMap<String, String>> dataMaps, Object response) 
					{					
						proSeekBar.setProgress(100);
						if (responseCode == 200) 
						{	
						if(response != null)
						{
							try {
								JSONObject json = new JSONObject(response.toString());
								try {
									// The dialog shows the reply's "success" field; optString
									// yields an empty message when that field is absent.
									IjoomerUtilities.getCustomOkDialog(getString(R.string.lbl_trip_inspection),json.optString("success"),getString(R.string.ok),R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() 
									{
										@Override
										public void NeutralMethod() {
										}
									});
								} catch (Exception e) {}
								 
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
						} else {
							proSeekBar.setProgress(100);
							responseMessageHandler(responseCode, true);
						}
					}

					@Override
					public void onProgressUpdate(int progressCount) 
					{
						// Progress stops at 90 during the transfer and reaches 100 only when the
						// call completes.
						if(progressCount < 91)
						{
						proSeekBar.setProgress(progressCount);
						}
					}
				});
		
	}
	
	/**
	 * Chooses the dialog message by the status code: a 500, for example, looks up the string
	 * resource named "code500" in the app's own package.
	 */
	private void responseMessageHandler(int responseCode, final boolean finishActivityOnConnectionProblem)
	{
		IjoomerUtilities.getCustomOkDialog(getString(R.string.login),getString(getResources().getIdentifier("code"+responseCode, "string", getActivity().getPackageName())),getString(R.string.ok),R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() 
		{
			@Override
			public void NeutralMethod() 
			{
				
			}
		});
	}
	
	
	private void setAdapter(){
		// The array is copied into an ArrayList because getSpinnerAdapter takes a list of strings.
		String[] itemsArray = getResources().getStringArray(R.array.inspection_items);
		ArrayList<String> items = new ArrayList<String>(Arrays.asList(itemsArray));
		spnInspection.setAdapter(IjoomerUtilities.getSpinnerAdapter(items));		 
	}

	@Override
	public void prepareViews(View currentView) {

	}

	@Override
	public void setActionListeners(View currentView) {
		textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes the hosting activity, leaving any typed input unsent.
				getActivity().finish();
			}
		});
	}

}
