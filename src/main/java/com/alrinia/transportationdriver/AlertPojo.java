/*
 * Holds one alert row's name, item name, id and checked flag.
 */
package com.alrinia.transportationdriver;

public class AlertPojo {

	
	public String alertName,itemName,id;
	public boolean isAlert;
	
	
	public AlertPojo(){}
	
}
