package com.alrinia.custom.interfaces;

import java.util.Calendar;

/**
 * Receives the text and the moment a date and time picker gives back.
 */
public interface CustomDateClickListner {

	/**
	 * cal is the Calendar the text was formatted from, with seconds at 0.
	 */
	void onClick(String value, Calendar cal);
}
