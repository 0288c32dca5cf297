/*
 * Runs when a notification is tapped. It reads the push ids from the launching intent. If the
 * message was unread, it lowers the stored unread count and the app-icon badge. It then fetches
 * the push content through getPushData while a progress layout is shown. On a 200 answer it picks
 * the next screen from the detail's advertisementType, passes on the parsed advertisement list and
 * the detail JSON, starts that screen and closes itself; any other answer shows a dialog that
 * closes this screen when dismissed.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerSuperMaster;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.configuration.IjoomerGlobalConfiguration;
import com.alrinia.custom.interfaces.IjoomerKeys;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	A subclass of {@link IjoomerSuperMaster}.
 *
 *	This is an Launcher Activity used for push notification.
 *	
 *	It used when when user click on notification item.
 */

public class StudentsConnectPushNotificationLuncherActivity extends IjoomerSuperMaster implements IjoomerKeys {
	
	/**
	 * Set only by getIntentData. The three ids default to empty strings, and IN_FROM_PUSH and
	 * IN_ISREAD default to "1", so a missing read flag counts as already read and the stored count
	 * is left alone.
	 */
	private String IN_PUSH_ID,IN_USERID,IN_CAMPAIGNID,IN_FROM_PUSH,IN_ISREAD;
	
	private IjoomerGlobalConfiguration globalConfiguration;
	
	private LinearLayout lnrPbr;
	
	private SharedPreferences preferences;
	
	private static final String MyPREFERENCES = "MyPrefs" ;
	
	@Override
	public int setLayoutId() {
		return R.layout.ijoomer_push_luncher;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public int setHeaderLayoutId() {
		return 0;
	}
	
	@Override
	public int setFooterLayoutId() {
		return 0;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	public void initComponents() {
		
		getIntentData();
		
		// Only an explicit "0" lowers the count. For example, a stored count of 3 becomes 2 and
		// the badge shows 2. A stored 0 is left untouched, so the count never goes below zero.
		if (IN_ISREAD.equals("0")) {
			preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            int count = preferences.getInt("MessagesCount" ,0);
            if(count>0){
                setBadge(getApplicationContext(), (count-1));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("MessagesCount",(count-1));
                editor.commit();
            }
        }
		
		// Both lnrPbr and globalConfiguration must be bound before getPushNotifiactionData runs,
		// because it uses them at once.
		lnrPbr = (LinearLayout) findViewById(R.id.lnrPbr);
		
		globalConfiguration = new IjoomerGlobalConfiguration(StudentsConnectPushNotificationLuncherActivity.this);
		
		getPushNotifiactionData();
	}

	@Override
	public void prepareViews() {
		
	}

	@Override
	public void setActionListeners() {
		
	}
	
	/**
	 * This method is used for getting data from last activity.
	 */
	
	private void getIntentData() {
		
		// A null extra falls back to the default; the getter is called a second time to take a
		// non-null value.
		IN_PUSH_ID = getIntent().getStringExtra("IN_PUSH_ID")!=null?getIntent().getStringExtra("IN_PUSH_ID"):"";
		
		IN_USERID = getIntent().getStringExtra("IN_USERID")!=null?getIntent().getStringExtra("IN_USERID"):"";
		
		IN_CAMPAIGNID = getIntent().getStringExtra("IN_CAMPAIGNID")!=null?getIntent().getStringExtra("IN_CAMPAIGNID"):"";
		
		IN_FROM_PUSH = getIntent().getStringExtra("IN_FROM_PUSH")!=null?getIntent().getStringExtra("IN_FROM_PUSH"):"1";
		
		IN_ISREAD = getIntent().getStringExtra("IN_ISREAD")!=null?getIntent().getStringExtra("IN_ISREAD"):"1";
		
	}
	
	/**
	 * This method is used for getting Push notification data from server.
	 */

	private void getPushNotifiactionData() {
		
		lnrPbr.setVisibility(View.VISIBLE);
		
		// The push id, user id and campaign id from the intent identify the content to fetch. The
		// listener runs once the call ends.
		globalConfiguration.getPushData(IN_PUSH_ID, IN_USERID, IN_CAMPAIGNID, new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> parsedList, Object response) {
				
				// The progress layout is hidden before branching, so both the navigation path and
				// the error path clear it.
				lnrPbr.setVisibility(View.GONE);
				
				if (responseCode == 200) {
					
					JSONArray contentData = null;
					// The advertisement list is optional. If the array is missing, the exception
					// is ignored, contentData stays null and an empty list is passed on instead.
					try {
						
						contentData = ((JSONObject)response).getJSONObject("data").getJSONArray("advertisments");
					
					} catch (Exception e) {
						
					}
					try {
						
						// The detail object is required. If it is missing, the error is shown and
						// this screen closes.
						JSONObject notificationdata = ((JSONObject)response).getJSONObject("data").getJSONObject("advertismentsDetail");
							
						Intent gotoIntent = new Intent();
						
						// An empty or unknown type opens the plain advertisements screen.
						if (notificationdata.getString("advertisementType")!=null && notificationdata.getString("advertisementType").length()>0) {
							
							// Matching ignores case. "Text" and "None" share the plain
							// advertisements screen without the id extras. The Graphics and
							// AdMedia screens also receive all five push values.
							if (notificationdata.getString("advertisementType").equalsIgnoreCase("Text") || notificationdata.getString("advertisementType").equalsIgnoreCase("None")) {
								
								gotoIntent.setClassName(StudentsConnectPushNotificationLuncherActivity.this, "com.alrinia.src.StudentsConnectAdvertisementsActivity");
								
							} else if (notificationdata.getString("advertisementType").equalsIgnoreCase("Graphics")) {
								
								gotoIntent.setClassName(StudentsConnectPushNotificationLuncherActivity.this, "com.alrinia.src.StudentsConnectGraphicsAdStep1Activity");
								
								gotoIntent.putExtra("IN_PUSH_ID", IN_PUSH_ID);
								
								gotoIntent.putExtra("IN_USERID", IN_USERID);
								
								gotoIntent.putExtra("IN_CAMPAIGNID", IN_CAMPAIGNID);
								
								gotoIntent.putExtra("IN_FROM_PUSH", IN_FROM_PUSH);
								
								gotoIntent.putExtra("IN_ISREAD", IN_ISREAD);
								
							} else if (notificationdata.getString("advertisementType").equalsIgnoreCase("AdMedia")) {
								
								gotoIntent.setClassName(StudentsConnectPushNotificationLuncherActivity.this, "com.alrinia.src.StudentsConnectAdmediaStep1Activity");
								
								gotoIntent.putExtra("IN_PUSH_ID", IN_PUSH_ID);
								
								gotoIntent.putExtra("IN_USERID", IN_USERID);
								
								gotoIntent.putExtra("IN_CAMPAIGNID", IN_CAMPAIGNID);
								
								gotoIntent.putExtra("IN_FROM_PUSH", IN_FROM_PUSH);
								
								gotoIntent.putExtra("IN_ISREAD", IN_ISREAD);
							} else {
								
								gotoIntent.setClassName(StudentsConnectPushNotificationLuncherActivity.this, "com.alrinia.src.StudentsConnectAdvertisementsActivity");
							}
						} else {
							
							gotoIntent.setClassName(StudentsConnectPushNotificationLuncherActivity.this, "com.alrinia.src.StudentsConnectAdvertisementsActivity");
						}
						
						// parseData turns the JSON array into the list of maps that the target
						// screen reads from IN_ADVERTISEMENTS.
						if (contentData!=null) {
							
							gotoIntent.putExtra("IN_ADVERTISEMENTS",new IjoomerCaching(StudentsConnectPushNotificationLuncherActivity.this).parseData(contentData));
						
						} else {
							
							gotoIntent.putExtra("IN_ADVERTISEMENTS",new ArrayList<HashMap<String,String>>());
						}
						
						// The whole detail object travels as a string, so the target screen must
						// parse it back into JSON.
						gotoIntent.putExtra("IN_NOTIFICATIONS",notificationdata.toString());
						
						startActivity(gotoIntent);
						
						// Finishing right after startActivity keeps this launcher out of the back
						// stack, so Back does not return to a blank loading screen.
						finish();
						
					} catch (Exception e) {
						
						e.printStackTrace();
						// Any failure while reading the detail or building the intent is reported
						// as code 599, which selects the string resource named "code599".
						responseErrorMessageHandler(599,true);
					}
					
				}  else {
					
					responseErrorMessageHandler(responseCode,true);
				}
			}
		});
		
	}
	
	/**
	 * This method is used to show Alert with custom error message for the response code and finish on dismiss
	 * 
	 * @param errorCode
	 */

	private void responseErrorMessageHandler(int errorCode,boolean isFinish) {
		
		// The message text is the string resource named "code" plus the error code. For example, a
		// 404 answer shows the resource code404.
		IjoomerUtilities.getCustomOkDialog(getString(R.string.advertisements), getString(getResources().getIdentifier("code"+errorCode,"string", getPackageName())), getString(R.string.ok),R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
			
			@Override
			public void NeutralMethod() {
				
				// Dismissing the dialog always closes this screen, because there is no content
				// left to show.
				finish();
			}
		});
		
	}
	

	@Override
	public String[] setTabItemNames() {
		return new String[0];
	}

	@Override
	public int setTabBarDividerResId() {
		return 0;
	}

	@Override
	public int setTabItemLayoutId() {
		return 0;
	}

	@Override
	public int[] setTabItemOnDrawables() {
		return new int[0];
	}

	@Override
	public int[] setTabItemOffDrawables() {
		return new int[0];
	}

	@Override
	public int[] setTabItemPressDrawables() {
		return new int[0];
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	
	/**
	 * Sets the badge value on the app icon.
	 *
	 * @param context
	 * @param count
	 */
	
	public static void setBadge(Context context, int count) {
		
		// Without a launcher activity for this package, the broadcast has no target class, so no
		// broadcast is sent.
		String launcherClassName = getLauncherClassName(context);
		
		if (launcherClassName == null) 
		{
			return;
		}
		
		// The count and the launcher's package and class go out as a broadcast; the launcher
		// receiving it decides whether the badge appears.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		
			intent.putExtra("badge_count", count);
		
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClassName);
		context.sendBroadcast(intent);
		
	}

	/**
	 * getting launcher class name
	 *
	 * @param context
	 * @return
	 */
	
	public static String getLauncherClassName(Context context) 
	{
		
		PackageManager pm = context.getPackageManager();
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Every MAIN/LAUNCHER activity on the device is listed. The first one whose package name
		// matches this app, ignoring case, is returned; if none matches, the result is null.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,0);
		for (ResolveInfo resolveInfo : resolveInfos) 
		{
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) 
			{
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}
	
}
