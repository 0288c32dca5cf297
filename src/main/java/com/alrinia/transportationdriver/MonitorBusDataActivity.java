/*
 * Shows one bus's latest record to an admin. The vehicle id and label come from the fragment
 * arguments, and loadData fetches the date, driver, device id and position, which fill the text
 * views and the lat, lng and deviceId fields. The Google map is looked up on every resume until it
 * is found. showMarkers places a marker from loadData when the map already exists, from
 * onMapLoaded when the data has already arrived, or when the map icon is tapped. Tapping the
 * view-tag text asks the server for student tags using the stored user name, the vehicle id and
 * the device id from loadData, then opens the returned address in a web view screen.
 */
package com.alrinia.transportationdriver;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.smart.android.framework.SmartAndroidActivity;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartFragment;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MonitorBusDataActivity extends SmartFragment implements GoogleMap.OnMapLoadedCallback {

    /**
     * Title for the caption view; it stays empty unless the one-argument constructor set it.
     */
    private String CAPTION = "";

    private TextView txtBusLabel;

    private TextView txtDateTime;

    private TextView txtDriver;

    private TextView txtDeviceId;

    private TextView txtViewTag;

    private IjoomerTextView textBack;

    private IjoomerTextView txtTitle;

    ImageView imgMapIcon;

    /**
     * Read from the arguments under intent_vehicle_id and intent_vehicle_label in initComponents.
     */
    String vehicleId, vehicleName;

    /**
     * Filled by loadData from the response. deviceId is sent with the tag request, and lat stays
     * null until the data arrives, which onMapLoaded checks.
     */
    String deviceId, lat, lng;

    /**
     * Null until setUpMapIfNeeded finds the map fragment and gets a map from it; loadData and
     * showMarkers test it before drawing.
     */
    GoogleMap  mMap;



    @Override
    public int setLayoutId() {
        return R.layout.monitor_bus_data;
    }

    /**
     * The system makes the fragment with this one when it recreates the screen.
     */
    public MonitorBusDataActivity() {
    }

    public MonitorBusDataActivity(String caption) {
        CAPTION = caption;
    }

    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        // These are the same keys as the bundle TransportationAdminDashboard builds for a chosen
        // bus.
        vehicleId = getArguments().getString("intent_vehicle_id");
        vehicleName = getArguments().getString("intent_vehicle_label");
        textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
        txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
        txtTitle.setText(CAPTION);

        this.txtBusLabel = (IjoomerTextView) currentView.findViewById(R.id.txt_bus_label);
        // Shows "Bus " plus the label, so label 12 gives "Bus 12"; a missing argument gives "Bus
        // null" through string concatenation.
        this.txtBusLabel.setText("Bus " + vehicleName);

        this.txtDateTime = (TextView) currentView.findViewById(R.id.txt_date_time);
        this.txtDriver = (TextView) currentView.findViewById(R.id.txt_driver);
        this.txtDeviceId = (TextView) currentView.findViewById(R.id.txt_device_id);

        this.imgMapIcon = (ImageView) currentView.findViewById(R.id.img_map_icon);
        this.txtViewTag = (TextView) currentView.findViewById(R.id.txt_view_tag);
        this.txtViewTag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The user name is read from shared preferences and is an empty string if none was
                // stored.
                String userName = ((SmartAndroidActivity)getActivity()).getSmartApplication().readSharedPreferences().getString("userName", "");
                // deviceId is whatever loadData last stored.
                DriverNetworkHelper.getInstance(getActivity()).getStudentTagsTA(userName, vehicleId, deviceId, new WebCallListener() {
                    // The loading dialog is created when this listener is built, that is, as the
                    // request starts.
                    final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

                    public void onProgressUpdate(int progressCount) {
                        // Progress is shown only up to 90. A report of 95 is dropped, and the bar
                        // waits for completion to set 100.
                        if (progressCount < 91) {
                            this.proSeekBar.setProgress(progressCount);
                        }
                    }

                    public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> itemsList, Object responseObject) {
                        this.proSeekBar.setProgress(100);
                        switch (responseCode) {
                            case 200:
                                if (responseObject != null) {
                                    try {
                                        JSONObject object = new JSONObject(responseObject.toString());
                                        // The response's data string is used as the page address;
                                        // optString gives an empty string when data is missing.
                                        GenerateReport(object.optString("data"));
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                                break;

                            default:
                                this.proSeekBar.setProgress(100);
                                responseMessageHandler(responseCode, true);
                        }
                    }
                });
            }
        });
        textBack.setVisibility(View.VISIBLE);
        // Tapping the map icon tries the marker again, or shows the missing-location toast.
        imgMapIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showMarkers();
            }
        });
        // The network call is asynchronous, so onMapLoaded can run before lat and lng are set;
        // the marker is then placed when they arrive.
        loadData();
    }

    private void loadData() {
        DriverNetworkHelper.getInstance(getActivity()).getSingleVehicleDataTA(vehicleId, new WebCallListener() {
            final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.loading_data));

            public void onProgressUpdate(int progressCount) {
                if (progressCount < 91) {
                    this.proSeekBar.setProgress(progressCount);
                }
            }

            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> itemsList, Object responseObject) {
                this.proSeekBar.setProgress(100);
                switch (responseCode) {
                    case 200:
                        if (responseObject != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseObject.toString());
                                // Replaces the outer object with its data object. If data is
                                // absent this becomes null, the next line throws, and the catch
                                // shows the no-data dialog.
                                jsonObject = jsonObject.optJSONObject("data");
                                txtDateTime.setText(jsonObject.optString("date_time"));
                                txtDeviceId.setText(jsonObject.optString("device_id"));
                                txtDriver.setText(jsonObject.optString("driver_name"));
                                deviceId = jsonObject.optString("device_id");
                                // optString yields an empty string for a missing key and the text
                                // null for a JSON null value; isLatLongProper rejects both.
                                lat = jsonObject.optString("latitude");
                                lng = jsonObject.optString("longitude");
                                // Location problems are only reported here; the marker itself is
                                // placed by showMarkers, here too when the map is already there.
                                if (!isLatLongProper()) {
                                    // Its single OK button does nothing more. The return that
                                    // follows skips any marker.
                                    IjoomerUtilities.getCustomOkDialog(getString(R.string.app_name), getString(R.string.message_missing_location), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
                                        public void NeutralMethod() {
                                        }
                                    });
                                    return;
                                }
                                if (mMap != null) {
                                    showMarkers();
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                responseMessageHandler(responseCode, true);
                                return;
                            }
                        }
                        // A 200 response with no body shows nothing; progress is already at 100.
                        return;

                    default:
                        this.proSeekBar.setProgress(100);
                        responseMessageHandler(responseCode, true);
                }
            }
        });
    }

    /**
     * Every failure path shows the same dialog, with the app name as title and the no-data
     * message, closed by OK with no further action.
     */
    private void responseMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
        IjoomerUtilities.getCustomOkDialog(getString(R.string.app_name), getString(R.string.message_no_data_found1), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
            public void NeutralMethod() {
            }
        });
    }

    public void prepareViews(View currentView) {
    }

    /**
     * Back closes the whole hosting activity, not only this fragment.
     */
    public void setActionListeners(View currentView) {
        this.textBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void onResume() {
        super.onResume();
        // setUpMapIfNeeded does nothing once mMap is set, so later resumes keep the same map.
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        if (this.mMap == null) {
            // Uses the activity's fragment manager with the id map. If nothing is found, mMap
            // stays null until a later resume tries again.
            MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                // getMap can return null before the map is ready; the lookup is then repeated on
                // the next resume.
                this.mMap = mapFragment.getMap();
                if (this.mMap != null) {
                    // Registers this fragment so onMapLoaded runs once the map has rendered.
                    this.mMap.setOnMapLoadedCallback(this);
                    return;
                }
                return;
            }
            return;
        }
    }

    public void onMapLoaded() {
        // lat is null only until the vehicle data arrives; loadData shows the marker then.
        if (this.lat != null) {
            showMarkers();
        }
    }

    private void showMarkers() {
        // Shared by the map icon, loadData and onMapLoaded; each of them gets the toast instead of
        // a marker when the map or the position is missing.
        if (this.mMap == null || !isLatLongProper()) {
            Toast.makeText(getActivity(), getString(R.string.message_missing_location), Toast.LENGTH_SHORT).show();
        } else {
            addMarkerToGoogleMap(this.lat, this.lng);
        }
    }

    private boolean isLatLongProper() {
        // For example, lat "25.2" and lng "55.3" pass, while "" or "NULL" fail, since case is
        // ignored.
        return !TextUtils.isEmpty(this.lat) && !TextUtils.isEmpty(this.lng) && !"null".equalsIgnoreCase(this.lat) && !"null".equalsIgnoreCase(this.lng);
    }

    public void addMarkerToGoogleMap(String lati, String longi) {
        // Only empty and null text are ruled out before this point; any other non-numeric text
        // makes parseDouble throw NumberFormatException.
        LatLng latlng = new LatLng(Double.parseDouble(lati), Double.parseDouble(longi));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);

        // Earlier markers are not removed, so each call adds one more marker.
        this.mMap.addMarker(markerOptions);
        // Moves the camera to the point at zoom level 14.
        this.mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latlng, 14.0f)));
    }

    /**
     * Builds a menu item with the report tab icons and the caption Reports, then passes it as JSON
     * text under IN_OBJ, with the url and the monitor title, to IjoomerWebviewClient. An exception
     * while building ends the method without opening anything.
     */
    private void GenerateReport(String url) {
        try {
            JSONObject sidemenuItem = new JSONObject();
            sidemenuItem.put("tab", R.drawable.reports_tab);
            sidemenuItem.put("tab_active", R.drawable.reports_tab_active);
            sidemenuItem.put("itemcaption", "Reports");
            Intent intent = new Intent(getActivity(), IjoomerWebviewClient.class);
            intent.putExtra("IN_OBJ", sidemenuItem.toString());
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.monitor));
            getActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }
}
