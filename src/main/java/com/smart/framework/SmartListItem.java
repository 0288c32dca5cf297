package com.smart.framework;

import java.util.ArrayList;

/**
 * One list row: its layout and the values it shows.
 */
public class SmartListItem {

	/**
	 * 0 means no layout of its own, and the adapter then uses its row layout.
	 */
	private int itemLayout;

	private ArrayList<Object> values = new ArrayList<Object>();

	public int getItemLayout() {
		return itemLayout;
	}

	public void setItemLayout(int itemLayout) {
		this.itemLayout = itemLayout;
	}

	public ArrayList<Object> getValues() {
		return values;
	}

	public void setValues(ArrayList<Object> values) {
		this.values = values;
	}
}
