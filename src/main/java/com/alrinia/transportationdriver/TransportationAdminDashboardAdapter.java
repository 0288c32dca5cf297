/*
 * Backs the dashboard's expandable list. Groups are the names in listHeaders, and children are the
 * VehicleModel lists stored in listChilds under each group's index. Each row shows its text in a
 * txtMenuItemCaption view and is inflated once, then reused through a holder kept in the view's
 * tag.
 */
package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrinia.driver.VehicleModel;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TransportationAdminDashboardAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Every group position from 0 to listHeaders.size() - 1 needs a key here.
	 */
	HashMap<Integer, ArrayList<VehicleModel>> listChilds;
	ArrayList<String> listHeaders;

	public TransportationAdminDashboardAdapter(Context context, ArrayList<String> listHeaders, HashMap<Integer, ArrayList<VehicleModel>> listChilds) {
		this.context = context;
		this.listHeaders = listHeaders;
		this.listChilds = listChilds;
	}

	public int getGroupCount() {
		return this.listHeaders.size();
	}

	public int getChildrenCount(int groupPosition) {
		// A missing key makes get return null, and this line then throws.
		return this.listChilds.get(groupPosition).size();
	}

	public String getGroup(int groupPosition) {
		return this.listHeaders.get(groupPosition);
	}

	public VehicleModel getChild(int groupPosition, int childPosition) {
		return this.listChilds.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are positions, so child ids restart at 0 in each group.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewGroupHeader holder;
		if (convertView == null) {
			holder = new ViewGroupHeader();
			// Inflated against the parent for layout parameters but not attached; the list
			// attaches the row itself.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.students_connect_menu_listitem, parent, false);
			holder.txt = (TextView) convertView.findViewById(R.id.txtMenuItemCaption);
			convertView.setTag(holder);
		} else {
			// A recycled row brings its holder in the tag, which avoids another findViewById.
			holder = (ViewGroupHeader) convertView.getTag();
		}
		holder.txt.setText(getGroup(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewGroupChild holder;
		if (convertView == null) {
			holder = new ViewGroupChild();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.students_connect_menu_child_listitem, parent, false);
			holder.txt = (TextView) convertView.findViewById(R.id.txtMenuItemCaption);
			convertView.setTag(holder);
		} else {
			holder = (ViewGroupChild) convertView.getTag();
		}
		// Children show only the bus label.
		holder.txt.setText(getChild(groupPosition, childPosition).label);
		return convertView;
	}

	/**
	 * Returning true lets child clicks reach the dashboard's OnChildClickListener.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds a row's text view so recycled rows skip the lookup.
	 */
	class ViewGroupChild {
		TextView txt;

		ViewGroupChild() {
		}
	}

	class ViewGroupHeader {
		TextView txt;

		ViewGroupHeader() {
		}
	}
}
