/*
 * Shows the list of report types fetched from the server and opens a report screen for the row the
 * user taps. initComponents wires the views and starts the request through ReportsDataProvider. On
 * a 200 reply, the callback passes the provider's notification data to updateHeader, turns each
 * returned map into an item in listData and binds a new adapter over it. Each row's own click
 * listener packs that row's id and position into a JSON extra for StudentsConnectReportsActivity.
 * prepareViews sets the screen title from the JSON the caller passed in.
 */
package com.alrinia.src;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ReportsDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to load the list of available report types
 */
@SuppressWarnings("deprecation")
public class StudentsConnectReportsMenuActivity extends
		StudentsConnectMasterActivity {

	/** Class for title text view. */
	private IjoomerTextView title;

	/** Class for list view. */
	private ListView menuList;

	/** ArrayList for menu list item. */
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();

	/** SmartListAdapterWithHolder for report menu list item. */
	private SmartListAdapterWithHolder listAdapter;

	/** Final String for item caption. */
	private final String ITEMCAPTION = "itemcaption";

	/** Final String for caption. */
	private final String CAPTION = "caption";

	/** ReportsDataProvider. */
	private ReportsDataProvider reportsDataProvider;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_report_list_view;
	}

	@Override
	public void initComponents() {
		// The provider is created before getReportList runs, because the request callback reads
		// notification data from this same instance.
		reportsDataProvider = new ReportsDataProvider(this);
		title = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		menuList = (ListView) findViewById(R.id.lstMenu);
		getReportList();
	}

	@Override
	public void prepareViews() {
		try {
			// The caller passes a JSON string under IN_OBJ. If it cannot be parsed or lacks
			// itemcaption, the JSONException is swallowed and the title keeps its layout text.
			JSONObject json = new JSONObject(getIntent().getStringExtra(
					"IN_OBJ"));
			title.setText(json.getString(ITEMCAPTION));
		} catch (JSONException e) {

		}
	}

	@Override
	public void setActionListeners() {
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {

			}
		});
	}

	/**
	 * Used to request the report list.
	 */
	private void getReportList() {
		// The loading SeekBar is held in a final local so the progress callback can move it while
		// the request reports progress.
		final SeekBar proSeekBar = IjoomerUtilities
				.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		reportsDataProvider
				.getReportList(new WebCallListener() {
					@Override
					public void onProgressUpdate(int progress) {
						proSeekBar.setProgress(progress);
					}

					@Override
					public void onCallComplete(int status, String message,
							ArrayList<HashMap<String, String>> data,
							Object extra) {
						// Only status 200 fills the list; any other status leaves the list view
						// without an adapter.
						if (status == 200) {
							updateHeader(reportsDataProvider
									.getNotificationData());
							prepareList(data, false);
							// A new adapter is built over the whole of listData after each
							// successful reply, rather than notifying an existing one.
							listAdapter = getReportListAdapter();
							menuList.setAdapter(listAdapter);
						}
					}
				});
	}

	/**
	 * Create List of data for report type.
	 * 
	 * @param data
	 *            List of data for report type.
	 * @param isLoadMore
	 *            the boolean to check for load more.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data,
			boolean isLoadMore) {
		// Maps are appended to listData without clearing it, so two calls with two maps each leave
		// four items. A null list shows an OK dialog with the no-data message instead.
		if (data != null) {
			for (HashMap<String, String> hashMap : data) {
				SmartListItem smartListItem = new SmartListItem();
				smartListItem.setItemLayout(R.layout.students_connect_menu_listitem);
				ArrayList<Object> values = new ArrayList<Object>();
				// The whole map is stored as the item's single value, and the adapter reads it
				// back with getValues().get(0).
				values.add(hashMap);
				smartListItem.setValues(values);
				listData.add(smartListItem);
			}
		} else
			IjoomerUtilities.getCustomOkDialog(getString(R.string.login),
					getString(R.string.message_no_data_found),
					getString(R.string.ok), R.layout.ijoomer_ok_dialog,
					new CustomAlertNeutral() {
						// Pressing OK runs no extra code here.
						@Override
						public void NeutralMethod() {
							
						}
					});

	}

	/**
	 * Builds the adapter for the report list view.
	 * @return SmartListAdapterWithHolder containing report types. 
	 */
	private SmartListAdapterWithHolder getReportListAdapter() {
		return new SmartListAdapterWithHolder(
				this, R.layout.students_connect_menu_listitem, listData,
				new ItemView() {
					@Override
					public View setItemView(final int position, View view,
							SmartListItem smartListItem, ViewHolder holder) {
						// The caption text comes from the map's caption key.
						holder.txtMenuItemCaption = (IjoomerTextView) view
								.findViewById(R.id.txtMenuItemCaption);
						@SuppressWarnings("unchecked")
						final HashMap<String, String> value = (HashMap<String, String>) smartListItem
								.getValues().get(0);
						holder.txtMenuItemCaption.setText(value.get(CAPTION));
						// Each row handles its own click. The captured position and map put this
						// row's id under reportid and its list index under IN_TYPE, so tapping the
						// third row sends IN_TYPE 2.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									JSONObject json = new JSONObject();
									// The tab drawables are sent as int resource ids, not as
									// images.
									json.put("tab",
											R.drawable.reports_tab);
									json.put("tab_active",
											R.drawable.reports_tab_active);
									json.put(ITEMCAPTION, "Reports");
									json.put("reportid", value.get("id"));
									json.put("IN_TYPE", position);
									loadNew(StudentsConnectReportsActivity.class,
											StudentsConnectReportsMenuActivity.this,
											false, "IN_OBJ", json.toString());
								} catch (Exception e) {
									// A failure while building the JSON or starting the screen is
									// printed, and the tap does nothing else.
									e.printStackTrace();
								}

							}
						});
						return view;
					}

					@Override
					public View setItemView(int position, View v,
							SmartListItem smartListItem) {
						// Only the holder overload above builds rows; this variant returns null.
						return null;
					}
				});
	}
}
