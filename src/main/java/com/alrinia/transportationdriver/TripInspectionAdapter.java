/*
 * An adapter that shows each string of a list as a single caption row. Recycled rows are reused
 * through a holder kept in the view tag. The constructor keeps the list it is given rather than a
 * copy.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class TripInspectionAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> listHeaders;

	public TripInspectionAdapter(Context context, ArrayList<String> listDataHeader) {
		this.context = context;
		this.listHeaders = listDataHeader;
	}

	/**
	 * Caches the caption view so findViewById runs only when a new row is inflated.
	 */
	class ViewGroupHeader {
		TextView txt;
	}

	@Override
	public int getCount() {
		return listHeaders.size();
	}

	@Override
	public String getItem(int position) {
		return listHeaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroupHeader holder;
		if (convertView == null) {
			holder = new ViewGroupHeader();
			convertView = LayoutInflater.from(context).inflate(R.layout.students_connect_menu_listitem, parent,
					false);
			holder.txt = (TextView) convertView
					.findViewById(R.id.txtMenuItemCaption);

			convertView.setTag(holder);

		} else {
			// A recycled row already has the holder that was attached when it was first inflated.
			holder = (ViewGroupHeader) convertView.getTag();

		}

		// Runs on every bind, so a reused row always shows the text for its current position.
		holder.txt.setText(getItem(position));
		return convertView;
	}

}
