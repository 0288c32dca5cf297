/*
 * Shows the user's notification history. It fetches the list from NotificationDataProvider on
 * every resume, saves the globalNotification count under MessagesCount in the MyPrefs preferences,
 * and broadcasts that count as a launcher badge. Each returned map becomes one list row. Rows
 * whose isRead is "1" show an HTML message and a delete icon that removes the row once the server
 * answers 200. Tapping any row opens StudentsConnectPushNotificationLuncherActivity with that
 * row's ids. Non-200 codes show an OK dialog whose text is the string resource named "code" plus
 * the code.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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
import com.alrinia.library.NotificationDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class StudentsConnectNotificationsHistoryActivity extends
		StudentsConnectMasterActivity {

	private ListView listNotifications;
	private IjoomerTextView txtBack;
	private SmartListAdapterWithHolder listAdapter;
	private NotificationDataProvider notificationDataProvider;
	/**
	 * Replaced by a fresh list on each successful load, and the adapter is built over that
	 * instance.
	 */
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	/**
	 * Created on the first load and reused on later resumes, so each fetch reports progress into
	 * the same dialog.
	 */
	private SeekBar proSeekBar = null;
	private static final String MyPREFERENCES = "MyPrefs";

	private SharedPreferences preferences;

	@Override
	public int setLayoutId() {
		return R.layout.student_connect_notifications_layout;
	}

	@Override
	public void initComponents() {
		notificationDataProvider = new NotificationDataProvider(this);

		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		listNotifications = (ListView) findViewById(R.id.listNotifications);
	}

	@Override
	protected void onResume() {
		// Fetching here rather than once in initComponents rebuilds the list whenever the user
		// comes back, for example after closing the launcher activity.
		getNotifications();
		super.onResume();
	}

	@Override
	public void prepareViews() {

	}

	@Override
	public void setActionListeners() {
		txtBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getNotifications() {

		if (proSeekBar == null) {
			proSeekBar = IjoomerUtilities
					.getLoadingDialog(getString(R.string.dialog_loading_getting_notifications));
		}

		notificationDataProvider
				.getNotificationsList(new WebCallListener() {

					@Override
					public void onProgressUpdate(int percentage) {
						proSeekBar.setProgress(percentage);
					}

					@Override
					public void onCallComplete(int code, String errorMessage,
							ArrayList<HashMap<String, String>> data,
							Object response) {
						if (code == 200) {
							updateHeader(notificationDataProvider
									.getNotificationData());

							try {
								// globalNotification arrives as a string. For "3", the value 3 is
								// saved under MessagesCount and sent as the badge count.
								int count = Integer
										.parseInt((notificationDataProvider
												.getNotificationData())
												.getString("globalNotification"));
								preferences = getSharedPreferences(MyPREFERENCES,
								        Context.MODE_PRIVATE);
								Editor editor = preferences.edit();
								editor.putInt("MessagesCount", count);
								editor.commit();
								setBadge(getApplicationContext(), count);
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// A new list is needed because prepareList only appends. Without this,
							// reloading would duplicate every row from the previous load.
							listData = new ArrayList<SmartListItem>();
							prepareList(data, false);
							listAdapter = getUserListAdapter();
							listNotifications.setAdapter(listAdapter);

						} else {
							// The message comes from a resource name: code 401, for example, looks
							// up the string resource "code401" in this package.
							IjoomerUtilities
									.getCustomOkDialog(
											getString(R.string.advertisements),
											getString(getResources()
													.getIdentifier(
															"code" + code,
															"string",
															getPackageName())),
											getString(R.string.ok),
											R.layout.ijoomer_ok_dialog,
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
	 * Null or empty data leaves listData unchanged. Each map becomes the only value of its
	 * own row.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> data,
			boolean isAddMore) {
		if (!(data != null && data.size() > 0)) {
			return;
		}
		for (HashMap<String, String> map : data) {
			SmartListItem item = new SmartListItem();
			item.setItemLayout(R.layout.student_connect_notification_listitem);
			ArrayList<Object> value = new ArrayList<Object>();
			value.add(map);
			item.setValues(value);
			listData.add(item);

		}
	}

	/**
	 * Binds each row by reading its single stored map and choosing between the read layout
	 * (message plus delete icon) and the unread layout (name or fallback title).
	 */
	private SmartListAdapterWithHolder getUserListAdapter() {
		return new SmartListAdapterWithHolder(this,
				R.layout.student_connect_notification_listitem, listData,
				new ItemView() {

					@Override
					public View setItemView(final int position, View v,
							final SmartListItem row, ViewHolder viewHolder) {
						
						viewHolder.txtnotificationTitle = (IjoomerTextView) v
								.findViewById(R.id.txtnotificationTitle);
						
						viewHolder.imgnotificationdelete = (ImageView) v
								.findViewById(R.id.imgnotificationdelete);
						
						// Hidden before the branch because the view may have shown a read row
						// before. The read branch turns it back on.
						viewHolder.imgnotificationdelete.setVisibility(View.GONE);

						@SuppressWarnings("unchecked")
						final HashMap<String, String> value = (HashMap<String, String>) row
								.getValues().get(0);

						// "1" selects the read-row layout. Any other value takes the unread path
						// below.
						if (value.get("isRead").equalsIgnoreCase("1")) {
							
							viewHolder.imgnotificationdelete
									.setVisibility(View.VISIBLE);
							viewHolder.txtnotificationTitle
									.setText(Html.fromHtml((value
											.get("message"))));
							
							viewHolder.imgnotificationdelete
									.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Deletion is keyed by the row's id. The row stays in the list
									// until the call returns 200.
									notificationDataProvider
											.deleteNotification(
													value.get("id"),
													new WebCallListener() {

														@Override
														public void onProgressUpdate(
																int percentage) {

														}

														@Override
														public void onCallComplete(
																int code,
																String errorMessage,
																ArrayList<HashMap<String, String>> data,
																Object response) {
															if (code == 200) {

																// Removes the row this view was bound to, wherever
																// it is now.
																listAdapter
																		.remove(row);
															} else {
																// Same code-to-resource lookup as the list fetch,
																// for example code 500 shows the string "code500".
																IjoomerUtilities
																		.getCustomOkDialog(
																				getString(R.string.advertisements),
																				getString(getResources()
																						.getIdentifier(
																								"code"
																										+ code,
																								"string",
																								getPackageName())),
																				getString(R.string.ok),
																				R.layout.ijoomer_ok_dialog,
																				new CustomAlertNeutral() {

																					@Override
																					public void NeutralMethod() {

																					}
																				});
															}

														}
													});

								}
							});
						} else {
							
							
							viewHolder.imgnotificationdelete
							.setVisibility(View.GONE);	
								
							// Falls back to the view_student_status text when the key is missing,
							// null or empty, so an unread row never keeps an earlier row's title.
							if(value.containsKey("Notification_Name")){
								if(value.get("Notification_Name") != null && value.get("Notification_Name").length() > 0){
									viewHolder.txtnotificationTitle.setText(value.get("Notification_Name"));
								}else{
									viewHolder.txtnotificationTitle.setText(getString(R.string.view_student_status));
								}
							}else{
								viewHolder.txtnotificationTitle.setText(getString(R.string.view_student_status));
							}
							
							
							
						}

						// Read and unread rows both open the launcher activity. IN_FROM_PUSH is
						// fixed to "0" here, and IN_ISREAD passes the row's read flag through.
						v.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									loadNew(
											StudentsConnectPushNotificationLuncherActivity.class,
											StudentsConnectNotificationsHistoryActivity.this,
											false,
											"IN_PUSH_ID", value.get("id"),
											"IN_USERID", value.get("userID"),
											"IN_CAMPAIGNID",
											value.get("campaignID"),
											"IN_FROM_PUSH", "0",
											"IN_ISREAD", value.get("isRead"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						return v;
					}

					@Override
					public View setItemView(int position, View v,
							SmartListItem row) {
						return null;
					}

				});
	}
	
	 /**
	  * Sends the BADGE_COUNT_UPDATE broadcast carrying the count, this app's package and its
	  * launcher activity class. Nothing is sent when no launcher activity is found for this
	  * package.
	  */
	 public static void setBadge(Context context, int count) {
	        String launcherClassName = getLauncherClassName(context);
	        if (launcherClassName == null) {
	            return;
	        }
	        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
	        intent.putExtra("badge_count", count);
	        intent.putExtra("badge_count_package_name", context.getPackageName());
	        intent.putExtra("badge_count_class_name", launcherClassName);
	        context.sendBroadcast(intent);
	    }

	    /**
	     * Asks the package manager for every activity that handles MAIN with the LAUNCHER
	     * category. It returns the class name of the first one whose package equals this app's
	     * package, ignoring case, or null if none matches.
	     */
	    public static String getLauncherClassName(Context context) {

	        PackageManager pm = context.getPackageManager();

	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);

	        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
	        for (ResolveInfo resolveInfo : resolveInfos) {
	            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
	            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
	                return resolveInfo.activityInfo.name;
	            }
	        }
	        return null;
	    }

}
