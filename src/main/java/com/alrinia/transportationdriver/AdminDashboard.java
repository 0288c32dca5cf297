/*
 * Shows an expandable menu for admin and driver users and opens the screen picked from it. The
 * header caption comes from the itemcaption field of the JSON passed in as the IN_OBJ extra. Group
 * and child labels come from string-array resources, and the child lists are chosen by the static
 * USER_ROLE read from StudentsConnectLoginActivity. A child click builds a JSON payload with an
 * IN_TYPE code and a caption, then hands it to loadNew to open StudentsConnectAdminActivity.
 * prepareViews uses the views found in initComponents, so initComponents must run first.
 */
package com.alrinia.transportationdriver;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.src.StudentsConnectLoginActivity;
import com.alrinia.src.StudentsConnectMasterActivity;
import com.alrinia.src.StudentsConnectUserFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminDashboard extends StudentsConnectMasterActivity {
	private StudentsConnectUserFragment userFragment;
	private IjoomerTextView title;
	private ExpandableListView menuList;
	private LinearLayout webadvertise;
	/**
	 * Key for the caption both in the incoming IN_OBJ JSON and in every payload the click listener
	 * builds, so the next screen reads its title the same way this one does.
	 */
	private final String ITEMCAPTION = "itemcaption";
	
	@Override
	public int setLayoutId() {
		return R.layout.admin_dashboard;
	}

	@Override
	public void initComponents() {
		title = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		menuList = (ExpandableListView) findViewById(R.id.lstMenu);
		// Places the group expand indicator 345 pixels from the left edge, with the right bound
		// set to the list's width as reported at this moment.
		menuList.setIndicatorBounds(345, menuList.getWidth());
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	public void prepareViews() {
		try {
			// If the IN_OBJ string is not valid JSON or has no itemcaption field, the
			// JSONException skips the rest of this block, so neither the menu nor the ad is set
			// up.
			title.setText((new JSONObject(getIntent().getStringExtra("IN_OBJ")))
					.getString(ITEMCAPTION));
			prepareList();
			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(new AdRequest.Builder().build());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setActionListeners() {

	}

	private void prepareList() {
		ArrayList<String> headers=new ArrayList<String>();
		for(String header:getResources().getStringArray(R.array.transportation_admin_item))
		{
			headers.add(header);
		}
		// Children are keyed by group position, and only groups 0 and 1 are filled, each from a
		// string array picked by role.
		HashMap<Integer, ArrayList<String>> childs=new HashMap<Integer, ArrayList<String>>();
		ArrayList<String> itemslist0=new ArrayList<String>();
		String[] items0;
		
		// Group 0 gets the transport-admin list only for USER_ROLE_TRANSPORT_ADMIN; every other
		// role, drivers included, gets the driver-admin list.
		if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN)
		{	items0 = getResources().getStringArray(R.array.transportation_admin_child1_item);	}
		else
		{	items0 = getResources().getStringArray(R.array.driver_admin_child1_item);	}
		
		for(String item:items0)
		{
			itemslist0.add(item);	
		}
		childs.put(0, itemslist0);
		
		ArrayList<String> itemslist1=new ArrayList<String>();
		String[] items1;
		// Group 1 tests a different role. For example, a driver sees driver_admin_child1_item
		// under group 0 and driver_child1_item under group 1, while a transport admin sees
		// transportation_admin_child1_item and transportation_admin_child2_item.
		if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER)
		{	items1 = getResources().getStringArray(R.array.driver_child1_item);	}
		else
		{	items1 = getResources().getStringArray(R.array.transportation_admin_child2_item);	}
		for(String item:items1)
		{
			itemslist1.add(item);	
		}
		childs.put(1, itemslist1);
		
		
		
		menuList.setAdapter(new DashboardAdapter(this, headers, childs));
		// Maps a (group, child) pair to a target screen: (0,0) opens IN_TYPE 3 with the
		// user_profile caption, (0,1) opens trip inspection with a driver or non-driver IN_TYPE,
		// (0,2) opens the alert rule list, and (1,0) opens the route for drivers or the dashboard
		// for others. Any other pair does nothing.
		menuList.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				if (groupPosition == 0 && childPosition==0)
				{
					
					
				
					try {
						JSONObject jsonObject = new JSONObject();
						// Every payload carries the same tab drawables and the caption Admin; only
						// IN_TYPE and CAPTION differ between branches.
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active",
						R.drawable.admin_tab_active);
						jsonObject.put(ITEMCAPTION, "Admin");
						jsonObject.put("IN_TYPE", 3);
						jsonObject.put("CAPTION", 
								AdminDashboard.this.getString(
									R.string.user_profile));
									// The JSON travels as a string under the key IN_OBJ, the same
									// key prepareViews reads.
									loadNew(StudentsConnectAdminActivity.class,
									AdminDashboard.this, false, "IN_OBJ",
								jsonObject.toString());
					} catch (Exception e) {
					}
				}
				else if(groupPosition==0 && childPosition==1)
				{
					if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER)
					{
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active",
						R.drawable.admin_tab_active);
						jsonObject.put(ITEMCAPTION, "Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_DRIVER_TRIP_INSPECTION);
						jsonObject.put("CAPTION", 
								AdminDashboard.this.getString(
									R.string.lbl_trip_inspection));
									loadNew(StudentsConnectAdminActivity.class,
									AdminDashboard.this, false, "IN_OBJ",
								jsonObject.toString());
					} catch (Exception e) {
					}
					}
					else
					{
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("tab", R.drawable.admin_tab);
							jsonObject.put("tab_active",
							R.drawable.admin_tab_active);
							jsonObject.put(ITEMCAPTION, "Admin");
							jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_TRIP_INSPECTION);
							jsonObject.put("CAPTION", 
									AdminDashboard.this.getString(
										R.string.lbl_alert_setup));
										loadNew(StudentsConnectAdminActivity.class,
										AdminDashboard.this, false, "IN_OBJ",
									jsonObject.toString());
						} catch (Exception e) {
						}
					}
					
					
				
					
					
				}
				else if(groupPosition==0 && childPosition==2){
					
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active",
						R.drawable.admin_tab_active);
						jsonObject.put(ITEMCAPTION, "Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_ALERT_RULE_LIST);
						jsonObject.put("CAPTION", 
								AdminDashboard.this.getString(
									R.string.lbl_alert_setup));
									loadNew(StudentsConnectAdminActivity.class,
									AdminDashboard.this, false, "IN_OBJ",
								jsonObject.toString());
					} catch (Exception e) {
					}
				}
				else if(groupPosition==1 && childPosition==0){
					
					if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER)
					{
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active",
						R.drawable.admin_tab_active);
						jsonObject.put(ITEMCAPTION, "Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_ROUTE);
						jsonObject.put("CAPTION", 
								AdminDashboard.this.getString(
									R.string.lbl_route));
									loadNew(StudentsConnectAdminActivity.class,
									AdminDashboard.this, false, "IN_OBJ",
						        jsonObject.toString());
					} catch (Exception e) {
					}
					}
					else
					{
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("tab", R.drawable.admin_tab);
							jsonObject.put("tab_active",
							R.drawable.admin_tab_active);
							jsonObject.put(ITEMCAPTION, "Admin");
							jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_DASHBOARD);
							jsonObject.put("CAPTION", 
									AdminDashboard.this.getString(
										R.string.monitor));
										loadNew(StudentsConnectAdminActivity.class,
										AdminDashboard.this, false, "IN_OBJ",
									jsonObject.toString());
						} catch (Exception e) {
						}
					}
					
				}
				// Returning false tells ExpandableListView the click was not consumed, even when a
				// screen was opened.
				return false;
			}
		});
	}

	

	

	/**
	 * Builds a json array with one caption entry per sidebar item.
	 */

	private JSONArray getSidebarJsonArray() {
		JSONArray jsonArray = new JSONArray();
		String[] tabBarCaptionArray = getResources().getStringArray(
				R.array.admin_item);
		try {

			// For example, an admin_item array of two strings yields [{itemcaption: first},
			// {itemcaption: second}], and an empty array yields an empty JSON array.
			for (int i = 0; i < tabBarCaptionArray.length; i++) {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put(
						ITEMCAPTION,
						tabBarCaptionArray[i]);

				jsonArray.put(jsonObject);

			}

		} catch (Exception e) {
			// If a put fails, the loop stops and the entries built so far are still returned.
			e.printStackTrace();
		}

		return jsonArray;
	}

	
}
