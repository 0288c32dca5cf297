/*
 * Plain TextView subclass with no behaviour of its own; the two constructors only forward to
 * TextView, and the attribute one lets layouts inflate it.
 */
package com.alrinia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView.
 */
public class IjoomerTextView extends TextView {

	public IjoomerTextView(Context context) {
		super(context);
	}

	public IjoomerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
