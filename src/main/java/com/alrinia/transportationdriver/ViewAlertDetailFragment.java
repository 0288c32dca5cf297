/*
 * A fragment that shows the alert detail records of one vehicle. It reads the vehicle id and label
 * from its arguments, shows the label, and asks DriverNetworkHelper.getViewAlertDetail for the
 * records. The "data" array in the reply is turned into VehicleStatus items ("date" becomes name
 * and "feature_status" becomes st) and shown through ViewAlertDetailAdapter. With no arguments no
 * request is made and the list stays empty.
 */
package com.alrinia.transportationdriver;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.framework.DriverNetworkHelper;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.driver.VehicleStatus;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAlertDetailFragment extends SmartFragment {

    private String CAPTION = "";
    private IjoomerTextView txtTitle, textBack;
    private ArrayList<SmartListItem> listData;
    private SmartListAdapterWithHolder listAdapter;
    private ListView lstMenu;
    private ProfileDataProvider profileDataProvider;
    private TextView txtBusLabel;
    /**
     * Filled from the fragment arguments in setAdapter and still null if there were none.
     */
    String vehicleId, vehicleLabel;

    /**
     * The system makes the fragment with this one when it recreates the screen.
     */
    public ViewAlertDetailFragment() {
    }

    public ViewAlertDetailFragment(String caption) {
        CAPTION = caption;
    }

    @Override
    public int setLayoutId() {
        return R.layout.view_alert_detail;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        profileDataProvider = new ProfileDataProvider(getActivity());
        txtTitle = (IjoomerTextView) currentView
                .findViewById(R.id.txtMenuItemCaption);
        txtTitle.setText(CAPTION);
        textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
        textBack.setVisibility(View.VISIBLE);
        txtBusLabel = (IjoomerTextView) currentView
                .findViewById(R.id.txt_bus_label);
        lstMenu = (ListView) currentView.findViewById(R.id.lstMenu);
        // This must come last, because setAdapter writes to txtBusLabel and, through loadData,
        // fills lstMenu, and both are found above.
        setAdapter();
    }

    /**
     * Reads the keys "intent_vehicle_id" and "intent_vehicle_label", which ViewAlertFragment puts
     * in the bundle it passes. A missing label is formatted into buses_X as the text "null", since
     * getString formats its arguments with String.format.
     */
    private void setAdapter() {
        Bundle bnd = getArguments();
        if (bnd != null) {
            vehicleId = bnd.getString("intent_vehicle_id");
            vehicleLabel = bnd.getString("intent_vehicle_label");
            txtBusLabel.setText(getString(R.string.buses_X, vehicleLabel));
            loadData(vehicleId);
        }
    }

    @Override
    public void prepareViews(View currentView) {

    }

    private void loadData(String vehicleId) {
        DriverNetworkHelper.getInstance(getActivity()).getViewAlertDetail(
                vehicleId, new WebCallListener() {
                    // Created when the listener is built, that is as soon as loadData starts the
                    // request, so the loading bar shows before any reply arrives.
                    final SeekBar proSeekBar = IjoomerUtilities
                            .getLoadingDialog(getString(R.string.loading_data));

                    @Override
                    public void onProgressUpdate(int progressCount) {
                        // Progress is held to at most 90 while the request runs, and 100 is set
                        // only on completion. An update of 95 is ignored and the bar keeps its
                        // last value.
                        if (progressCount < 91) {
                            proSeekBar.setProgress(progressCount);
                        }
                    }

                    @Override
                    public void onCallComplete(int responseCode,
                                               String errorMessage,
                                               ArrayList<HashMap<String, String>> data,
                                               Object response) {
                        proSeekBar.setProgress(100);
                        // A non-200 code shows the no-details toast. A 200 reply with a null body
                        // shows nothing and leaves the list as it was.
                        if (responseCode == 200) {
                            try {
                                if (response != null) {
                                    // Expects a body shaped like
                                    // {"data":[{"id":..,"date":..,"feature_status":..}]}. If
                                    // "data" is missing, a JSONException leads to the same
                                    // no-details toast.
                                    JSONArray jsonArray = new JSONObject(response
                                            .toString()).getJSONArray("data");
                                    ArrayList<VehicleStatus> list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // optJSONObject gives null for an element that is not an
                                        // object; calling optString on that null throws, so the
                                        // catch shows the toast and no list is set.
                                        JSONObject jsonObj = jsonArray
                                                .optJSONObject(i);
                                        VehicleStatus model = new VehicleStatus();
                                        model.id = jsonObj.optString("id");
                                        // The date goes into name, and ViewAlertDetailAdapter
                                        // converts it to local time for display.
                                        model.name = jsonObj.optString("date");
                                        model.st = jsonObj.optString("feature_status");
                                        list.add(model);
                                    }
                                    // Each successful reply puts a new adapter on the list,
                                    // replacing any earlier rows.
                                    lstMenu.setAdapter(new ViewAlertDetailAdapter(
                                            getActivity(), list));
                                }
                            } catch (Exception e) {
                                Toast.makeText(
                                        getActivity(),
                                        getString(R.string.no_details_available),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.no_details_available),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    public void setActionListeners(View currentView) {
        textBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
