/*
 * Shows a list of VehicleModel rows, one inflated row per vehicle, with the vehicle's tag as the
 * caption and a marker view shown only when its status is exactly the string "1". Rows are
 * recycled through a holder stored as the view's tag, so child views are looked up once per
 * inflated row.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.driver.VehicleModel;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class ViewReportAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<VehicleModel> listHeaders ;
	public ViewReportAdapter(Context context,ArrayList<VehicleModel> value) {
		this.context=context;
		this.listHeaders=value;
	}

	@Override
	public int getCount() {
		return listHeaders.size();
	}

	@Override
	public VehicleModel getItem(int position) {
		return listHeaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroupHeader holder=null;
		if(convertView==null){
			holder=new ViewGroupHeader();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_view_report_listitem, parent, false);		
			holder.txt=(TextView)convertView.findViewById(R.id.txtMenuItemCaption);
			holder.viewMarker = convertView.findViewById(R.id.view_marker);
			convertView.setTag(holder);
		}else{
			holder=(ViewGroupHeader)convertView.getTag();
		}
		holder.txt.setText(getItem(position).tag);
		// Any other status, including an empty one, hides the marker; both branches set the
		// visibility because a recycled row keeps the state of the vehicle it showed before.
		if("1".equals(getItem(position).status))
			holder.viewMarker.setVisibility(View.VISIBLE);
		else
			holder.viewMarker.setVisibility(View.GONE);
		return convertView;
	}

	class ViewGroupHeader {
		TextView txt;
		View viewMarker;
	}

}
