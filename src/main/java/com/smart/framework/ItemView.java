package com.smart.framework;

import android.view.View;

import com.alrinia.common.classes.ViewHolder;

/**
 * Binds one SmartListItem to its row view.
 */
public interface ItemView {

	View setItemView(int position, View view, SmartListItem item);

	/**
	 * SmartListAdapterWithHolder calls this variant; returning null keeps the inflated view.
	 */
	View setItemView(int position, View view, SmartListItem item, ViewHolder holder);
}
