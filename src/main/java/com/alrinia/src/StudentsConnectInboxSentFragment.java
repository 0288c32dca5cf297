/*
 * Lists a user's inbox or sent messages in a ListView, fetched through MessageDataProvider, and
 * lets each row be deleted or opened in a details screen. The title passed to the constructor
 * picks the mode, and StudentsConnectLoginActivity.USER_ROLE picks which of three service calls
 * serves that mode, giving six request branches with the same completion logic. On a 200 reply
 * each branch stores the raw response, refreshes the host's header, rebuilds listData through
 * prepareList and installs a fresh adapter from getListAdapter. A successful delete sets id from
 * the user JSON's studentID and reruns the same load. The host activity must be a
 * StudentsConnectMasterActivity, since every successful load casts to it.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.MessageDataProvider;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectInboxSentFragment extends SmartFragment {
	private IjoomerTextView textback;
	private IjoomerTextView textTitle;
	/**
	 * Sent as the request argument for every load; it has no value until a delete succeeds, so the
	 * load started from initComponents passes null, and later loads pass the studentID read from
	 * user_info.
	 */
	private String id;
	/**
	 * Raw object from the most recent successful load whose response was not null; a row click
	 * turns it into text for the DATA extra.
	 */
	private JSONObject responseJSON;
	/**
	 * Backing list shared with the adapter; each successful load points it at a new list before
	 * prepareList fills it, and getListAdapter reads it afterward, so that order inside each
	 * callback matters.
	 */
	private ArrayList<SmartListItem> listData;
	/**
	 * Progress view of the most recently opened loading dialog; each request reassigns it, so
	 * progress callbacks drive the newest dialog.
	 */
	private SeekBar proSeekBar = null;
	private ListView lstMessageDetails;
	private LinearLayout listFooter;
	private SmartListAdapterWithHolder lstMessageAdapter;
	private MessageDataProvider messageDataProvider;
	/**
	 * Never reassigned after construction, so the load, the row binding and the row click all
	 * agree on the mode for the fragment's life.
	 */
	private String FROM_WHERE;
	
	 /**
	  * Read only after a successful delete, for its studentID.
	  */
	 private JSONObject user_info;

	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public StudentsConnectInboxSentFragment() {
	}

	/**
	 * title is both the header title and the mode switch: it counts as inbox only when it equals
	 * the message_inbox string, ignoring case, and any other value is treated as the sent list.
	 */
	public StudentsConnectInboxSentFragment(String title,JSONObject user) {
		this.FROM_WHERE=title;
		
		user_info=user;
	}

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_inboxsent_view;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		try {
			messageDataProvider = new MessageDataProvider(getActivity());
			textback = (IjoomerTextView) currentView
					.findViewById(R.id.txtBack);
			textTitle = (IjoomerTextView) currentView
					.findViewById(R.id.txtMenuItemCaption);
			
			textTitle.setText(FROM_WHERE);
			listFooter = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.ijoomer_list_footer, null);
			lstMessageDetails = (ListView) currentView
					.findViewById(R.id.lstMessageDetails);
			// The footer is added before any adapter is set, which ListView requires on older
			// Android versions; the false argument keeps the footer unselectable.
			lstMessageDetails.addFooterView(listFooter, null, false);
			// The list stays empty until the first successful callback installs an adapter.
			lstMessageDetails.setAdapter(null);
			
			
			
			// Only starts the asynchronous request; the rows arrive later in the callbacks of
			// GetMessagesList.
			GetMessagesList(id);
		} catch (Exception e) {
			// Any failure here, such as a missing view, is only logged, and the screen is left
			// without a list.
			e.printStackTrace();
		}
	}

	@Override
	public void prepareViews(View currentView) {

	}

	@Override
	public void setActionListeners(View currentView) {
		textback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity rather than just this fragment.
				getActivity().finish();

			}
		});
	}

	/**
	 * Opens a loading dialog, then picks one of six provider calls: inbox or sent by FROM_WHERE,
	 * and inside each, transport admin, driver or any other role. For example, a driver on the
	 * sent list goes to viewSendMessageDriver. All six handle completion alike; only the inbox and
	 * sent groups differ in the error dialog title.
	 */
	private void GetMessagesList(final String id) {

		proSeekBar = IjoomerUtilities.getLoadingDialog(
				getString(R.string.dialog_loading_sending_request));
		if (FROM_WHERE.equalsIgnoreCase(getString(R.string.message_inbox))) {
			// role 40 uses the TA service, role 50 the driver service
			if(StudentsConnectLoginActivity.USER_ROLE==ConstantCodes.USER_ROLE_TRANSPORT_ADMIN)
			{
				messageDataProvider
			.viewInboxTA(id, new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {

						// Progress goes to whichever dialog proSeekBar points to when the callback
						// runs.
						proSeekBar.setProgress(progressCount);

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						// Only code 200 counts as success; every other code, other 2xx codes
						// included, goes to the error dialog.
						if (responseCode == 200) {
							if (response != null) {
								// This stores the raw response object in the field, which is
								// later sent to the details screen as DATA.
								responseJSON = (JSONObject) response;

							}

							((StudentsConnectMasterActivity) getActivity())
									.updateHeader(messageDataProvider
											.getNotificationData());
							// A new empty list is made before prepareList, so a null or empty
							// data still replaces the old rows with an empty adapter.
							listData = new ArrayList<SmartListItem>();
							// The rows come from the parsed list data rather than the stored
							// responseJSON object.
							prepareList(data);
							// A new adapter is built instead of notifying the old one, because
							// listData now refers to a different list object.
							lstMessageAdapter = getListAdapter();
							lstMessageDetails.setAdapter(lstMessageAdapter);
							
							
						} else {

							// All three inbox branches title their error dialog with the
							// message_inbox string.
							responseErrorMessageHandler(responseCode,
									getString(R.string.message_inbox), false);
						}
					}
				});

				
				
			}
			else if(StudentsConnectLoginActivity.USER_ROLE==ConstantCodes.USER_ROLE_DRIVER)
			{
				messageDataProvider
			.viewInboxDriver(id, new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {

						proSeekBar.setProgress(progressCount);

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						if (responseCode == 200) {
							if (response != null) {
								responseJSON = (JSONObject) response;

							}

							((StudentsConnectMasterActivity) getActivity())
									.updateHeader(messageDataProvider
											.getNotificationData());
							listData = new ArrayList<SmartListItem>();
							prepareList(data);
							lstMessageAdapter = getListAdapter();
							lstMessageDetails.setAdapter(lstMessageAdapter);
							
							
						} else {

							responseErrorMessageHandler(responseCode,
									getString(R.string.message_inbox), false);
						}
					}
				});
			}
			else{
			// Any role other than transport admin or driver uses the general inbox call.
			messageDataProvider.getInboxMessageList(id,
					new WebCallListener() {

						@Override
						public void onProgressUpdate(int progressCount) {

							proSeekBar.setProgress(progressCount);

						}

						@SuppressWarnings("unchecked")
						@Override
						public void onCallComplete(int responseCode,
								String errorMessage,
								ArrayList<HashMap<String, String>> data,
								Object response) {
							if (responseCode == 200) {
								if (response != null) {
									responseJSON = (JSONObject) response;

								}

								((StudentsConnectMasterActivity) getActivity())
										.updateHeader(messageDataProvider
												.getNotificationData());
								listData = new ArrayList<SmartListItem>();
								prepareList(data);
								lstMessageAdapter = getListAdapter();
								lstMessageDetails.setAdapter(lstMessageAdapter);
								
								
							} else {

								responseErrorMessageHandler(responseCode,
										getString(R.string.message_inbox), false);
							}
						}
					});}
		} else {
			// Every title that does not match the inbox string, ignoring case, takes the sent-list
			// calls.
			if(StudentsConnectLoginActivity.USER_ROLE==ConstantCodes.USER_ROLE_TRANSPORT_ADMIN)
			{
				messageDataProvider
			.viewSendMessageTA(id, new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {

						proSeekBar.setProgress(progressCount);

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						if (responseCode == 200) {
							if (response != null) {
								responseJSON = (JSONObject) response;

							}

							((StudentsConnectMasterActivity) getActivity())
									.updateHeader(messageDataProvider
											.getNotificationData());
							listData = new ArrayList<SmartListItem>();
							
							prepareList(data);
							lstMessageAdapter = getListAdapter();																	
							lstMessageDetails.setAdapter(lstMessageAdapter);
							
						} else {

							// All three sent branches title their error dialog with the
							// message_sent string.
							responseErrorMessageHandler(responseCode,
									getString(R.string.message_sent), false);
						}
					}
				});
				
			}
			else if(StudentsConnectLoginActivity.USER_ROLE==ConstantCodes.USER_ROLE_DRIVER)
			{
				messageDataProvider
			.viewSendMessageDriver(id, new WebCallListener() {

					@Override
					public void onProgressUpdate(int progressCount) {

						proSeekBar.setProgress(progressCount);

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						if (responseCode == 200) {
							if (response != null) {
								responseJSON = (JSONObject) response;

							}

							((StudentsConnectMasterActivity) getActivity())
									.updateHeader(messageDataProvider
											.getNotificationData());
							listData = new ArrayList<SmartListItem>();
							
							prepareList(data);
							lstMessageAdapter = getListAdapter();																	
							lstMessageDetails.setAdapter(lstMessageAdapter);
							
						} else {

							responseErrorMessageHandler(responseCode,
									getString(R.string.message_sent), false);
						}
					}
				});
				
			}
			else{
			// Any role other than transport admin or driver uses the general sent call.
			messageDataProvider.getSentMessageList(id, new WebCallListener() {

				@Override
				public void onProgressUpdate(int progressCount) {

					proSeekBar.setProgress(progressCount);

				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(
						int responseCode,
						String errorMessage,
						ArrayList<HashMap<String, String>> data,
						Object response) {
					if (responseCode == 200) {
						if (response != null) {
							responseJSON = (JSONObject) response;

						}

						((StudentsConnectMasterActivity) getActivity())
								.updateHeader(messageDataProvider
										.getNotificationData());
						listData = new ArrayList<SmartListItem>();
						
						prepareList(data);
						lstMessageAdapter = getListAdapter();
						lstMessageDetails.setAdapter(lstMessageAdapter);
						
						
					} else {

						responseErrorMessageHandler(responseCode,
								getString(R.string.message_sent), false);
					}
				}
			});
		}
		}
	}

	/**
	 * Looks up a string resource named code plus the response code, for example 404 gives code404,
	 * and shows it in a one-button dialog whose neutral action is empty. When no such resource
	 * exists getIdentifier returns 0, and getString with 0 throws Resources.NotFoundException.
	 */
	private void responseErrorMessageHandler(int responseCode,
			String errorTitle, final boolean finishActivityOnConnectionProblem) {

		int responseCodeMessageID = getResources().getIdentifier(
				"code" + responseCode, "string",
				((SmartActivity) getActivity()).getPackageName());

		IjoomerUtilities.getCustomOkDialog(errorTitle,
				getString(responseCodeMessageID), getString(R.string.ok),
				R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {

					}

				});
	}

	/**
	 * Wraps each response row in one SmartListItem whose values list holds only that row's map, at
	 * index 0, where the adapter reads it back. With three rows, listData ends with three items in
	 * server order. Null or empty input leaves listData as it is, so the caller's new empty list
	 * stays empty; listData must already be non-null.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> rows) {

		if (rows != null && rows.size() > 0) {

			// The callers in this fragment always pass in a new list, so clearing only matters if
			// listData already holds items.
			listData.clear();

			HashMap<String, String> row;
			SmartListItem item;

			for (int i = 0; i < rows.size(); i++) {

				row = rows.get(i);
				item = new SmartListItem();
				item.setItemLayout(R.layout.students_connect_inboxsent_messages_item_view);
				ArrayList<Object> obj = new ArrayList<Object>();

				obj.add(row);
				item.setValues(obj);
				listData.add(item);
			}

		}
	}

	/**
	 * Builds an adapter over the current listData; only the four-argument setItemView binds
	 * anything, and the three-argument one does nothing.
	 */
	private SmartListAdapterWithHolder getListAdapter() {
		return new SmartListAdapterWithHolder(
				getActivity(), R.layout.students_connect_inboxsent_messages_item_view,
				listData, new ItemView() {

					@Override
					public View setItemView(final int position, View v,
							SmartListItem item, ViewHolder holder) {
						holder.txtSentUser = (IjoomerTextView) v
								.findViewById(R.id.txtName);
						holder.txtSentMessageDate = (IjoomerTextView) v
								.findViewById(R.id.txtMessageDate);
						holder.txtSentMessageTitle = (IjoomerTextView) v
								.findViewById(R.id.txtSubject);
						holder.txtSentMessage = (IjoomerTextView) v
								.findViewById(R.id.txtMessage);
						holder.imgDelete = (ImageView) v
								.findViewById(R.id.img_delete);

						// Reads back the map that prepareList stored at index 0; it is final so
						// the click listeners below can capture it.
						final HashMap<String, String> row = (HashMap<String, String>) item
								.getValues().get(0);

						holder.imgDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Deletes by the row's msg_id; a successful delete reloads the
								// whole list instead of removing this row locally.
								String msg_id = row.get("msg_id");
								deleteMessage(msg_id);

							}
						});
						// A msg_viewed of exactly 0 gets the highlighted background and any other
						// value the plain one, so each row must carry the msg_viewed key.
						if (row
								.get("msg_viewed")
								.equals("0")) {
							v.setBackgroundResource(R.drawable.ijoomer_list_item_bg_hover_message);
						} else {
							v.setBackgroundResource(R.drawable.ijoomer_list_item_bg);
						}

						// The name shown is the other party: the sender in the inbox, the
						// recipient in the sent list, falling back to the opposite key; if neither
						// key exists the text is not set here.
						if (FROM_WHERE.equalsIgnoreCase(getString(R.string.message_inbox))) {
							if (row.containsKey("fromUser")) {
								
								holder.txtSentUser.setText(row
										.get("fromUser"));
							} else if (row.containsKey("toUser")) {
								holder.txtSentUser.setText(row
										.get("toUser"));
							}
						} else {
							if (row.containsKey("toUser")) {
								holder.txtSentUser.setText(row
										.get("toUser"));
								
							} else if (row.containsKey("fromUser")) {
								
								holder.txtSentUser.setText(row
										.get("fromUser"));
							}
						}
						
						holder.txtSentMessageDate
								.setText(row.get("createdDate"));
						holder.txtSentMessageTitle.setText(row
								.get("subject"));
						// The subject is set but hidden; it still reaches the details screen
						// through the SUBJECT extra on click.
						holder.txtSentMessageTitle.setVisibility(View.GONE);
						holder.txtSentMessage.setText(row.get("msg"));

						v.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									JSONObject properties = new JSONObject();
									// Drawable resource ids are stored as plain integers in this
									// JSON, which travels as the IN_OBJ string.
									properties.put("tab", R.drawable.admin_tab);
									properties
											.put("tab_active",
													R.drawable.admin_tab_active);
									properties.put("itemcaption",
											"Messages");
									properties
											.put("IN_TYPE", FROM_WHERE);

									Intent intent = new Intent(
											getActivity(),
											StudentsConnectMessageDetailsActivity.class);
									intent.putExtra("IN_OBJ",
											properties.toString());
									intent.putExtra("SUBJECT",
											row.get("subject"));
									intent.putExtra("FROM_WHERE",
											FROM_WHERE);
									if (FROM_WHERE
											.equalsIgnoreCase(getString(R.string.message_inbox))) {
										if (row.containsKey("fromUser")) {
											intent.putExtra(
													"TOUSER_NAME",
													row.get("fromUser"));
										} else if (row
												.containsKey("toUser")) {
											intent.putExtra("TOUSER_NAME",
													row.get("toUser"));
										}
									} else {
										if (row.containsKey("toUser")) {
											intent.putExtra("TOUSER_NAME",
													row.get("toUser"));
											
										} else if (row
												.containsKey("fromUser")) {
											intent.putExtra("TOUSER_NAME",
													row.get("fromUser"));
										}
									}

										// POSITION is the row index this view was bound for.
										intent.putExtra(
												"POSITION",
												position);
									intent.putExtra("THREAD_ID",
											row.get("threadID"));
									// DATA carries the whole last response, not just this row; if
									// no successful load has stored a response, toString on null
									// throws, the catch below logs it, and no screen opens.
									intent.putExtra("DATA",
											responseJSON.toString()

									);
									
									// TOUSERID is the other person: the sender in the inbox, the
									// recipient in the sent list.
									if (FROM_WHERE
											.equalsIgnoreCase(getString(R.string.message_inbox))) {
										intent.putExtra("TOUSERID", row
												.get("fromUserID"));
									} else {
										intent.putExtra("TOUSERID", row
												.get("toUserID"));
									}
									startActivity(intent);

								} catch (Exception e) {
									// Any failure while building the extras is only logged, and
									// the tap has no visible effect.
									e.printStackTrace();
								}

							}
						});

						return null;
					}

					@Override
					public View setItemView(int position, View v,
							SmartListItem row) {
						return null;
					}
				});

	}

	/**
	 * Opens its own loading dialog, which replaces proSeekBar, and asks the provider to delete
	 * msg_id. On 200 it reloads the list in the same mode and role branch; on any other code it
	 * shows the error dialog titled with message_sent in both modes.
	 */
	private void deleteMessage(String msg_id) {

		proSeekBar = IjoomerUtilities.getLoadingDialog(
				getString(R.string.dialog_loading_delete_message));

		messageDataProvider.deleteMessage(msg_id, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {

				proSeekBar.setProgress(progressCount);

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onCallComplete(
					int responseCode,
					String errorMessage,
					ArrayList<HashMap<String, String>> data,
					Object response) {
				if (responseCode == 200) {
					
					
					
					// From here on every load sends the studentID from user_info; optString
					// returns an empty string when that key is absent.
					id=user_info.optString("studentID");
					
					GetMessagesList(id);

				} else {

					responseErrorMessageHandler(responseCode,
							getString(R.string.message_sent), false);
				}
			}
		});

	}

}
