/*
 * Loads the messages of one thread into a list with a reply box as its footer, and sends replies.
 * initComponents reads THREAD_ID and TOUSERID from the intent and builds the views, and
 * prepareViews starts the first load. Each successful load rebuilds listData and sets a fresh
 * adapter. A successful reply clears the box and loads the whole thread again, so the new message
 * arrives by the same path as the others. Both calls share proSeekBar, which each call replaces
 * with a new loading dialog.
 */
package com.alrinia.src;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.MessageDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the messages of one thread between the user and TOUSERID, which the server marks as
 * read, and posts a reply to TOUSERID.
 */
public class StudentsConnectMessageDetailsActivity extends StudentsConnectMasterActivity {

	private IjoomerTextView txtBack;
	private IjoomerTextView txtSubject;
	private ListView lstMessageDetails;
	private LinearLayout listFooter;
	private IjoomerEditText editMessage;
	private IjoomerButton btnSend;
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	private MessageDataProvider messageDataProvider;
	/**
	 * Replaced by each call to getMessageThread or replyMessage; a running call's listener updates
	 * whichever dialog the field holds at that moment.
	 */
	private SeekBar proSeekBar = null;
	/**
	 * Both come from the intent extras of the same names and are sent with every load and reply;
	 * TOUSERID also decides which row layout each message gets.
	 */
	private String THREAD_ID;
	private String TOUSERID;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_message_detail_list_view;
	}

	@Override
	public void initComponents() {
		messageDataProvider = new MessageDataProvider(this);
		THREAD_ID = getIntent().getStringExtra("THREAD_ID");
		TOUSERID = getIntent().getStringExtra("TOUSERID");

		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtSubject = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		lstMessageDetails = (ListView) findViewById(R.id.lstMessageDetails);
		// The reply box sits below the last message.
		listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.students_connect_msg_detail_footer, null);
		editMessage = (IjoomerEditText) listFooter.findViewById(R.id.editMessage);
		btnSend = (IjoomerButton) listFooter.findViewById(R.id.btnSend);
		// The footer is added with isSelectable false, so it cannot be selected as a list row; the
		// list gets a real adapter only once the thread has loaded.
		lstMessageDetails.addFooterView(listFooter, null, false);
		lstMessageDetails.setAdapter(null);
	}

	@Override
	public void prepareViews() {
		txtSubject.setText(getIntent().getStringExtra("SUBJECT"));
		getMessageThread();
	}

	@Override
	public void setActionListeners() {
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				// Only the trimmed text is checked and sent, so a message of spaces alone puts an
				// error on the box instead of making a request.
				if (editMessage.getText().toString().trim().length() <= 0) {
					editMessage.setError(getString(R.string.validation_value_required));
				} else {
					replyMessage(editMessage.getText().toString().trim());
				}
			}
		});
	}

	private void getMessageThread() {
		proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		messageDataProvider.getMessageThread(THREAD_ID, TOUSERID, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> data, Object dataObject) {
				if (responseCode == 200) {
					// The thread is read now, so the list this screen came from reloads on
					// return.
					IjoomerApplicationConfiguration.setReloadRequired(true);
					updateHeader(messageDataProvider.getNotificationData());
					// A new list is started here so each reload, including the one after a reply,
					// shows the thread once instead of appending it to the previous rows.
					listData = new ArrayList<SmartListItem>();
					prepareList(data);
					lstMessageDetails.setAdapter(getListAdapter());
				} else {
					responseErrorMessageHandler(responseCode);
				}
			}
		});
	}

	private void replyMessage(String message) {
		proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		messageDataProvider.replyMessage(THREAD_ID, TOUSERID, message, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> data, Object dataObject) {
				// The box is cleared only on success, so a failed reply keeps the typed text for
				// another try; the thread is then fetched again rather than the reply being added
				// locally.
				if (responseCode == 200) {
					editMessage.setText("");
					getMessageThread();
				} else {
					responseErrorMessageHandler(responseCode);
				}
			}
		});
	}

	/**
	 * The text is the string resource named "code" plus the response code, e.g. "code404".
	 */
	private void responseErrorMessageHandler(int responseCode) {
		// The dialog only informs: its button action is empty and the screen stays open.
		IjoomerUtilities.getCustomOkDialog(getString(R.string.message),
				getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
				getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {
					}
				});
	}

	/**
	 * Messages from TOUSERID use one row layout and the user's own messages the other.
	 */
	private void prepareList(ArrayList<HashMap<String, String>> data) {
		// A null data list adds no rows, which leaves the list empty after a load. Each server row
		// becomes the single value of its item, which setItemView reads back at index 0.
		if (data != null) {
			for (HashMap<String, String> row : data) {
				SmartListItem item = new SmartListItem();
				// A row whose fromUserID equals TOUSERID takes the first layout; a null TOUSERID
				// sends every row to the second.
				item.setItemLayout(TOUSERID != null && TOUSERID.equals(row.get("fromUserID")) ? R.layout.students_connect_message_details_list_item
						: R.layout.students_connect_message_details_list_item2);
				ArrayList<Object> obj = new ArrayList<Object>();
				obj.add(row);
				item.setValues(obj);
				listData.add(item);
			}
		}
	}

	private SmartListAdapterWithHolder getListAdapter() {
		return new SmartListAdapterWithHolder(this, R.layout.students_connect_message_details_list_item, listData, new ItemView() {

			@SuppressWarnings("unchecked")
			@Override
			public View setItemView(int position, View v, SmartListItem item, ViewHolder holder) {
				// The same three ids are looked up in whichever of the two row layouts the item
				// uses.
				holder.txtSentUser = (IjoomerTextView) v.findViewById(R.id.txtName);
				holder.txtSentMessageDate = (IjoomerTextView) v.findViewById(R.id.txtMessageDate);
				holder.txtSentMessage = (IjoomerTextView) v.findViewById(R.id.txtMessage);
				HashMap<String, String> row = (HashMap<String, String>) item.getValues().get(0);
				holder.txtSentUser.setText(row.get("fromUser"));
				holder.txtSentMessageDate.setText(row.get("createdDate"));
				holder.txtSentMessage.setText(row.get("msg"));
				return v;
			}

			@Override
			public View setItemView(int position, View v, SmartListItem item) {
				return null;
			}
		});
	}
}
