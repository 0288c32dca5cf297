/*
 * Feeds a ListView with alert rules, showing only each rule's rule_name in a
 * row_view_report_listitem row. Rows are recycled through a holder stored in the view's tag, and
 * getItemId is just the position.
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

public class AlertRuleListAdapter extends BaseAdapter {
	Context context;
	ArrayList<AlertRuleModel> listHeaders;
	

	public AlertRuleListAdapter(Context context,ArrayList<AlertRuleModel> listHeaders) {
		this.context=context;
	
		// The caller's list is kept by reference, so the adapter reads whatever that list holds.
		this.listHeaders=listHeaders;
	
		
	}
	@Override
	public int getCount() {
		return listHeaders.size();
	}

	@Override
	public AlertRuleModel getItem(int position) {
		return listHeaders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	class ViewGroupHeader{
		TextView txt;
		View viewMarker;
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroupHeader headerHolder;
		// A null convertView means a new row, so it is inflated and its views are cached in a
		// holder; otherwise the holder comes back from the tag without further lookups.
		if (convertView == null) {
			headerHolder = new ViewGroupHeader();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_view_report_listitem, parent, false);
			headerHolder.txt=((TextView)convertView.findViewById(R.id.txtMenuItemCaption));
			headerHolder.viewMarker=convertView.findViewById(R.id.view_marker);
			convertView.setTag(headerHolder);
		}
		else
		{
			headerHolder = (ViewGroupHeader) convertView.getTag();
		}
		
		
		headerHolder.txt.setText(getItem(position).rule_name);
			return convertView;
		
		
		
	}

}
