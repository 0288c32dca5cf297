package com.alrinia.custom.interfaces;

/**
 * Receives the text a picker dialog gives back.
 */
public interface CustomClickListner {

	/**
	 * value is formatted with the format the dialog was opened with.
	 */
	void onClick(String value);
}
