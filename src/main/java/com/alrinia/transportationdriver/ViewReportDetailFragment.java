/*
 * Shows the report detail screen for one vehicle. It reads the vehicle id and label from the
 * fragment arguments and fills the date field with today's date. When the user taps the matching
 * check box, it loads the "pre" or "post" report for the chosen date. Each successful load
 * replaces the list with a ViewReportDetailAdapter and stores the rows' coordinates in
 * jsonLatLngList. The map button later hands those coordinates, with the label, to a new admin
 * screen of type FRAGMENT_VIEW_INSPECTION_LOCATION.
 */
package com.alrinia.transportationdriver;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.Utility;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.custom.interfaces.CustomClickListner;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.driver.VehicleStatus;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewReportDetailFragment extends SmartFragment {

  private IjoomerTextView txtTitle;
  private IjoomerTextView textBack;
  private SmartListAdapterWithHolder listAdapter;
  private ArrayList<SmartListItem> listData;
  private ListView lstMenu;
  private ProfileDataProvider profileDataProvider;
  private String CAPTION = "";
  
  private ImageView imgDate;
  private EditText edtDate;
  private CheckBox chkPre,chkPost;
  
  String vehicleId, vehicleLabel;
  private TextView txtBusLabel;
  JSONArray jsonLatLngList;
  private Button btnMapLocation;
  /**
   * The system makes the fragment with this one when it recreates the screen.
   */
  public ViewReportDetailFragment() {
  }

  /**
   * Keeps the caption for the title view. A screen built through the empty constructor shows an
   * empty title.
   */
  public ViewReportDetailFragment(String caption) {
    CAPTION = caption;
  }

  @Override
  public int setLayoutId() {
    return R.layout.view_report_detail;
  }

  @Override
  public View setLayoutView() {
    return null;
  }

  @Override
  public void initComponents(View currentView) {
    profileDataProvider = new ProfileDataProvider(getActivity());
    btnMapLocation = (Button)currentView.findViewById(R.id.btn_map_location);
    txtTitle = (IjoomerTextView)currentView.findViewById(R.id.txtMenuItemCaption);
    txtTitle.setText(CAPTION);
    textBack = (IjoomerTextView)currentView.findViewById(R.id.txtBack);
    txtBusLabel = (IjoomerTextView)currentView.findViewById(R.id.txt_bus_label);
    textBack.setVisibility(View.VISIBLE);
    
    edtDate = (EditText) currentView.findViewById(R.id.edt_date);
    imgDate = (ImageView) currentView.findViewById(R.id.img_date);
    chkPre = (CheckBox) currentView.findViewById(R.id.chk_pre);
    chkPost = (CheckBox) currentView.findViewById(R.id.chk_post);
    
    // Time.set takes day, zero-based month and year in the same form Calendar returns them, so the
    // field starts at today in the configured app date format.
    Calendar cal = Calendar.getInstance();
    Time chosenDate = new Time();
    chosenDate.set(cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.MONTH),cal.get(Calendar.YEAR));
		edtDate.setText(DateFormat.format(IjoomerApplicationConfiguration.dateFormat, chosenDate.toMillis(true)));
    imgDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens at the date currently in the field. The chosen value replaces
				// it and clears any error shown on the field.
				IjoomerUtilities.getDateDialog(edtDate.getText().toString(),false,new CustomClickListner() {
					@Override
					public void onClick(String value) {
						edtDate.setText(value);				
					edtDate.setError(null);
					}
				});

			}
		});
    
    // Each box loads its own report, then forces itself checked and the other unchecked, so
    // exactly one looks chosen after a tap. Tapping an already checked box unchecks it briefly,
    // reloads and checks it again.
    chkPre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// vehicleId is filled by setAdapter at the end of initComponents and stays null
				// when the fragment has no arguments.
				loadData("pre",vehicleId);
				chkPre.setChecked(true);
				chkPost.setChecked(false);

			}
		});
    
    chkPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData("post", vehicleId);		
				chkPost.setChecked(true);
				chkPre.setChecked(false);
				
			}
		});
    
    btnMapLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The button does nothing before the first successful load, while the field is
					// null, and after a load with no rows, which leaves an empty array.
					if(jsonLatLngList!=null && jsonLatLngList.length()>0){
						Bundle bnd = new Bundle();
						// The coordinates travel as JSON text: an array of objects whose "lat" and
						// "lng" hold strings.
						bnd.putString("intent_lat_lng_list", jsonLatLngList.toString());
						bnd.putString("intent_vehicle_label", vehicleLabel);
						
						// These keys form the IN_OBJ value given to the admin activity; IN_TYPE
						// names the location screen and the bundle goes along as intent_data.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active", R.drawable.admin_tab_active);
						jsonObject.put("itemcaption", "Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_VIEW_INSPECTION_LOCATION);
						jsonObject.put("CAPTION", getString(R.string.view_report));
						if (getActivity() instanceof SmartActivity) {
							((SmartActivity) getActivity()).loadNew(StudentsConnectAdminActivity.class, getActivity(), false,"IN_OBJ", jsonObject.toString(),"intent_data",bnd);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    
    lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
    setAdapter();
  }

  private void loadData(String action, String vehicleId) {
		Calendar today = Calendar.getInstance();
		// Joins the picked date with the current clock time, which is not zero-padded. At
		// 14:05:09, for example, the text becomes the date followed by " 14:5:9".
		// Utility.getLocal_To_ESTTime then converts this local time string before the request is
		// sent.
		String localDateTime = edtDate.getText().toString().trim()+" "+today.get(Calendar.HOUR_OF_DAY)+":"+today.get(Calendar.MINUTE)+":"+today.get(Calendar.SECOND);
		String date =Utility.getLocal_To_ESTTime(localDateTime);
		DriverNetworkHelper.getInstance(getActivity()).getViewReportDetail(date,action,vehicleId,new WebCallListener() {
      // The loading dialog is created as soon as the listener object is built, which happens
      // before the request starts.
      final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

      @Override
      public void onProgressUpdate(int progressCount) {
        // Progress is held at most at 90 until the call completes, and onCallComplete then sets
        // 100 whatever the outcome.
        if (progressCount < 91) {
          proSeekBar.setProgress(progressCount);
        }
      }

      @Override
      public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
        proSeekBar.setProgress(100);
        // A code other than 200, or any exception while parsing, shows the no-details toast. A 200
        // with a null response changes nothing.
        if (responseCode == 200) {
          try {
            if (response != null) {
              // Malformed data leaves the shown list and its map points unchanged.
              JSONArray jsonArray = new JSONObject(response.toString()).getJSONArray("data");
              ArrayList<VehicleStatus> list = new ArrayList<VehicleStatus>();
              JSONArray latLngList = new JSONArray();
              for (int i = 0; i < jsonArray.length(); i++) {
                // If an element is not an object, this yields null and the next read throws, which
                // ends in the toast with the earlier list kept.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                VehicleStatus model = new VehicleStatus();
                model.id = jsonObj.optString("id");
                model.name = jsonObj.optString("name");
                model.st = jsonObj.optString("st");
                model.latitude = jsonObj.optString("latitude");
                model.longitude = jsonObj.optString("longitude");
                list.add(model);
                
                // Points are appended in the same order as the rows, so entry i of jsonLatLngList
                // belongs to list row i. A missing latitude or longitude becomes an empty string.
                JSONObject jsonLatLng = new JSONObject();
                jsonLatLng.put("lat", jsonObj.optString("latitude"));
                jsonLatLng.put("lng", jsonObj.optString("longitude"));
                latLngList.put(jsonLatLng);
              }
              // Each load sets a fresh adapter rather than changing the old one.
              lstMenu.setAdapter(new ViewReportDetailAdapter(getActivity(), list));
              jsonLatLngList = latLngList;
            }
          } catch (Exception ex) {
            Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(getActivity(), getString(R.string.no_details_available), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Only reads the vehicle id and label passed by the vehicle list screen and shows the label.
   * Without arguments, both stay null and the label view keeps its layout text.
   */
  private void setAdapter() {
  	Bundle bnd = getArguments();
  	if(bnd != null){
  		vehicleId = bnd.getString("intent_vehicle_id");
  		vehicleLabel = bnd.getString("intent_vehicle_label");
  		txtBusLabel.setText(getString(R.string.buses_X, vehicleLabel));
  	}
  }
  @Override
  public void prepareViews(View currentView) {

  }

  @Override
  public void setActionListeners(View currentView) {
    textBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Back finishes the hosting activity as a whole rather than popping this fragment.
        getActivity().finish();
      }
    });
  }

}
