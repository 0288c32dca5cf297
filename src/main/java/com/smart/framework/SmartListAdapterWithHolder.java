package com.smart.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alrinia.common.classes.ViewHolder;

import java.util.ArrayList;

/**
 * List adapter that inflates each item's layout (or the adapter's row layout) and lets the
 * ItemView bind it through a fresh ViewHolder.
 */
public class SmartListAdapterWithHolder extends ArrayAdapter<SmartListItem> {

	private int rowLayoutId;

	private ItemView itemView;

	public SmartListAdapterWithHolder(Context context, int rowLayoutId, ArrayList<SmartListItem> items, ItemView itemView) {
		super(context, rowLayoutId, items);
		this.rowLayoutId = rowLayoutId;
		this.itemView = itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmartListItem item = getItem(position);
		// A layout of 0 means the item has none of its own, so the adapter's row layout is used.
		int layoutId = item.getItemLayout() != 0 ? item.getItemLayout() : rowLayoutId;
		// convertView is ignored: each row is inflated anew, so rows with different layouts never
		// share a view.
		View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		View bound = itemView.setItemView(position, view, item, new ViewHolder());
		return bound != null ? bound : view;
	}
}
