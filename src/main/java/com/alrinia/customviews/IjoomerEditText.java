/*
 * Adds nothing to EditText; the two-argument constructor lets layouts inflate it, as they do for
 * the recovery dialogs' fields.
 */
package com.alrinia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText.
 */
public class IjoomerEditText extends EditText {

	public IjoomerEditText(Context context) {
		super(context);
	}

	public IjoomerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
