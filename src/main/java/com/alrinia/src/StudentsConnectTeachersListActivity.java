/*
 * Fetches the teachers for the student described by the "IN_OBJ" intent extra and shows them as
 * rows with a checkbox. Ids passed in "IN_SELECTEDFRIENDIDS" start out checked, and checking any
 * row unchecks every other row. Done returns the checked names and ids as comma-joined result
 * extras. setLayoutId must run before initComponents, because it parses user_info, which
 * initComponents reads to start the request.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerCheckBox;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.MessageDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class StudentsConnectTeachersListActivity extends StudentsConnectMasterActivity{	
	
	private MessageDataProvider provider;
	/**
	 * One SmartListItem per row, each wrapping that row's HashMap at index 0. The adapter is built
	 * over this same list, so changes to the maps show up on the next redraw.
	 */
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	private SmartListAdapterWithHolder adapterFriend;
	private IjoomerButton  btnCancel,btnDone;
	private ListView lstFriend;
	private LinearLayout listFooter;
	/**
	 * Maps id (VALUE) to name; the preselected ids go in when the list loads, so Done returns
	 * them even for rows not shown yet. Checking a row clears every other entry first.
	 */
	private HashMap<String,String> selectedFriends = new HashMap<String, String>();
	/**
	 * Extra keys under which Done returns the chosen names and ids.
	 */
	private final String SELECTEDFRIEND = "selectedFriend";
	private final String SELECTEDFRIENDIDS = "selectedFriendIds";
	private Context mContext;
	private JSONObject user_info;
	@Override
	public int setLayoutId() {
		mContext = this;
		// If the extra is missing or not valid JSON, the exception is swallowed and user_info
		// stays null. The getString call in initComponents then throws, that exception is
		// swallowed too, and no request is sent.
		try {user_info =  new JSONObject(getIntent().getStringExtra("IN_OBJ"));}catch(Exception e){};
		return R.layout.students_connect_teachers_list_view;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents() {
		provider = new MessageDataProvider(StudentsConnectTeachersListActivity.this);
		listFooter = (LinearLayout) LayoutInflater.from(StudentsConnectTeachersListActivity.this).inflate(R.layout.ijoomer_list_footer, null);
		lstFriend = (ListView)findViewById(R.id.lstFriend);
		btnCancel = (IjoomerButton) findViewById(R.id.btnCancel);
		btnDone = (IjoomerButton) findViewById(R.id.btnDone);
		// The footer is added as non-selectable. The adapter stays null until the request
		// succeeds.
		lstFriend.addFooterView(listFooter, null, false);
		lstFriend.setAdapter(null);
		try {
			getTeachersList(user_info.getString("studentID"));
		} catch (Exception e) {
			
		}
		
		
	}

	@Override
	public void prepareViews() {
		
	}

	@Override
	public void setActionListeners() {
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These locals shadow the field, which is reached via
				// StudentsConnectTeachersListActivity.this. A comma is appended only when another
				// key follows, so there is no trailing comma. For example, {"4":"Ann","9":"Bob"}
				// gives "Ann,Bob" and "4,9", in HashMap iteration order rather than row order. An
				// empty map gives two empty strings.
				String selectedFriends = "";
				String selectedFriendIDS = "";
				for (Iterator<String> iterator = StudentsConnectTeachersListActivity.this.selectedFriends.keySet().iterator(); iterator.hasNext();) {
					String id = iterator.next();
					if (iterator.hasNext()) {
						selectedFriends += StudentsConnectTeachersListActivity.this.selectedFriends.get(id) + ",";
						selectedFriendIDS += id + ",";
					}else{
						selectedFriends += StudentsConnectTeachersListActivity.this.selectedFriends.get(id);
						selectedFriendIDS += id;
					}
				}
				Intent intent = new Intent();
				intent.putExtra(SELECTEDFRIEND, selectedFriends);
				intent.putExtra(SELECTEDFRIENDIDS, selectedFriendIDS);
				StudentsConnectTeachersListActivity.this.setResult(RESULT_OK,intent);
				StudentsConnectTeachersListActivity.this.finish();
			}
		});
		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult leaves the default RESULT_CANCELED, so the caller
				// gets no extras.
				StudentsConnectTeachersListActivity.this.finish();
			}
		});
		
		
	}
	
	public void listFooterVisible() {
		listFooter.setVisibility(View.VISIBLE);
	}
	
	public void listFooterInvisible() {
		// GONE also removes the footer's space from the list, unlike INVISIBLE.
		listFooter.setVisibility(View.GONE);		
	}
	
	private void getTeachersList(String student_id) {
		// The loading dialog's SeekBar is advanced by onProgressUpdate as the call reports
		// progress.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		provider.getTeachersList(student_id, new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}
			
			@Override
			public void onCallComplete(int responseCode,
					String errorMessage,
					ArrayList<HashMap<String, String>> data,
					Object dataObject) {
				try {
					if (responseCode == 200) {
						
						String preselectedIds = "";
						if (getIntent().getStringExtra("IN_SELECTEDFRIENDIDS") != null) {
							preselectedIds = getIntent().getStringExtra("IN_SELECTEDFRIENDIDS");
						}
						String selectedFriendIDS[] = null;
						// A blank or absent extra leaves the array null, and every row is marked
						// unchecked. For example, "4,9" splits into ["4","9"].
						if (preselectedIds.trim().length() > 0) {
							selectedFriendIDS = preselectedIds.split(",");
						}

						for (Iterator<HashMap<String, String>> iterator = data.iterator(); iterator.hasNext();) {
							HashMap<String, String> hashMap = iterator.next();
							if (selectedFriendIDS != null && selectedFriendIDS.length > 0) {
								// Each mismatching id writes "false" before the next id is tried,
								// and a later match overwrites it with "true". Example: ids
								// ["4","9"] and a row whose value is "9" gives "false" after "4",
								// then "true" and a map entry after "9". Every row therefore ends
								// up with an isChecked flag.
								for (String id : selectedFriendIDS) {
									if (hashMap.get(VALUE).equals(id)) {
										hashMap.put("isChecked", "true");
										selectedFriends.put(id, hashMap.get(NAME));
										break;
									}
									hashMap.put("isChecked", "false");
								}
							} else {
								hashMap.put("isChecked", "false");
							}
						}

						// add=false replaces listData rather than appending. The adapter is
						// created only afterwards, because prepareList with add=true would need
						// adapterFriend to exist already.
						prepareList(data, false);
						adapterFriend = getFriendListAdapter();
						lstFriend.setAdapter(adapterFriend);
					}else{
						responseErrorMessageHandler(responseCode,false);
					}
				} catch (Throwable e) {}
			}
		});
	}
	
	
	private void responseErrorMessageHandler(int responseCode,boolean finishActivityOnConnectionProblem){
		// The message text is looked up by resource name, so code 404 reads the string "code404".
		// If no such string exists, getIdentifier returns 0 and getString throws, which the
		// caller's catch swallows.
		IjoomerUtilities.getCustomOkDialog(getString(R.string.message), getString(getResources().getIdentifier("code"+responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
			@Override
			public void NeutralMethod() {
			}
		});
	}

	
	
	/**
	 * Null data is ignored. With add=false the rows replace listData; with add=true they go
	 * straight to the existing adapter.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data,boolean add) {
		if (data != null) {
			if (!add) {
				listData.clear();	
			}
			
			for(HashMap<String, String> item: data)
			{
				SmartListItem listItem = new SmartListItem();
				listItem.setItemLayout(R.layout.students_connect_teachers_list_item);
				
				ArrayList<Object> arrayList = new ArrayList<Object>();
				arrayList.add(item);
				
				listItem.setValues(arrayList);
				if (add) {
				adapterFriend.add(listItem);
				}else{
					listData.add(listItem);
				}
				
			}
		}
	}
	
	
	
	private SmartListAdapterWithHolder getFriendListAdapter(){
		return new SmartListAdapterWithHolder(mContext , R.layout.students_connect_teachers_list_item, listData, new ItemView() {
			
			@Override
			public View setItemView(int position, View view, SmartListItem item) {
				return null;
			}

			@Override
			public View setItemView(int position, View view, final SmartListItem item, ViewHolder holder) {
				holder.txtteacherName	= (IjoomerTextView)	view.findViewById(R.id.txtName);
				holder.checkbox		= (IjoomerCheckBox)	view.findViewById(R.id.chkSelectFriend);
				final HashMap<String, String> friend = (HashMap<String, String>) item.getValues().get(0);
				
				
				holder.txtteacherName.setText(friend.get(NAME));
				// The listener is attached before setChecked. When a recycled checkbox changes
				// state, the callback therefore acts on this row, and because the new state equals
				// the stored flag, the map stays consistent.
				holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// This enforces a single selection by clearing the map and every row's
							// flag before recording this row. Example: with A checked, tapping B
							// leaves the map as {B}. The redraw unchecks A, whose listener then
							// removes A, which is already absent.
							selectedFriends.clear();
							for (SmartListItem listItem : listData) {
								((HashMap<String, String>) listItem.getValues().get(0)).put("isChecked", "false");
							}
							selectedFriends.put(friend.get(VALUE), friend.get(NAME));
						} else {
							// Unchecking removes only this row's id, so nothing stays selected.
							selectedFriends.remove(friend.get(VALUE));
						}
						friend.put("isChecked", isChecked+"");
						adapterFriend.notifyDataSetChanged();

					}
				});
				holder.checkbox.setChecked(Boolean.parseBoolean(friend.get("isChecked").toString()));

				return view;
			}
		});
	}

	
}
