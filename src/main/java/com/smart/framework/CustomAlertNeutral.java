package com.smart.framework;

/**
 * Called when the only button of a dialog is pressed.
 */
public interface CustomAlertNeutral {

	/**
	 * Takes no arguments, so the callee cannot reach the dialog itself.
	 */
	void NeutralMethod();
}
