package com.alrinia.src;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alrinia.common.configuration.IjoomerGlobalConfiguration;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This activity will display the media advertisement: the notification message and one
 * clickable media image. Clicking the image posts the click when a campaign id is set and
 * then opens the second step of the advertisement.
 */
public class StudentsConnectAdmediaStep1Activity extends StudentsConnectMasterActivity {

	private AQuery aQuery;

	private IjoomerTextView btnback;
	private IjoomerTextView admessage;

	private ImageView imgadImage;

	private String IN_PUSH_ID, IN_USERID, IN_CAMPAIGNID, IN_FROM_PUSH, IN_ISREAD;

	private IjoomerGlobalConfiguration globalConfiguration;

	private JSONObject IN_NOTIFICATIONS;

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_admedia_step1;
	}

	@Override
	public void initComponents() {
		// This runs first so the intent fields are set before prepareViews and the listeners read
		// them.
		getIntentdata();
		aQuery = new AQuery(this);
		globalConfiguration = new IjoomerGlobalConfiguration(this);
		admessage = (IjoomerTextView) findViewById(R.id.txtadimagemessage);
		btnback = (IjoomerTextView) findViewById(R.id.txtBack);
		imgadImage = (ImageView) findViewById(R.id.imgadImage);
	}

	@Override
	public void prepareViews() {
		try {
			// Both keys are read in one try block, so a missing message key also stops the image
			// from loading.
			admessage.setText(Html.fromHtml(IN_NOTIFICATIONS.getString("messageForNotification")));
			// The two flags turn on AQuery's memory cache and file cache.
			aQuery.id(imgadImage).image(IN_NOTIFICATIONS.getString("firstScreenImageUrl"), true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setActionListeners() {
		imgadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// As in the graphics ad, a campaign id other than empty or "0" is posted first.
				if (IN_CAMPAIGNID.length() > 0 && !IN_CAMPAIGNID.equalsIgnoreCase("0")) {
					postadClick();
				} else {
					gotoStep2();
				}
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * getIntentdata to get raw data from push notification in jsonobject format
	 * and id of the notification,campaign group id(advertisement),mark as read flag
	 */
	public void getIntentdata() {
		try {
			// If the extra is missing or is not JSON, IN_NOTIFICATIONS stays null.
			IN_NOTIFICATIONS = new JSONObject(getIntent().getStringExtra("IN_NOTIFICATIONS"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Missing ids become "" so the campaign check and the click post never get null.
		// IN_FROM_PUSH and IN_ISREAD are passed on as they come and may be null.
		IN_PUSH_ID = getIntent().getStringExtra("IN_PUSH_ID") != null ? getIntent().getStringExtra("IN_PUSH_ID") : "";
		IN_USERID = getIntent().getStringExtra("IN_USERID") != null ? getIntent().getStringExtra("IN_USERID") : "";
		IN_CAMPAIGNID = getIntent().getStringExtra("IN_CAMPAIGNID") != null ? getIntent().getStringExtra("IN_CAMPAIGNID") : "";
		IN_FROM_PUSH = getIntent().getStringExtra("IN_FROM_PUSH");
		IN_ISREAD = getIntent().getStringExtra("IN_ISREAD");
	}

	/*
	 * post the click on the server, then open the second step whatever the answer.
	 */
	private void postadClick() {
		globalConfiguration.postadclicks(IN_PUSH_ID, IN_USERID, IN_CAMPAIGNID, new WebCallListener() {
			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extraData) {
				// Step 2 opens whatever the response code.
				gotoStep2();
			}

			@Override
			public void onProgressUpdate(int progress) {

			}
		});
	}

	private void gotoStep2() {
		// Step 2 gets the notification, the push flag and the read flag, but not the push, user or
		// campaign ids.
		Intent gotoIntent = new Intent(this, StudentsConnectGraphicsAdStep2Activity.class);
		gotoIntent.putExtra("IN_NOTIFICATIONS", IN_NOTIFICATIONS.toString());
		gotoIntent.putExtra("IN_FROM_PUSH", IN_FROM_PUSH);
		gotoIntent.putExtra("IN_ISREAD", IN_ISREAD);
		startActivity(gotoIntent);
		// This screen is finished so that back from step 2 does not return here.
		finish();
	}
}
