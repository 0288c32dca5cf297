/*
 * Binds a list of ViewReportDetailPojo items to rows that show the item name and two checkboxes
 * acting as a yes/no pair. The list is held by reference, so choices that clicks write into each
 * item's status1 and status2 are seen by anyone holding the same list, such as the fragment that
 * reads getListHeaders on submit.
 */
package com.alrinia.driver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.ViewReportDetailPojo;

import java.util.ArrayList;

public class DriverTripInspectionAdapter extends BaseAdapter {

	Context context;
	ArrayList<ViewReportDetailPojo> listHeaders;

	public DriverTripInspectionAdapter(Context context,
			ArrayList<ViewReportDetailPojo> listHeaders) {
		super();
		this.context = context;
		this.listHeaders = listHeaders;
	}

	@Override
	public int getCount() {
		return listHeaders.size();
	}

	@Override
	public ViewReportDetailPojo getItem(int position) {
		return listHeaders.get(position);
	}

	/**
	 * Returns the live list, not a copy, so callers see the status flags set by row clicks.
	 */
	public ArrayList<ViewReportDetailPojo> getListHeaders(){
		return listHeaders;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView txtName;
		CheckBox chk1, chk2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder header;

		if (convertView == null) {
			header = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_driver_trip_inspection, parent, false);

			header.txtName = (TextView) convertView
					.findViewById(R.id.txt_item_name);
			header.chk1 = (CheckBox) convertView
					.findViewById(R.id.chk1);
			header.chk2 = (CheckBox) convertView
					.findViewById(R.id.chk2);

			convertView.setTag(header);
		} else
			header = (ViewHolder) convertView.getTag();
		
		final ViewReportDetailPojo model = getItem(position);
		header.txtName.setText(getItem(position).itemName);
		header.txtName.setTextColor(context.getResources().getColor(R.color.black));
		header.chk1.setVisibility(View.VISIBLE);
		header.chk2.setVisibility(View.VISIBLE);
				
		// chk1 and chk2 behave as a pair of mutually exclusive options
		header.chk1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click toggles the checkbox before onClick runs, so clicking an already ticked
				// chk1 would untick it; setting both boxes here keeps exactly one ticked.
				model.status1 = true;
				model.status2 = false;
				
				header.chk1.setChecked(true);
				header.chk2.setChecked(false);
				
			}
		});
		
		header.chk2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				model.status2 = true;
				model.status1 = false;
				
				header.chk1.setChecked(false);
				header.chk2.setChecked(true);
			}
		});
		
		// Listeners are attached before the state is restored because a recycled row may have
		// shown another item. setChecked does not fire onClick, so this only redraws. status2
		// false shows chk1 ticked.
		if(model.status2){
			header.chk2.setChecked(true);
			header.chk1.setChecked(false);
		}else{
			header.chk1.setChecked(true);
			header.chk2.setChecked(false);
		}

		return convertView;
	}

}
