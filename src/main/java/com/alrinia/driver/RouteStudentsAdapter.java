/*
 * Adapts a list of ViewReportDetailPojo items to rows with a name and one checkbox, whose state is
 * kept in each item's status1.
 */
package com.alrinia.driver;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.ViewReportDetailPojo;

import java.util.ArrayList;

public class RouteStudentsAdapter extends BaseAdapter {

	Context context;
	ArrayList<ViewReportDetailPojo> listHeaders;

	public RouteStudentsAdapter(Context context,
			ArrayList<ViewReportDetailPojo> listHeaders) {
		super();
		this.context = context;
		this.listHeaders = listHeaders;
	}

	@Override
	public int getCount() {
		return listHeaders.size();
	}

	/**
	 * Empties the list given to the constructor, which is held by reference, so the caller's list
	 * is emptied too; the view is then redrawn.
	 */
	public void clearAdapterAndNotify(){
		listHeaders.clear();
		notifyDataSetChanged();
	}
	
	public ArrayList<ViewReportDetailPojo> getListHeaders(){
		return listHeaders;
	}
	
	@Override
	public ViewReportDetailPojo getItem(int position) {
		return listHeaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView txtName;
		CheckBox chk;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder header;

		if (convertView == null) {
			header = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_alert_setup_listitem, parent, false);

			header.txtName = (TextView) convertView
					.findViewById(R.id.txtMenuItemCaption);
			header.chk = (CheckBox) convertView
					.findViewById(R.id.chk);

			// Set only when a row is inflated; recycled rows already carry it.
			convertView.setBackgroundColor(Color.TRANSPARENT);

			convertView.setTag(header);
		} else
			header = (ViewHolder) convertView.getTag();
		
		final ViewReportDetailPojo model = getItem(position);
		header.txtName.setText(model.itemName);
		// State is restored before the new listener is attached, and setChecked does not fire
		// onClick, so this does not write back.
		header.chk.setChecked(model.status1);
		
		header.chk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Runs after the click has toggled the box, so isChecked already holds the new
				// value.
				model.status1 = header.chk.isChecked();
				
			}
		});

		return convertView;
	}

}
