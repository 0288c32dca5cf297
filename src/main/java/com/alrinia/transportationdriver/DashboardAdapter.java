package com.alrinia.transportationdriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-level menu of the dashboard: group captions, and the captions of group i's children under
 * key i.
 */
public class DashboardAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Keyed by group position; a group with no entry here has no children.
	 */
	HashMap<Integer, ArrayList<String>> listChilds;
	ArrayList<String> listHeaders;

	public DashboardAdapter(Context context, ArrayList<String> listHeaders, HashMap<Integer, ArrayList<String>> listChilds) {
		this.context = context;
		this.listHeaders = listHeaders;
		this.listChilds = listChilds;
	}

	public int getGroupCount() {
		return this.listHeaders.size();
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList<String> childs = this.listChilds.get(groupPosition);
		// A missing key counts as zero children, so the headers may outnumber the map's entries.
		return childs != null ? childs.size() : 0;
	}

	public String getGroup(int groupPosition) {
		return this.listHeaders.get(groupPosition);
	}

	public String getChild(int groupPosition, int childPosition) {
		return this.listChilds.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are positions, so they stay stable only while the lists keep their order; child ids
	 * repeat across groups.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return getRow(R.layout.students_connect_menu_listitem, getGroup(groupPosition), parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return getRow(R.layout.students_connect_menu_child_listitem, getChild(groupPosition, childPosition), parent);
	}

	private View getRow(int layoutId, String caption, ViewGroup parent) {
		// convertView is not reused: every row is inflated anew, taking the parent's layout params
		// without being attached.
		View row = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
		((TextView) row.findViewById(R.id.txtMenuItemCaption)).setText(caption);
		return row;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
