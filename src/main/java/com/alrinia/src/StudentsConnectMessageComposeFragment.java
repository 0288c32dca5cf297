/*
 * Builds a message compose screen where the recipient field opens a checklist dialog and the send
 * action posts the subject, the body and the chosen recipient ids through MessageDataProvider. The
 * static StudentsConnectLoginActivity.USER_ROLE picks the branch everywhere: transport admin,
 * driver, or any other role. That choice sets which list is fetched, which hint and dialog title
 * appear, and which send call runs. initComponents fetches the list into TEACHERS_LIST, and the
 * picker copies it into listData and tracks checks in selectedFriends. On Done the picker writes
 * the names into the field's text and the comma-joined ids into its tag, which send then reads.
 */
package com.alrinia.src;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerSuperMaster;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerCheckBox;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.MessageDataProvider;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class StudentsConnectMessageComposeFragment extends SmartFragment{

	/**
	 * selectTeacher acts as a button rather than a typed field: its text shows the chosen names
	 * and its tag holds the matching comma-joined ids.
	 */
	private IjoomerEditText selectTeacher,editSubject,editMessage;
	private IjoomerTextView textCancel,textSend;
	/*Start Multiple Student selection DATA Array
	 ************************************************************************/
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	/**
	 * Maps recipient id (the "value" key) to display name (the "name" key) for the dialog on
	 * screen; it is rebuilt from the tag on each opening and read by Done.
	 */
	private HashMap<String , String> selectedFriends = new HashMap<String, String>();
	/**
	 * After showDialog runs, adapter and adapterFriend refer to the same CustomAdapter; the
	 * select-all box goes through adapter, while row clicks refresh through adapterFriend.
	 */
	CustomAdapter adapter;
	private CustomAdapter adapterFriend;
	private JSONObject user_info;
	/**
	 * Holds whichever list the role-specific fetch returned (teachers, drivers or transport
	 * admins); it is null until a fetch succeeds and null again after a non-200 reply.
	 */
	private ArrayList<HashMap<String, String>> TEACHERS_LIST;
	private MessageDataProvider messageDataProvider;
	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectMessageComposeFragment() {
	}

	/**
	 * initComponents reads "studentID" from this object, and the default-role send also reads
	 * "userRole", so it must be set before the view is built.
	 */
	public StudentsConnectMessageComposeFragment(JSONObject object) {
		this.user_info = object;
	}

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_message_compose;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		try {
			messageDataProvider = new MessageDataProvider(getActivity());
			selectTeacher = (IjoomerEditText) currentView.findViewById(R.id.editAddFriend);
			// An empty tag means nothing is chosen yet, and it keeps getTag().toString() in the
			// click handler from meeting null.
			selectTeacher.setTag("");
			textCancel = (IjoomerTextView) currentView.findViewById(R.id.txtCancel);
			textSend= (IjoomerTextView) currentView.findViewById(R.id.txtsend);
			editSubject = (IjoomerEditText) currentView.findViewById(R.id.editSubject);
			editMessage = (IjoomerEditText) currentView.findViewById(R.id.editMessage);
			// The fetch starts as soon as the views are bound, and its result arrives later
			// through the callback.
			getTeachersList(user_info.optString("studentID"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void prepareViews(View currentView) {
	}

	@Override
	public void setActionListeners(View currentView) {

		selectTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Until a fetch callback stores a non-empty list, including while the request is
				// still in flight, a tap shows the no-teachers dialog instead of the picker.
				if(TEACHERS_LIST != null && TEACHERS_LIST.size()>0)
				showDialog(TEACHERS_LIST,selectTeacher.getTag().toString());
				else
					IjoomerUtilities.getCustomOkDialog(getString(R.string.new_message),
							getString(R.string.no_teachers_found), 
							getString(R.string.ok),
							R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

								@Override
								public void NeutralMethod() {
								}
							});
			}
		});
		
		textSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					((IjoomerSuperMaster)getActivity()).hideSoftKeyboard();
					
					// Both fields are checked before deciding, so each blank one gets its own
					// error; text that is only whitespace counts as blank.
					boolean validationFlag = true;
					if(editSubject.getText().toString().trim().length()<=0){
						validationFlag = false;
						editSubject.setError(getString(R.string.validation_value_required));
					}
					if(editMessage.getText().toString()
							.trim().length()<=0){
						validationFlag = false;
						editMessage.setError(getString(R.string.validation_value_required));
					}
					if(validationFlag) {
						// Recipients are not required: with nothing picked, the transport-admin
						// and driver calls receive "" as ids.
						String ids ="";
						if(selectTeacher.getTag() !=null )
						{ ids =selectTeacher.getTag().toString(); }
						if(StudentsConnectLoginActivity.USER_ROLE  == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN){
							messageDataProvider.sendComposeMessageTA(ids,editMessage.getText().toString().trim(),editSubject.getText().toString().trim(),new WebCallListener() {

								// The loading bar is created when this listener object is built,
								// which happens while the call's arguments are evaluated and so
								// before sendComposeMessageTA runs.
								final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
								
								@Override
								public void onProgressUpdate(int progressCount) {
									proSeekBar.setProgress(progressCount);
								}
								
								@Override
								public void onCallComplete(int responseCode,
										String errorMessage,
										ArrayList<HashMap<String, String>> data,
										Object dataObject) {
									if(responseCode == 200){
										// Success sets the application-wide reload flag; the host
										// activity finishes only when the user taps OK on the
										// confirmation.
										IjoomerApplicationConfiguration.setReloadRequired(true);
										IjoomerUtilities.getCustomOkDialog(
												getString(R.string.message), 
												getString(R.string.message_send_successfully),
												getString(R.string.ok),
												R.layout.ijoomer_ok_dialog,
												new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {
														getActivity().finish();
													}
												});
									}
									else {
										// Any other code shows the resource-based error dialog,
										// and the screen stays open with the typed text intact.
										responseErrorMessageHandler(responseCode,true);
									}

								}
							});
						}
						else if(StudentsConnectLoginActivity.USER_ROLE  == ConstantCodes.USER_ROLE_DRIVER){
							// Mirrors the transport-admin branch through sendComposeMessageDriver,
							// with the same success and error handling.
							messageDataProvider.sendComposeMessageDriver(ids,editMessage.getText().toString().trim(),editSubject.getText().toString().trim(),new WebCallListener() {

								final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
								
								@Override
								public void onProgressUpdate(int progressCount) {
									proSeekBar.setProgress(progressCount);
								}
								
								@Override
								public void onCallComplete(int responseCode,
										String errorMessage,
										ArrayList<HashMap<String, String>> data,
										Object dataObject) {
									if(responseCode == 200){
										IjoomerApplicationConfiguration.setReloadRequired(true);
										IjoomerUtilities.getCustomOkDialog(
												getString(R.string.message), 
												getString(R.string.message_send_successfully),
												getString(R.string.ok),
												R.layout.ijoomer_ok_dialog,
												new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {
														getActivity().finish();
													}
												});
									}
									else {
										responseErrorMessageHandler(responseCode,true);
									}

								}
							});
						}

						else{
							// getString throws JSONException if user_info lacks either key; the
							// empty outer catch then swallows it, so nothing is sent and no dialog
							// appears.
							messageDataProvider.sendMessage(user_info.getString("studentID"),
									user_info.getString("userRole"),
									selectTeacher.getTag().toString(), 
									editMessage.getText().toString().trim(),
									editSubject.getText().toString().trim(),
									new WebCallListener() {

								final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
								
								@Override
								public void onProgressUpdate(int progressCount) {
									proSeekBar.setProgress(progressCount);
								}
								
								@Override
								public void onCallComplete(int responseCode,
										String errorMessage,
										ArrayList<HashMap<String, String>> data,
										Object dataObject) {
									if(responseCode == 200){
										IjoomerApplicationConfiguration.setReloadRequired(true);
										IjoomerUtilities.getCustomOkDialog(
												getString(R.string.message), 
												getString(R.string.message_send_successfully),
												getString(R.string.ok),
												R.layout.ijoomer_ok_dialog,
												new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {
														getActivity().finish();
													}
												});
									}
									else {
										responseErrorMessageHandler(responseCode,true);
									}

								}
							});
						}
					}
				}
				catch (Exception e) {
				}
			}
		});

		// Cancel finishes the host activity at once, without asking, and the typed text is
		// discarded.
		textCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	/**
	 * The text is looked up by resource name, so code 404 resolves the string "code404" in the app
	 * package. For a code with no such resource, getIdentifier returns 0 and getString throws
	 * Resources.NotFoundException, so each code that can arrive needs its string. The OK button
	 * only closes the dialog.
	 */
	private void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		IjoomerUtilities.getCustomOkDialog(
				getString(R.string.message), 
				getString(getResources().getIdentifier("code"+responseCode, "string", getActivity().getPackageName())),
				getString(R.string.ok),
				R.layout.ijoomer_ok_dialog,
				new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {

					}
				});

	}
	
	private void getTeachersList(String student_id){
		// One loading bar is created before the role check and is shared by whichever fetch runs.
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		if(StudentsConnectLoginActivity.USER_ROLE  == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN){
			// The hint is placed as the field's text, so it stays until Done overwrites it with
			// names.
			selectTeacher.setText(getString(R.string.message_add_driver_hint));
			messageDataProvider.getDriverListNew(new WebCallListener() {
				
				@Override
				public void onProgressUpdate(int progressCount) {
					proSeekBar.setProgress(progressCount);
				}
				
				@Override
				public void onCallComplete(int responseCode, String errorMessage,
						ArrayList<HashMap<String, String>> data, Object dataObject) {
					try {
						if(responseCode == 200)
						{  
							// Success replaces the list as a whole; the picker expects each entry
							// to carry "value" and "name".
							TEACHERS_LIST = data;
						}
						else{
							// Failure clears the list so taps fall back to the no-teachers dialog;
							// no error dialog is shown from here.
							TEACHERS_LIST=null;

						}
					} catch (Throwable e) {
					}
				}
			});
		}
		else if(StudentsConnectLoginActivity.USER_ROLE  == ConstantCodes.USER_ROLE_DRIVER){
			selectTeacher.setText(getString(R.string.message_add_transport_admin_hint));
			messageDataProvider.getTransportAdminListNew(new WebCallListener() {
				
				@Override
				public void onProgressUpdate(int progressCount) {
					proSeekBar.setProgress(progressCount);
				}
				
				@Override
				public void onCallComplete(int responseCode, String errorMessage,
						ArrayList<HashMap<String, String>> data, Object dataObject) {
					try {
						if(responseCode == 200)
						{  
							TEACHERS_LIST = data;
						}
						else{
							TEACHERS_LIST=null;

						}
					} catch (Throwable e) {
					}
				}
			});
		}
		
		else{
			selectTeacher.setText(getString(R.string.message_add_teacher_hint));
			messageDataProvider.getTeachersList(student_id, new WebCallListener() {
				
				@Override
				public void onProgressUpdate(int progressCount) {
					proSeekBar.setProgress(progressCount);
				}
				
				@Override
				public void onCallComplete(int responseCode, String errorMessage,
						ArrayList<HashMap<String, String>> data, Object dataObject) {
					try {
						if(responseCode == 200)
						{  
							TEACHERS_LIST = data;
						}
						else{
							TEACHERS_LIST=null;

						}
					} catch (Throwable e) {
					}
				}
			});
		}
	}
	/**
	 * data is TEACHERS_LIST itself, so the "isChecked" flags written here and by the rows stay on
	 * those shared maps between openings.
	 */
	private void showDialog(final ArrayList<HashMap<String, String>> data,String selectedIds) {
		final Dialog pickerDialog = new Dialog(getActivity());
		pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickerDialog.setContentView(R.layout.students_connect_teachers_list_view);

		final ListView lstFriend = (ListView) pickerDialog.findViewById(R.id.lstFriend);
		IjoomerButton btnCancel = (IjoomerButton) pickerDialog.findViewById(R.id.btnCancel);
		IjoomerButton btnDone = (IjoomerButton) pickerDialog.findViewById(R.id.btnDone);
		TextView txtTitle = (TextView) pickerDialog.findViewById(R.id.txtMenuItemCaption);
		if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN){
			txtTitle.setText(getString(R.string.select_driver));
		}
		else if(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER){
			txtTitle.setText(getString(R.string.select_transport_admin));
		}
		else{
			txtTitle.setText(getString(R.string.select_teacher));
		}
		String[] friendIdArray = null;
		// An empty or blank tag means nothing was picked yet, so every entry is reset to unchecked
		// rather than split into a single empty id. selectedFriends is rebuilt from the tag, so checks
		// changed in a picker that was cancelled are dropped.
		if(selectedIds.trim().length()>0)
			friendIdArray = selectedIds.split(",");
		selectedFriends.clear();
		// Each entry's flag is recomputed from the tag. With tag "7,9", an entry whose value is
		// "9" is first compared with "7" and set false. It is then matched with "9", set true and
		// added to selectedFriends. An entry "3" ends false. Each entry needs a non-null "value".
		for (HashMap<String, String> fr : data) {
			if(friendIdArray!=null&&friendIdArray.length>0)
			{
				for (String friend : friendIdArray) {
					if(fr.get("value").equals(friend))
					{
						fr.put("isChecked", "true");
						selectedFriends.put(fr.get("value"), fr.get("name"));
						break;
					}
					fr.put("isChecked", "false");
				}
			}
			else
			{
				fr.put("isChecked", "false");
			}
		}
		// With append false, listData is cleared and refilled in place, and the adapter built next
		// wraps that same list object.
		prepareList(data,false);
		adapterFriend = getFriendListAdapter();
		lstFriend.setAdapter(adapterFriend);
		CheckBox chkAll = (CheckBox) pickerDialog.findViewById(R.id.chkSelectFriend);
		// Select-all flips every row's flag and rewrites selectedFriends through the adapter's
		// bulk methods.
		chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					adapter.setAllSelected(); 
				else
					adapter.setAllUnSelected();  
			}});


		// Names and ids are appended in the same pass over selectedFriends, so their positions
		// line up. For example, {7 → "Ann", 9 → "Bo"} gives text "Ann,Bo" and tag "7,9", or both
		// in the other order, since HashMap order is unspecified. An empty map gives "" for both,
		// which later reads as no selection.
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String selectedNames = "";
				String selectedFriendIDS = "";
				Iterator<String> keys = StudentsConnectMessageComposeFragment.this.selectedFriends.keySet().iterator();
				while(keys.hasNext()) {
					String id = keys.next();
					// Checking hasNext before appending puts a comma between items but none after
					// the last.
					if( keys.hasNext() ) {
						selectedNames = selectedNames + StudentsConnectMessageComposeFragment.this.selectedFriends.get(id) + ",";
						selectedFriendIDS = selectedFriendIDS + id + ",";
					} else {
						selectedNames = selectedNames + StudentsConnectMessageComposeFragment.this.selectedFriends.get(id);
						selectedFriendIDS = selectedFriendIDS + id;
					}
				}
				selectTeacher.setText(selectedNames);
				selectTeacher.setTag(selectedFriendIDS);
				pickerDialog.dismiss();
			}
		});
		// Cancel leaves the field's text and tag as they were.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pickerDialog.dismiss();
			}
		});

		pickerDialog.show();
	}

	/**
	 * Wraps each map as the single value of a SmartListItem. With append true, items go through
	 * adapterFriend.add, so that adapter must already exist. Null data changes nothing, not even
	 * the clear.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data,boolean append){

		if(data !=null )
		{
			if(!append)
				listData.clear();
			
			for (HashMap<String, String> hashMap : data) {
				SmartListItem listItem = new SmartListItem();
				listItem.setItemLayout(R.layout.students_connect_teachers_list_item);
				ArrayList<Object> obj = new ArrayList<Object>();
				obj.add(hashMap);
				listItem.setValues(obj);
				if(append)
					adapterFriend.add(listItem);
				else
					listData.add(listItem);
			}
		}
	}
	/**
	 * Builds the CustomAdapter over the shared listData, stores it in adapter and returns it.
	 */
	private CustomAdapter getFriendListAdapter(){
		adapter = new CustomAdapter(getActivity(), R.layout.students_connect_teachers_list_item,listData);
		SmartListAdapterWithHolder smartListAdapterWithHolder = new SmartListAdapterWithHolder(getActivity(), R.layout.students_connect_teachers_list_item,listData, new ItemView() {

			@Override
			public View setItemView(int position, View v, SmartListItem rowItem,
					ViewHolder holder) {
				holder.txtteacherName = (IjoomerTextView) v.findViewById(R.id.txtName);
				holder.checkbox = (IjoomerCheckBox) v.findViewById(R.id.chkSelectFriend);
				final HashMap<String, String> friend = (HashMap<String, String>) rowItem.getValues().get(0);
				holder.txtteacherName.setText(friend.get("name"));
				holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							StudentsConnectMessageComposeFragment.this.selectedFriends.clear();
							for(SmartListItem listItem:listData)
							{
								HashMap<String, String> hashMap = (HashMap<String, String>) listItem.getValues().get(0);
								hashMap.put("isChecked", "false");
							}
							StudentsConnectMessageComposeFragment.this.selectedFriends.put(friend.get("value"), friend.get("name"));
						}
						else
							StudentsConnectMessageComposeFragment.this.selectedFriends.remove(friend.get("value"));
						
						friend.put("isChecked", isChecked+"");
						adapterFriend.notifyDataSetChanged();
					}
				});
				holder.checkbox.setChecked(Boolean.parseBoolean(friend.get("isChecked").toString()));

				return v;
			}

			@Override
			public View setItemView(int position, View v, SmartListItem rowItem) {
				return null;
			}
		});

		return adapter;
	}
	/**
	 * Reads rows from the fragment's listData. Each row checkbox updates both that row's
	 * "isChecked" flag and selectedFriends, so several recipients can be checked at once.
	 */
	private class CustomAdapter extends BaseAdapter {
		Activity activity ;
		ArrayList<SmartListItem> listData;
		int res;

		public CustomAdapter(FragmentActivity activity,
				int res, ArrayList<SmartListItem> listData) {
			this.activity = activity;
			this.listData = listData;
			this.res = res;
		}
		/**
		 * selectedFriends is cleared first and then refilled from every row, so afterwards it
		 * matches the whole list.
		 */
		public void setAllSelected(){
			selectedFriends.clear();
			for(int i=0;i<listData.size();i++) {
				SmartListItem listItem = getItem(i);
				HashMap<String, String> friend = (HashMap<String, String>) listItem.getValues().get(0);
				friend.put("isChecked", "true");
				selectedFriends.put(friend.get("value"), friend.get("name"));
			}
			this.notifyDataSetChanged();
		}
		/**
		 * Afterwards every row's flag is "false" and selectedFriends is empty.
		 */
		public void setAllUnSelected(){
			for(int i=0;i<listData.size();i++) {
				SmartListItem listItem = getItem(i);
				HashMap<String, String> friend = (HashMap<String, String>) listItem.getValues().get(0);
				friend.put("isChecked", "false");
				selectedFriends.clear();
				if(selectedFriends.containsKey(friend.get("value")))
					selectedFriends.remove(friend.get("value"));
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Appends one item and refreshes; the list is created here only if the adapter was given
		 * null.
		 */
		public void add(SmartListItem listItem) {
			if(listData==null)
				listData=new ArrayList<SmartListItem>();
			listData.add(listItem);
			this.notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public SmartListItem getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The listener is attached before setChecked. If a recycled checkbox holds a different
		 * state than this row's flag, setChecked fires the new listener. The listener writes the
		 * same flag back and updates selectedFriends for this row only.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(res, parent, false);
				holder.txtteacherName = (IjoomerTextView) convertView.findViewById(R.id.txtName);
				holder.checkbox = (IjoomerCheckBox) convertView.findViewById(R.id.chkSelectFriend);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, String> friend = (HashMap<String, String>) getItem(position).getValues().get(0);
			holder.txtteacherName.setText(friend.get("name"));
			holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
						StudentsConnectMessageComposeFragment.this.selectedFriends.put(friend.get("value"), friend.get("name"));
					else
						StudentsConnectMessageComposeFragment.this.selectedFriends.remove(friend.get("value"));
					
					// The flag is stored as the string "true" or "false" so that parseBoolean
					// reads it back on the next bind.
					friend.put("isChecked", isChecked+"");
					adapterFriend.notifyDataSetChanged();
				}
			});
			holder.checkbox.setChecked(Boolean.parseBoolean(friend.get("isChecked").toString()));

			return convertView;

		}

	}
}
