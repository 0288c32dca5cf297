package com.google.android.gms.maps.model;

/**
 * Stand-in for a Play Services map point.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * This stores the values as given; Play Services clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
