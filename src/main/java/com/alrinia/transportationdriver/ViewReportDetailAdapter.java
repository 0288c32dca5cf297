/*
 * Shows VehicleStatus rows as a name and a status text, both set to black, on backgrounds that
 * alternate by position. Like the vehicle list adapter, it recycles rows through a holder kept in
 * the view's tag, and it reads each row straight from the list it was given.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.driver.VehicleStatus;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

public class ViewReportDetailAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<VehicleStatus> listHeaders ;
	boolean isForAlert = false;
	
	public ViewReportDetailAdapter(Context context,ArrayList<VehicleStatus> value) {
		this.context=context;
		this.listHeaders=value;
	}

	public void isForAlert(boolean isForAlert) {
		this.isForAlert = isForAlert;
	}
	
	@Override
	public int getCount() {
		return listHeaders.size();
	}

	@Override
	public VehicleStatus getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.row_view_report_detail_listitem, parent, false);	
			holder.txtName=(TextView)convertView.findViewById(R.id.txt_item_name);
			holder.txtStatus=(TextView)convertView.findViewById(R.id.txt_status);
			convertView.setTag(holder);
		}else{
			holder=(ViewGroupHeader)convertView.getTag();
		}
		holder.txtName.setText(getItem(position).name);
		holder.txtStatus.setText(getItem(position).st);
		// Text colors are set on every bind, not only at inflation, so a recycled row always ends
		// up black.
		holder.txtName.setTextColor(context.getResources().getColor(R.color.black));
		holder.txtStatus.setTextColor(context.getResources().getColor(R.color.black));
		// Even positions get the light gray background and odd ones white; for example, rows 0, 2
		// and 4 are gray and rows 1 and 3 are white. Both branches set a color because a recycled
		// row keeps the background of the position it last showed.
		if(position%2==0){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.graylight));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));	
		}
		return convertView;
	}

	class ViewGroupHeader{		
		TextView txtName,txtStatus;
	}

}
