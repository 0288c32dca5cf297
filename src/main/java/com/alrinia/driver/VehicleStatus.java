/*
 * Plain holder for name, latitude, longitude, st and id as strings.
 */
package com.alrinia.driver;

public class VehicleStatus {
		public String name, latitude, longitude, st, id;
}
