/*
 * Lists students for management and opens the student information screen, either to create a
 * student or to edit a tapped one. initComponents binds the header views and starts getUserList.
 * When that web call returns code 200, prepareList turns the rows into listData and the adapter
 * from getUserListAdapter shows them. Each list item holds one row map from the provider, and a
 * tap on the row reads that same map back to build the launch extras. A successful load casts the
 * host activity to StudentsConnectMasterActivity to refresh its header, so this fragment must be
 * hosted there.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.StudentsManagementDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectStudentManagementFragment extends SmartFragment
{
	/**
	 * Header title: the caption constructor sets it, and initComponents then copies it into
	 * txtTitle.
	 */
	private String CAPTION = "";
	private IjoomerTextView txtTitle;
	private IjoomerTextView textBack;
	private IjoomerTextView txtCreate;
	private ListView menuList;
	private SmartListAdapterWithHolder listAdapter;
	/**
	 * Rebuilt on each successful load before prepareList runs, because prepareList only appends to
	 * it.
	 */
	private ArrayList<SmartListItem> listData;
	private StudentsManagementDataProvider managementDataProvider;
	
	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectStudentManagementFragment()
	{
	}
	
	public StudentsConnectStudentManagementFragment(String caption)
	{
		CAPTION = caption;
	}
	
	@Override
	public int setLayoutId()
	{
		return R.layout.students_connect_students_list_view;
	}
	
	@Override
	public View setLayoutView()
	{
		return null;
	}
	
	@Override
	public void initComponents(View currentView)
	{
		// Created here rather than at construction because it takes the host activity.
		managementDataProvider = new StudentsManagementDataProvider(getActivity());
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE); 
		txtCreate = (IjoomerTextView) currentView.findViewById(R.id.txtCreate);
		menuList = (ListView) currentView.findViewById(R.id.lstMenu);
		
		getUserList();
	}
	
	@Override
	public void prepareViews(View currentView)
	{
		
	}
	
	@Override
	public void setActionListeners(View currentView)
	{
		// Opens the information screen in create mode: IN_OBJ carries the admin tab icons, the
		// caption and IN_TYPE "new", with no student id.
		txtCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("tab", R.drawable.admin_tab);
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					jsonObject.put("itemcaption", "Admin");
					jsonObject.put("IN_TYPE", "new");
					final Intent intent = new Intent(getActivity(), StudentsConnectStudentInformationActivity.class);
					intent.putExtra("IN_OBJ", jsonObject.toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		textBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}
	
	private void getUserList()
	{
		// The returned SeekBar is the loading dialog's progress bar, which onProgressUpdate below
		// fills as the call runs.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));

		managementDataProvider.getStudentsList(new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {

				// Only code 200 builds a new list; any other code keeps whatever adapter was set
				// before and shows a dialog.
				if (responseCode == 200) {
					// manage notification button as per available notification
					((StudentsConnectMasterActivity) getActivity()).updateHeader(managementDataProvider.getNotificationData());
					listData = new ArrayList<SmartListItem>();
					prepareList(data, false);

					listAdapter = getUserListAdapter();
					menuList.setAdapter(listAdapter);

				} else {
					// The message is the string resource named after the code, so 404 looks up
					// "code404". getIdentifier gives 0 for a missing name and getString then
					// throws, so each code that can arrive needs such a string.
					final String msg = getString(getResources().getIdentifier("code" + responseCode, "string", getActivity().getPackageName()));

					IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_student_management), msg, getString(R.string.ok), R.layout.ijoomer_ok_dialog,
							new CustomAlertNeutral() {

								@Override
								public void NeutralMethod() {

								}
							});
				}
			}
		});
	}
	
	/**
	 * Wraps each row map as the single value of a SmartListItem with the item layout, in the order
	 * the provider returned the rows. An empty data list adds nothing.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data, boolean append)
	{
		for (HashMap<String, String> hashMap : data)
		{
			SmartListItem item = new SmartListItem();
			item.setItemLayout(R.layout.students_connect_list_item_view);
			ArrayList<Object> obj = new ArrayList<Object>();
			obj.add(hashMap);
			
			item.setValues(obj);

			listData.add(item);
		}
	}
	
	private SmartListAdapterWithHolder getUserListAdapter()
	{
		return new SmartListAdapterWithHolder(getActivity(), R.layout.students_connect_menu_listitem, listData, new ItemView() {
			
			@Override
			public View setItemView(int position, View v, SmartListItem item, ViewHolder holder)
			{
				holder.txtMenuItemCaption = (IjoomerTextView) v.findViewById(R.id.txtMenuItemCaption);

				 // prepareList stores the row map as the only value, which is why index 0 is read.
				 final HashMap<String, String> value = (HashMap<String, String>) item.getValues().get(0);

				holder.txtMenuItemCaption.setText(value.get("name"));

				// Edit mode sends the same extras as create, but with IN_TYPE "exists" and the
				// row's id, name and status under STUD_ID, caption and STATUS. A key missing from
				// the row leaves that entry out, since JSONObject.put with a null value removes
				// the name.
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							final JSONObject jsonObject = new JSONObject();
							jsonObject.put("tab", R.drawable.admin_tab);
							jsonObject.put("tab_active", R.drawable.admin_tab_active);
							jsonObject.put("itemcaption", "Admin");
							jsonObject.put("IN_TYPE", "exists");
							jsonObject.put("STUD_ID", value.get("id"));
							jsonObject.put("caption", value.get("name"));
							jsonObject.put("STATUS", value.get("status"));
							
							final Intent intent = new Intent(getActivity(), StudentsConnectStudentInformationActivity.class);
							intent.putExtra("IN_OBJ", jsonObject.toString());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				return v;
			}
			
			@Override
			public View setItemView(int position, View v, SmartListItem item)
			{
                return null;
			}
		});
	}
}
