/*
 * Shows a titled list of users fetched through ProfileDataProvider, with a back label that closes
 * the host activity. The caption given to the constructor becomes the title. A 200 reply updates
 * the host's header, rebuilds listData and binds a new adapter; other codes leave the list as it
 * was. Tapping a user opens StudentsConnectUserProfileActivity with that user's name, id and role
 * packed into a JSON extra.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.ItemView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectUserFragment extends SmartFragment{
	private 	IjoomerTextView 	txtTitle;
	private 	IjoomerTextView 	textBack;
	private 	ProfileDataProvider profileDataProvider;
	/**
	 * Defaults to empty, so a fragment made with the no-argument constructor shows a blank title.
	 */
	private 	String CAPTION = "";
	private     ArrayList<SmartListItem> listData;
	private     SmartListAdapterWithHolder listAdapter;
	private 	ListView menuList;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectUserFragment() {
	}

	/**
	 * The caption is stored and applied in initComponents.
	 */
	public StudentsConnectUserFragment(String caption) {
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_menu_view;
	}
	
	@Override
	public View setLayoutView() {
		return null;
	}
	
	
	@Override
	public void initComponents(View view) {


		profileDataProvider = new ProfileDataProvider(getActivity());
		
		txtTitle  = (IjoomerTextView)view.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		
		textBack = (IjoomerTextView)view.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		
		menuList = (ListView) view.findViewById(R.id.lstMenu);
		// Called after menuList is found, since the success callback sets its adapter.
		getUserList();
	}

	@Override
	public void prepareViews(View view) {
		
	}

	@Override
	public void setActionListeners(View view) {
		// textBack is assigned in initComponents, so this must run after it or the call hits null.
		textBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This finishes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	private void getUserList(){
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_getting_users));
		profileDataProvider.getUserList(new WebCallListener() {
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode,
					String errorMessage,
					ArrayList<HashMap<String, String>> data, Object response) {
				// The host activity is cast to StudentsConnectMasterActivity, so any other host
				// throws ClassCastException here.
				if(responseCode == 200){
					((StudentsConnectMasterActivity)getActivity()).updateHeader(profileDataProvider.getNotificationData());
					// A fresh list on each success keeps repeated loads from duplicating rows. It
					// must exist before prepareList adds to it.
					listData = new ArrayList<SmartListItem>();
					prepareList(data, false);
					listAdapter = getUserListAdapter();
					menuList.setAdapter(listAdapter);
				}				
			}
		});
	}

	/**
	 * listData must already be non-null; getUserList creates it just before calling this.
	 */
	public void prepareList(ArrayList<HashMap<String,String>> data,boolean isClear)
	{
		for(final HashMap<String,String> value : data)
		{
			SmartListItem listItem = new SmartListItem();

			listItem.setItemLayout(R.layout.students_connect_list_item_view);

			ArrayList<Object> obj = new ArrayList<Object>();
			obj.add(value);

			listItem.setValues(obj);

			listData.add(listItem);

		}
	}

	private SmartListAdapterWithHolder getUserListAdapter()
	{
		return new SmartListAdapterWithHolder(getActivity(),
				R.layout.students_connect_menu_listitem,
				listData,
				new ItemView() {

			@Override
			public View setItemView(int position, View view, SmartListItem item,ViewHolder holder) {

				holder.txtMenuItemCaption		 				= (IjoomerTextView)view.findViewById(R.id.txtMenuItemCaption);
				final HashMap<String,String> value					= (HashMap<String,String>)item.getValues().get(0);
				// Rows show the "wkname" value; the same map supplies "wkuid" and "role" on click.
				holder.txtMenuItemCaption.setText(value.get("wkname"));

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							JSONObject json = new JSONObject();
							// The admin tab drawables and caption travel with the selected user's
							// details in one JSON string under IN_OBJ.
							json.put("tab", R.drawable.admin_tab);
							json.put("tab_active", R.drawable.admin_tab_active);
							json.put("itemcaption", "Admin");
							json.put("username", value.get("wkname"));
							json.put("userid", value.get("wkuid"));
							json.put("role", value.get("role"));

							Intent intent = new Intent(getActivity(), StudentsConnectUserProfileActivity.class);
							intent.putExtra("IN_OBJ", json.toString());
							// Started with request code 0, so the result comes back to this
							// fragment.
							startActivityForResult(intent, 0);
						}catch (Exception e) {
							// A JSON failure is only printed, and the profile screen does not
							// open.
							e.printStackTrace();
						}
					}
				});
				return view;
			}

			@Override
			public View setItemView(int position, View view, SmartListItem item) {
				return null;
			}
		});
	}
}
