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
import com.alrinia.library.ReportAbsenseDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *@Description This fragment lists the students for reporting absences
 *
 */

public class StudentsConnectReportAbsenseStudentsFragment extends SmartFragment {
	
	private ReportAbsenseDataProvider absenseDataProvider;
	
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	
	private SmartListAdapterWithHolder listAdapter;
	
	private ListView menuList;
	
	private IjoomerTextView txtTitle, textback,txtCreate;
	
	/**
	 * Caption passed in through the constructor
	 */
	
	private String CAPTION = "";
	
	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectReportAbsenseStudentsFragment() {
	}
	
	/**
	 * The caption is kept only in this field and shown as the header title.
	 */
	public StudentsConnectReportAbsenseStudentsFragment(String caption) {
		
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_students_list_view;
	}
	
	@Override
	public View setLayoutView() {
		return null;
	}
	
	/**
	 * This method is used for initialize all the objects of your application 
	 * i.e 
	 * UI elements like layout , List items etc.
	 * Data members of you classes, 
	 * static data member values of your application etc.
	 * 
	 * @param currentView
	 * 
	 */

	@Override
	public void initComponents(View currentView) {
		
		absenseDataProvider = new ReportAbsenseDataProvider(getActivity());
		
		txtTitle = (IjoomerTextView) currentView.findViewById(R.id.txtMenuItemCaption);
		
		txtTitle.setText(CAPTION);
		
		textback = (IjoomerTextView)currentView.findViewById(R.id.txtBack);
		
		textback.setText(getString(R.string.back));
		textback.setVisibility(View.VISIBLE);
		
		txtCreate = (IjoomerTextView)currentView.findViewById(R.id.txtCreate);
		
		menuList = (ListView)currentView.findViewById(R.id.lstMenu);
		
		// The list is requested every time the view is initialised.
		getUserList();
		
	}
	
	/**
	 * This method is used for prepare all the objects of your App.
	 * i.e
	 * UI elements like layout , List items etc.
	 * Data members of you classes, 
	 * static data member values of your application etc
	 * 
	 * @param currentView
	 * 
	 */

	@Override
	public void prepareViews(View currentView) {
		
	}
	
	/**
	 * 
	 * This method is used for implementing listeners for your App like button OnClickListerner, listitem OnClickListner, OnCheckListner etc.
	 * 
	 * @param currentView
	 * 
	 */


	@Override
	public void setActionListeners(View currentView) {
		
		// Create opens the student information screen in "new" mode, with the header settings
		// packed into IN_OBJ.
		txtCreate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					
					JSONObject jsonObject = new JSONObject();
					
					// Drawable resource ids are stored as plain ints inside the JSON.
					jsonObject.put("tab", R.drawable.admin_tab);
					
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					
					jsonObject.put("itemcaption", "Admin");
				
					jsonObject.put("caption", getString(R.string.new_absense));
					
					jsonObject.put("IN_TYPE", "new");
					
					Intent intent = new Intent(getActivity(),StudentsConnectStudentInformationActivity.class);
					
					intent.putExtra("IN_OBJ", jsonObject.toString());
					
					startActivity(intent);
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}

			}
		});
		
		textback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getActivity().finish();
				
			}
		});
		
	}
	
	/**
	 * This method is used to get the student list from server.
	 */

	private void getUserList() {
		
		// The progress bar is captured by the listener and receives its progress updates.
		SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		
		absenseDataProvider.getReportAbsenseData(new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				
				proSeekBar.setProgress(progressCount);
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> parsedList, Object response) {
				
				// On success, the host must be a StudentsConnectMasterActivity, because the header
				// update casts getActivity() to it.
				if (responseCode == 200) {
					
					((StudentsConnectMasterActivity)getActivity()).updateHeader(absenseDataProvider.getNotificationData());
					
					// Not appending, so listData holds only this answer's rows.
					prepareList(parsedList,false);
					
					listAdapter = getUserListAdapter();
					
					menuList.setAdapter(listAdapter);
					
				} else {
					
					// On error, the alert text comes from a code<N> string resource, and
					// dismissing it leaves the fragment open.
					IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_report_absense), getString(getResources().getIdentifier("code"+responseCode,"string", getActivity().getPackageName())), getString(R.string.ok),R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
						
						@Override
						public void NeutralMethod() {
							
						}
					});
				}
			}
		});
	}
	
	/**
	 * This mehtod is used to prepare SmartListItem and set layout and view for each list item.
	 * 
	 * @param data
	 * @param isAppend
	 */
	
	public void prepareList(ArrayList<HashMap<String, String>> data, boolean isAppend) {
		
		if (!isAppend) {
			listData.clear();
		}
		
		for (HashMap<String, String> hashMap : data) {
			
			SmartListItem item = new SmartListItem();
			item.setItemLayout(R.layout.students_connect_list_item_view);
			
			ArrayList<Object> obj = new ArrayList<Object>();
			// Each row holds its server map as its only value; setItemView reads it back at index
			// 0.
			obj.add(hashMap);
			item.setValues(obj);
			listData.add(item);
		}
		
	}
	
	/**
	 * This method used to prepare ListView and add list items in listview.
	 * 
	 * @return SmartListAdapterWithHolder
	 */
	
	private SmartListAdapterWithHolder getUserListAdapter() {
		
		// The adapter uses listData itself, so rows added later appear after the list is
		// refreshed.
		return new SmartListAdapterWithHolder(getActivity(), R.layout.students_connect_menu_listitem, listData, new ItemView() {
			
			@Override
			public View setItemView(int position, View v, SmartListItem item) {
				
				// Only the holder variant below is used to build rows.
				return null;
			}
			
			@Override
			public View setItemView(int position, View v, SmartListItem item, ViewHolder holder) {
				
				holder.txtMenuItemCaption = (IjoomerTextView)v.findViewById(R.id.txtMenuItemCaption);
				
				// The map is final so the click listener can read this row's name and id.
				final HashMap<String, String> value = (HashMap<String, String>)item.getValues().get(0);
				
				holder.txtMenuItemCaption.setText(value.get("name"));
				
				// The listener is set on every bind, so a reused view opens the student now shown
				// in it.
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try {
							
							JSONObject jsonObject = new JSONObject();
							
							jsonObject.put("tab", R.drawable.admin_tab);
							
							jsonObject.put("tab_active", R.drawable.admin_tab_active);
							
							jsonObject.put("itemcaption", "Admin");
							
							jsonObject.put("caption", value.get("name"));
							
							// The row's "id" is passed as stud_id and its "name" becomes the next
							// screen's caption.
							jsonObject.put("stud_id", value.get("id"));
							
							Intent intent = new Intent(getActivity(),StudentsConnectReportAbsenseStudentsReportsActivity.class);
							
							intent.putExtra("IN_OBJ", jsonObject.toString());
							
							startActivity(intent);
							
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}
				});
				
				return v;
			}
		});
	}
}
