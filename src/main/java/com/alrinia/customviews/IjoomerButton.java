/*
 * Adds no behaviour of its own; the two-argument constructor is what lets layouts inflate it from
 * XML.
 */
package com.alrinia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button.
 */
public class IjoomerButton extends Button {

	public IjoomerButton(Context context) {
		super(context);
	}

	public IjoomerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
