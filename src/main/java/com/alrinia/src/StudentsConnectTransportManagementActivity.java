/*
 * Fetches the transport routes list from TransportManagementDataProvider and shows one row per
 * route, with a loading dialog whose bar follows the request's progress. A 200 response refreshes
 * the header, builds list items from the returned rows and binds the adapter; 204 and other codes
 * show OK dialogs instead. Tapping a row starts a second request for that route's map, keyed by
 * the row's "schoolID" and "mfID" values. A 200 reply opens
 * StudentsConnectTransportManagementDirection, passing the parsed route and students data as
 * extras.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.TransportManagementDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectTransportManagementActivity extends StudentsConnectMasterActivity {
	private 	Context 								mContext;
	private 	IjoomerCaching 							caching;
	private 	TransportManagementDataProvider 		managementDataProvider;
	private 	ListView 								listView;
	private 	SmartListAdapterWithHolder 				listAdapter;
	private 	ArrayList<SmartListItem> 				listData = new ArrayList<SmartListItem>();

	@Override
	public int setLayoutId() {
		// mContext is set here because the adapter and the row click Intent both use it later.
		mContext = this;
		return R.layout.students_connect_transport_expandlist_view;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents() {
		caching = new IjoomerCaching(this);
		managementDataProvider = new TransportManagementDataProvider(StudentsConnectTransportManagementActivity.this);
		listView = (ListView)findViewById(R.id.lstMenu);
		
		// The request starts only after listView is found, because the success callback sets its
		// adapter.
		GetTransportRoutes();
	}

	@Override
	public void prepareViews() {

	}

	@Override
	public void setActionListeners() {
	}

	private void GetTransportRoutes() {
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_getting_routes));
		managementDataProvider.getRoutesList(new WebCallListener() {
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode,
					String errorMessage,
					ArrayList<HashMap<String, String>> data, Object response) {
				// On success the header is updated first, then the rows are appended to listData
				// and a new adapter is bound.
				if(responseCode == 200){
					updateHeader(managementDataProvider.getNotificationData());
					prepareList(data, false);
					listAdapter = getUserListAdapter();
					listView.setAdapter(listAdapter);
				}else if (responseCode == 204) {
					IjoomerUtilities.getCustomOkDialog(
							getString(R.string.routes),
							getString(R.string.routes_not_found),
							getString(R.string.ok),
							R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

								@Override
								public void NeutralMethod() {
								}
							});
				} else {
					responseErrorMessageHandler(responseCode, false);
				}
			}
		});
	}


	/**
	 * For example, status 500 reads the string resource named code500; if no such resource exists,
	 * getIdentifier returns 0 and getString throws Resources.NotFoundException.
	 */
	private void responseErrorMessageHandler(int status, boolean closeAppOnOk) {

		// message text is looked up from the string resource "code<status>"
		IjoomerUtilities.getCustomOkDialog(
				getString(R.string.routes),
				getString(getResources().getIdentifier("code" + status, "string", getPackageName())),
				getString(R.string.ok),
				R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {
					}
				});
	}

	/**
	 * Each row map becomes the only value of its own SmartListItem; items are appended to
	 * listData, which is never cleared here.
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
		return new SmartListAdapterWithHolder(mContext,
				R.layout.students_connect_menu_listitem,
				listData,
				new ItemView() {

			@Override
			public View setItemView(int position, View view, SmartListItem item,ViewHolder holder) {

				holder.txtMenuItemCaption		 				= (IjoomerTextView)view.findViewById(R.id.txtMenuItemCaption);
				// Index 0 holds the row map that prepareList stored as the item's only value.
				final HashMap<String,String> value					= (HashMap<String,String>)item.getValues().get(0);
				// The row caption is the route's "text" value, which is also passed on as the
				// direction screen's title.
				holder.txtMenuItemCaption.setText(value.get("text"));

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// Each tap shows its own loading dialog and requests the map for this
							// row's school and route ids.
							final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_getting_directions));
							managementDataProvider.getRoutesMap(value.get("schoolID"), 
									value.get("mfID"), 
									new WebCallListener() {
								@Override
								public void onProgressUpdate(int progressCount) {
									proSeekBar.setProgress(progressCount);
								}

								@Override
								public void onCallComplete(int responseCode,
										String errorMessage,
										ArrayList<HashMap<String, String>> data, Object response) {
									if(responseCode == 200){
										try{
											// IN_OBJ carries the transport tab drawables and
											// caption to the next screen as a JSON string.
											JSONObject json = new JSONObject();
											json.put("tab", R.drawable.transport_tab);
											json.put("tab_active", R.drawable.transport_tab_active);
											json.put("itemcaption", "Transport");

											Intent intent = new Intent(mContext, StudentsConnectTransportManagementDirection.class);
											intent.putExtra("IN_OBJ", json.toString());
											// Only the first returned row is used; its "data" and
											// "students" fields must hold JSON array text. An
											// empty data list or unparsable text throws, the
											// exception is caught, and no screen opens.
											intent.putExtra("route", caching.parseData(new JSONArray(data.get(0).get("data"))));
											intent.putExtra("students", caching.parseData(new JSONArray(data.get(0).get("students"))));
											intent.putExtra("title", value.get("text"));
											startActivity(intent);
										}catch (Exception e) {
										}
									}else {
										// Every non-200 code, including 204, gets the same generic
										// directions dialog.
										IjoomerUtilities.getCustomOkDialog(
												getString(R.string.transport_management_title),
												getString(R.string.not_getting_directions),
												getString(R.string.ok),
												R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {
													}
												});
									}
								}
							});
						}catch (Exception e) {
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
