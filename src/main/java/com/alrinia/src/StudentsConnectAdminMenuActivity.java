/*
 * Shows an admin menu screen whose title is the itemcaption field of the JSON string passed as the
 * IN_OBJ extra, and whose rows are the captions in the string array admin_item. prepareViews fills
 * the row list, wraps it in an adapter and requests a banner ad. Tapping a row starts
 * StudentsConnectAdminActivity with a JSON description of that row. The list field must be filled
 * before the adapter is made, and row binding reads each caption back out of the JSONObject stored
 * in the item.
 */
package com.alrinia.src;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentsConnectAdminMenuActivity extends StudentsConnectMasterActivity{
	
	private IjoomerTextView title;
	private ListView menuList;
	
	/**
	 * Backing list handed to the adapter; each item holds one JSONObject with a single itemcaption
	 * entry.
	 */
	private ArrayList<SmartListItem> listDataMenu = new ArrayList<SmartListItem>();
	private SmartListAdapterWithHolder listAdapter;
	
	/**
	 * Key used both for the incoming IN_OBJ caption and for each row's JSON, so the screen title
	 * and the rows read the same field name.
	 */
	private final String ITEMCAPTION = "itemcaption";
	private LinearLayout webadvertise;
	
	@Override
	public int setLayoutId() {
		return R.layout.students_connect_admin_list_view;
	}

	
	@Override
	public void initComponents() {
		title = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		menuList = (ListView) findViewById(R.id.lstMenu);
	}
	
	@Override
	public void prepareViews() {
	
		// One try covers every step, so if IN_OBJ is not valid JSON or lacks itemcaption, the
		// list, the adapter and the ad request are all skipped.
		try {
			
			title.setText(new JSONObject(getIntent().getStringExtra("IN_OBJ")).getString(ITEMCAPTION));

			prepareList();

			listAdapter = getMenuListAdapter();

			menuList.setAdapter(listAdapter);
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	

	@Override
	public void setActionListeners() {
		
	}

	
	/**
	 * Used to prepare list from input data and add it in main list
	 */
	private void prepareList() {
		// Clearing first keeps a repeated call from duplicating rows.
		listDataMenu.clear();

		try {
			// Rows follow the order of admin_item, and that order later decides each row's
			// IN_TYPE.
			JSONArray array = getSidebarJsonArray();

			int len = array.length();
				
			for (int j = 0; j < len; j++) {
				JSONObject obj = array.getJSONObject(j);
				SmartListItem item = new SmartListItem();
				item.setItemLayout(R.layout.students_connect_menu_listitem);
				ArrayList<Object> objValues = new ArrayList<Object>();
				objValues.add(obj);
				item.setValues(objValues);
				listDataMenu.add(item);
			}
			

		} catch (Exception error) {
			error.printStackTrace();
		}
		
	}
	
	/**
	 * This method used to create Side Bar JSON array
	 * 
	 * @return Serialize data in json array.
	 */
	
	private JSONArray getSidebarJsonArray() {
		final JSONArray jsonArray = new JSONArray();
		// For captions A and B this yields [{"itemcaption":"A"},{"itemcaption":"B"}].
		String tabBarCaptionArray[] = getResources().getStringArray(R.array.admin_item);
		try {
			for (int i = 0; i < tabBarCaptionArray.length; i++) {
				JSONObject jsonObject = new JSONObject();
					jsonObject.put(ITEMCAPTION, tabBarCaptionArray[i]);
				jsonArray.put(jsonObject);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonArray;
	}
	
	
	private SmartListAdapterWithHolder getMenuListAdapter() {
		return new SmartListAdapterWithHolder(this, R.layout.students_connect_menu_listitem, listDataMenu, new ItemView() {

			// Only the holder-taking variant below binds rows; this one returns null.
			@Override
			public View setItemView(final int position, View baseView, SmartListItem curItem) { return null; }

			@Override
			public View setItemView(final int position, View baseView, SmartListItem curItem,ViewHolder holder) {

				holder.txtMenuItemCaption = (IjoomerTextView) baseView.findViewById(R.id.txtMenuItemCaption);
				final JSONObject obj = (JSONObject) curItem.getValues().get(0);

				try {
					holder.txtMenuItemCaption.setText(obj.getString(ITEMCAPTION));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				baseView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("tab", R.drawable.admin_tab);
							jsonObject.put("tab_active", R.drawable.admin_tab_active);
							jsonObject.put("itemcaption", "Admin");
							// The row index becomes IN_TYPE, so the third caption in admin_item
							// sends 2.
							jsonObject.put("IN_TYPE", position);
							jsonObject.put("CAPTION", obj.getString("itemcaption"));
							
							// The whole object goes to the next screen as a string under IN_OBJ,
							// the same extra name this screen reads its own title from.
							loadNew(StudentsConnectAdminActivity.class,
									StudentsConnectAdminMenuActivity.this,false,
									"IN_OBJ",jsonObject.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				return baseView;
			}

		});
		

	}


}
