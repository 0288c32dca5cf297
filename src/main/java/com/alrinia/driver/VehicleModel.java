/*
 * Plain holder for a vehicle's id, label, status and tag as strings.
 */
package com.alrinia.driver;

public class VehicleModel {
	public String id, label, status, tag;
}
