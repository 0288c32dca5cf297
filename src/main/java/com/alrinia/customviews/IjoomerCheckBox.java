/*
 * Adds nothing to CheckBox; the two-argument constructor is what lets XML layouts inflate it.
 */
package com.alrinia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The app's CheckBox.
 */
public class IjoomerCheckBox extends CheckBox {

	public IjoomerCheckBox(Context context) {
		super(context);
	}

	public IjoomerCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
