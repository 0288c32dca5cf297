/*
 * A fragment that shows inspection points for a vehicle as markers on a Google map, with the
 * vehicle label from its arguments as a heading. In onResume it gets the map from the MapFragment
 * with id R.id.map and registers itself for the map-loaded callback. When that fires, it reads a
 * JSON array of {lat,lng} objects from the "intent_lat_lng_list" argument and adds one marker per
 * object. Both the close button and the back text finish the host activity.
 */
package com.alrinia.transportationdriver;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.smart.framework.SmartFragment;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewInspectionLocationFragment extends SmartFragment implements GoogleMap.OnMapLoadedCallback {
	private IjoomerTextView txtTitle, textBack;
	private Button btnCloseMap;
	private String CAPTION = "";
	private TextView txtBusLabel;
	/**
	 * Stays null until setUpMapIfNeeded gets a map. Once set, later resumes skip setup and do not
	 * register the callback again.
	 */
	GoogleMap mMap;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public ViewInspectionLocationFragment() {
	}

	public ViewInspectionLocationFragment(String caption) {
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.view_inspection_location;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		btnCloseMap = (Button) currentView.findViewById(R.id.btn_close_map);
		txtTitle = (IjoomerTextView) currentView
				.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		txtBusLabel = (IjoomerTextView) currentView
				.findViewById(R.id.txt_bus_label);
		textBack.setVisibility(View.VISIBLE);
		// Without arguments the bus label keeps whatever text the layout gives it.
		if (getArguments() != null) {
			txtBusLabel.setText(getString(R.string.buses_X, getArguments()
					.getString("intent_vehicle_label")));
		}
		btnCloseMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	};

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
	};

	@Override
	public void onResume() {
		super.onResume();
		// The map lookup is retried on each resume until it succeeds, since the map fragment may
		// not be available on the first pass.
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the MapFragment.
			MapFragment mapFragment = (MapFragment) getActivity()
					.getFragmentManager().findFragmentById(R.id.map);
			if (mapFragment != null) {
				mMap = mapFragment.getMap();
				// Check if we were successful in obtaining the map.
				if (mMap != null) {
					// Markers are added only from this callback, so none are drawn before the map
					// finishes loading.
					mMap.setOnMapLoadedCallback(this);
				}
			}
		}
	}

	@Override
	public void onMapLoaded() {
		showMarkers();
	}

	private void showMarkers() {
		if (getArguments() != null) {
			String listLatLng = getArguments().getString("intent_lat_lng_list");
			// A missing or empty string means no markers are added.
			if (!TextUtils.isEmpty(listLatLng)) {
				try {
					JSONArray jsonArray = new JSONArray(listLatLng);
					// A malformed element raises a JSONException that ends the loop. Markers
					// already added for earlier elements stay on the map.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json=jsonArray.getJSONObject(i);
						addMarkerToGoogleMap(json.getString("lat"), json.getString("lng"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses the two strings as doubles, so "25.2" and "55.3" give a marker at 25.2, 55.3. mMap
	 * must already be set; in this class the method is called only through onMapLoaded, after the
	 * map was obtained.
	 */
	public void addMarkerToGoogleMap(String lat, String lng) {
		LatLng latlng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latlng);
		mMap.addMarker(markerOptions);
	}
}
