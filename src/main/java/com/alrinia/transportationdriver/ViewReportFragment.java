/*
 * Lists the vehicles returned by the network for the user name saved under "userName" in shared
 * preferences, showing them through a ViewReportAdapter. Tapping a row opens a new admin screen of
 * type FRAGMENT_VIEW_REPORT_DETAIL. That screen receives the row's vehicle id and label as the
 * arguments ViewReportDetailFragment reads. The request and the click listener are both set up
 * once, from initComponents, and the back link finishes the activity.
 */
package com.alrinia.transportationdriver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.driver.VehicleModel;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewReportFragment extends SmartFragment {

  private IjoomerTextView txtTitle;
  private IjoomerTextView textBack;
  private SmartListAdapterWithHolder listAdapter;
  private ArrayList<SmartListItem> listData;
  private ListView lstMenu;
  private ProfileDataProvider profileDataProvider;
  private String CAPTION = "";

  /**
   * The system makes the fragment with this one when it recreates the screen.
   */
  public ViewReportFragment() {
  }

  public ViewReportFragment(String caption) {
    CAPTION = caption;
  }

  @Override
  public int setLayoutId() {
    return R.layout.view_report;
  }

  @Override
  public View setLayoutView() {
    return null;
  }

  @Override
  public void initComponents(View currentView) {
    profileDataProvider = new ProfileDataProvider(getActivity());
    txtTitle = (IjoomerTextView)currentView.findViewById(R.id.txtMenuItemCaption);
    txtTitle.setText(CAPTION);
    textBack = (IjoomerTextView)currentView.findViewById(R.id.txtBack);
    textBack.setVisibility(View.VISIBLE);
    lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
    setAdapter();
  }

  private void setAdapter() {
  	// The hosting activity must be a SmartAndroidActivity or this cast throws. A missing user name
  	// is sent as an empty string.
  	SharedPreferences prefs = ((SmartAndroidActivity)getActivity()).getSmartApplication().readSharedPreferences();
  	String userName = prefs.getString("userName", "");
  	DriverNetworkHelper.getInstance(getActivity()).getVehicleList(userName, new WebCallListener() {
      // The dialog is made when the listener is built, shows progress up to 90 during the call,
      // and is set to 100 on completion whatever the outcome.
      final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));
      @Override
      public void onProgressUpdate(int progressCount) {
        if (progressCount < 91) {
          proSeekBar.setProgress(progressCount);
        }
      }

      @Override
      public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> rows, Object response) {
        proSeekBar.setProgress(100);
        try {
          // A code other than 200, a null response or any parsing failure leaves the list as it
          // was with no message, since the catch below is empty.
          if (responseCode == 200 && response != null) {
          	// optJSONObject returns null when "data" is missing or not an object, so the next line
          	// then throws and is silently caught.
          	JSONObject data = new JSONObject(response.toString()).optJSONObject("data");
          	JSONArray jsonArray = data.getJSONArray("vehicles");
            ArrayList<VehicleModel> list = new ArrayList<VehicleModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject jsonObj = jsonArray.optJSONObject(i);
              VehicleModel model = new VehicleModel();
              model.id = jsonObj.optString("id");
              model.tag = jsonObj.optString("tag");
              model.label = jsonObj.optString("label");
              model.status = jsonObj.optString("status");
              list.add(model);
            }
            lstMenu.setAdapter(new ViewReportAdapter(getActivity(),list));
          }
        } catch (Exception ex) {
        }
      }
    });
  	
  	// The listener is set right after the request is sent, not in its callback, so it is already
  	// in place when rows arrive. It reads the tapped row back from the adapter set on the list.
  	lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because ViewReportAdapter is the only adapter this fragment ever
				// sets on lstMenu.
				ViewReportAdapter adapter = (ViewReportAdapter) parent.getAdapter();
				VehicleModel model = adapter.getItem(position);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tab", R.drawable.admin_tab);
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					jsonObject.put("itemcaption", "Admin");
					jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_VIEW_REPORT_DETAIL);
					jsonObject.put("CAPTION", getString(R.string.view_report));
					
					// These keys are the ones ViewReportDetailFragment.setAdapter reads from its
					// arguments, so renaming one side breaks the detail screen.
					Bundle bnd = new Bundle();
					bnd.putString("intent_vehicle_id", model.id);
					bnd.putString("intent_vehicle_label",model.label);
					// Nothing opens when the host activity is not a SmartActivity.
					if (getActivity() instanceof SmartActivity) {
						((SmartActivity) getActivity()).loadNew(StudentsConnectAdminActivity.class, getActivity(), false,
								"IN_OBJ", jsonObject.toString(),"intent_data",bnd);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
  }

  @Override
  public void prepareViews(View currentView) {

  }

  @Override
  public void setActionListeners(View currentView) {
    textBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

}
