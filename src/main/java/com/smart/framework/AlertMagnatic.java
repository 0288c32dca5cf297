package com.smart.framework;

import android.content.DialogInterface;

/**
 * Called when a button of a two-button dialog is pressed.
 */
public interface AlertMagnatic {

	/**
	 * Runs for the positive button; NegativeMethod runs for the negative one.
	 */
	void PositiveMethod(DialogInterface dialog, int id);

	void NegativeMethod(DialogInterface dialog, int id);
}
