package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Services map: keeps the markers and the camera it is given and calls
 * onMapLoaded once its view is shown. It draws nothing.
 */
public class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition;
	private View view;

	void setView(View view) {
		this.view = view;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		view.post(new Runnable() {

			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public MarkerOptions addMarker(MarkerOptions options) {
		markers.add(options);
		return options;
	}

	/**
	 * This moves at once, unlike Play Services, which animates the camera.
	 */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
