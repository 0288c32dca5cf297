/*
 * Shows the list of a student's absence reports and opens the view/edit screen, either for a new
 * report or for a tapped one. The student id and caption come from the intent's IN_OBJ JSON.
 * onResume fetches the reports through ReportAbsenseDataProvider each time, so the list is rebuilt
 * after returning from the edit screen. Each response row map is wrapped in a SmartListItem and
 * drawn by the holder adapter. Both click paths build a new IN_OBJ: "NEW" for the header button,
 * or "UPD" with the tapped row map as REPORT_DETAILS.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.alrinia.library.ReportAbsenseDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectReportAbsenseStudentsReportsActivity extends StudentsConnectMasterActivity {

	private Context mContext;

	private SeekBar proSeekBar = null;

	private IjoomerTextView textback,title,new_report;

	/**
	 * Passed as REPORT_DETAILS by the new-report button. Nothing in this class assigns it, so it
	 * arrives null and the edit screen takes its blank, new-report branch.
	 */
	private HashMap<String, String> value = null;

	private ListView menuList;

	/**
	 * Rows currently shown. A new list is made on each successful fetch, and prepareList fills it.
	 */
	private ArrayList<SmartListItem> listData;

	private SmartListAdapterWithHolder listAdapter;

	private final String CAPTION = "caption";
	
	/**
	 * Both stay empty strings if IN_OBJ cannot be parsed, because getIntentData ignores the
	 * exception.
	 */
	private String STUDID="",CAPTIONS="";
	
	private ReportAbsenseDataProvider absenseDataProvider;
	
	private JSONObject stud_info;
	
	
	
	/**
	 * Stores the activity itself as mContext before returning the layout. The listeners use it
	 * later as the Intent context.
	 */
	@Override
	public int setLayoutId() {
		mContext = this;
		return R.layout.students_connect_menu_view;
	}

	
	@Override
	public void prepareViews() {
	}

	@Override
	public void initComponents() {
		// Runs first so that CAPTIONS is already set when the title text is filled in below.
		getIntentData();
		absenseDataProvider = new ReportAbsenseDataProvider(this);
		
		textback = (IjoomerTextView) findViewById(R.id.txtBack);
		textback.setText(getString(R.string.back));
		textback.setVisibility(View.VISIBLE);

		title = (IjoomerTextView)findViewById(R.id.txtMenuItemCaption);
		title.setText(CAPTIONS);

		new_report = (IjoomerTextView) findViewById(R.id.txtNew);
		new_report.setVisibility(View.VISIBLE);
		
		menuList = (ListView) findViewById(R.id.lstMenu);
	}

	@Override
	public void setActionListeners() {
		// Starts the edit screen in create mode. If stud_info has no "stud_id", the exception is
		// printed and no screen opens.
		new_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tab", R.drawable.admin_tab);
					jsonObject.put("tab_active", R.drawable.admin_tab_active);
					jsonObject.put("itemcaption", "Admin");
					jsonObject.put("caption", title.getText()
							.toString());
					jsonObject.put("stud_id", stud_info.getString("stud_id"));
					// "NEW" tells the edit screen to submit with leave id "0" instead of an
					// existing leaveID.
					jsonObject.put("req", "NEW");

					Intent intent = new Intent(mContext, StudentsConnectReportAbsenseViewEditActivity.class);
					intent.putExtra("IN_OBJ", jsonObject.toString());
					intent.putExtra("REPORT_DETAILS", value);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		textback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Refetches on every resume, including the return from the edit screen after a save or
		// delete finishes it, so the list reflects those changes.
		GetLeaveReports(STUDID);
		super.onResume();
	}
	
	private void getIntentData() {
		try {
			// IN_OBJ is parsed once here and kept in stud_info; the click handlers read "stud_id"
			// from it again.
			stud_info = new JSONObject(getIntent().getStringExtra("IN_OBJ"));
			STUDID = stud_info.getString("stud_id");
			CAPTIONS = stud_info.getString("caption");
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Loads the student's leave reports asynchronously and replaces the list adapter when the
	 * callback arrives.
	 */
	private void GetLeaveReports(String stud_id) {

		// The loading dialog is created on the first call only and reused on later resumes.
		if (proSeekBar == null)
			proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_getting_leaves));
		
		absenseDataProvider.getStudentLeaves(stud_id, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				// Only 200 fills the list. Any other code clears it and shows a message looked up
				// by resource name, e.g. 404 resolves R.string "code404".
				if (responseCode == 200) {
					
					// The list is built only when data is non-null and its first map has entries.
					// Otherwise the adapter is cleared so that stale rows disappear.
					if (data != null && data.get(0).size() > 0) {
						// Starting from a fresh list keeps earlier rows from being duplicated,
						// since prepareList only appends.
						listData = new ArrayList<SmartListItem>();
						prepareList(data, false);
						listAdapter = getUserListAdapter();
						menuList.setAdapter(listAdapter);
					}else
						menuList.setAdapter(null);
				
				}else{
					menuList.setAdapter(null);
					IjoomerUtilities.getCustomOkDialog(getString(R.string.dialog_report_absense), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
	
									@Override
									public void NeutralMethod() {
									}
								});
				}
			}
		});
	}

	/**
	 * Wraps each row map as the single value of a SmartListItem; setItemView reads it back at
	 * index 0.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data,
			boolean append) {
		for (HashMap<String, String> hashMap : data) {
			SmartListItem item = new SmartListItem();
			item.setItemLayout(R.layout.students_connect_list_item_view);
			ArrayList<Object> obj = new ArrayList<Object>();
			obj.add(hashMap);
			item.setValues(obj);
			listData.add(item);
		}
	}

	private SmartListAdapterWithHolder getUserListAdapter() {
		return new SmartListAdapterWithHolder(
				mContext, R.layout.students_connect_menu_listitem, listData,
				new ItemView() {
					@Override
					public View setItemView(int position, View v,
							SmartListItem item, ViewHolder holder) {

						holder.txtMenuItemCaption = (IjoomerTextView) v
								.findViewById(R.id.txtMenuItemCaption);
						// This local shadows the field. Being final, it is captured per row, so
						// each click sends that row's own map.
						final HashMap<String, String> value = (HashMap<String, String>) item
								.getValues().get(0);

						holder.txtMenuItemCaption.setText((CharSequence) value
								.get("title"));

						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								try {
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("tab", R.drawable.admin_tab);
									jsonObject.put("tab_active", R.drawable.admin_tab_active);
									jsonObject.put("itemcaption", "Admin");
									jsonObject.put("caption", title.getText().toString());
									jsonObject.put("stud_id", stud_info.getString("stud_id"));
									// "UPD" makes the edit screen send the row's "leaveID" when it
									// submits.
									jsonObject.put("req", "UPD");

									Intent intent = new Intent(mContext,StudentsConnectReportAbsenseViewEditActivity.class);
									intent.putExtra("IN_OBJ", jsonObject.toString());
									intent.putExtra("REPORT_DETAILS", value);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						return v;
					}

					// This variant, without a holder, returns no view.
					@Override
					public View setItemView(int position, View v,
							SmartListItem item) {
						return null;
					}
				});
	}

}
