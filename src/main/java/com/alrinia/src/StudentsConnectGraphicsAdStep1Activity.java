package com.alrinia.src;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alrinia.common.configuration.IjoomerGlobalConfiguration;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.WebCallListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity will display advertisement with only one clickable image.
 * Whenever pushnotification comes having some type of advertisement having only one image
 * this activity is invoked. Clicking the image redirects you to the next activity;
 * if it contains a campaign id the click is posted to the server first.
 * <p>Attribute.</p>
 *
 * @param aQuery            to perform asynchronous downloading of image.
 *@param IN_PUSH_ID         pushid of notification.
 *@param IN_USERID          userid who clicks.
 *@param IN_CAMPAIGNID       campaign group id.
 *@param IN_NOTIFICATIONS    detail json about advertisement get as raw data
 *@param IN_ISREAD           string flag to check for marking notification as read.
 *@param IN_FROM_PUSH        string flag to check whether from pushnotification or not
 */
@SuppressLint("SetJavaScriptEnabled")
public class StudentsConnectGraphicsAdStep1Activity extends StudentsConnectMasterActivity {


    private AQuery aQuery;

    /*
     * Shared preference for language.
     */
    private SharedPreferences preferences;

    /*
     * shared preference for language file.
     */
    private static final String MyPREFERENCES = "MyPrefs";

    private String language;

    /*
     * text view declaration
     */
    private IjoomerTextView btnback;
    private IjoomerTextView admessage;

    /*
     * image view declaration
     */
    private ImageView imgadImage;


    private String IN_PUSH_ID;
    private String IN_USERID;
    private String IN_CAMPAIGNID;

    private IjoomerGlobalConfiguration globalConfiguration;

    /*
     * This string is used to call the same activity from push and if it is from read.
     */
    private String IN_FROM_PUSH,IN_ISREAD;

    private JSONObject IN_NOTIFICATIONS;


    @Override
    public int setLayoutId() {
        return R.layout.students_connect_graphic_ad_step1;
    }

    @Override
    public void initComponents() {
        getIntentdata();
        aQuery = new AQuery(this);
        globalConfiguration = new IjoomerGlobalConfiguration(this);
        admessage =(IjoomerTextView) findViewById(R.id.txtadimagemessage);
        btnback = (IjoomerTextView) findViewById(R.id.txtBack);
        imgadImage = (ImageView) findViewById(R.id.imgadImage);
    }

    @Override
    public void prepareViews() {
        try {
            preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            language = preferences.getString("LanguageSelected", "English");
            prepareListData();
            // The image URL must be present in the push JSON. If it is missing, getString throws
            // and the image stays empty.
            aQuery.id(imgadImage).image(IN_NOTIFICATIONS.getString("firstScreenImageUrl"), true, true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setActionListeners() {
        imgadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty campaign id other than "0" means the click must be reported first.
                // Empty comes from a missing extra in getIntentdata, and a null id only if
                // getIntentdata failed partway.
                if(IN_CAMPAIGNID != null && IN_CAMPAIGNID.length()>0 && !IN_CAMPAIGNID.equalsIgnoreCase("0")){
                    // One report per screen: the post's answer always opens step 2 and finishes.
                    view.setEnabled(false);
                    postadClick();

                }
                else {
                    // With no campaign, IN_FROM_PUSH and IN_ISREAD are not forwarded. Step 2 reads
                    // only IN_NOTIFICATIONS, so nothing is lost there.
                    Intent gotoIntent = new Intent();
                    gotoIntent.setClassName(StudentsConnectGraphicsAdStep1Activity.this,
                            "com.alrinia.src.StudentsConnectGraphicsAdStep2Activity");
                    gotoIntent.putExtra("IN_NOTIFICATIONS", IN_NOTIFICATIONS.toString());
                    startActivity(gotoIntent);
                    finish();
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
    public void getIntentdata(){
        try {
            // This parses first. If the extra is missing or not valid JSON, the catch swallows the
            // error and the ids stay null. IN_NOTIFICATIONS then stays null and later toString
            // calls throw.
            IN_NOTIFICATIONS = new JSONObject(getIntent().getStringExtra("IN_NOTIFICATIONS"));
            // Missing ids become empty strings rather than null, so the campaign check in the
            // click handler treats them as "no campaign".
            IN_PUSH_ID = getIntent().getStringExtra("IN_PUSH_ID") != null ? getIntent().getStringExtra("IN_PUSH_ID") : "";
            IN_USERID = getIntent().getStringExtra("IN_USERID") != null ? getIntent().getStringExtra("IN_USERID") : "";
            IN_CAMPAIGNID = getIntent().getStringExtra("IN_CAMPAIGNID") != null ? getIntent().getStringExtra("IN_CAMPAIGNID") : "";
            IN_FROM_PUSH = getIntent().getStringExtra("IN_FROM_PUSH");
            IN_ISREAD =  getIntent().getStringExtra("IN_ISREAD");
        }
        catch (Exception e){

        }
    }

    /*
     * if any click is done on the first screen it will post on the server.
     */
    private void postadClick(){
        // Step 2 opens only from onCallComplete, whatever the response code. If the call never
        // completes, the user stays on this screen.
        globalConfiguration.postadclicks(IN_PUSH_ID, IN_USERID, IN_CAMPAIGNID, new WebCallListener() {
            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extraData) {
                // This listener runs after the activity may have finished or been destroyed,
                // because finish is not called until the post returns.
                Intent gotoIntent = new Intent();
                gotoIntent.setClassName(StudentsConnectGraphicsAdStep1Activity.this,
                        "com.alrinia.src.StudentsConnectGraphicsAdStep2Activity");
                gotoIntent.putExtra("IN_NOTIFICATIONS", IN_NOTIFICATIONS.toString());
                gotoIntent.putExtra("IN_FROM_PUSH",IN_FROM_PUSH);
                gotoIntent.putExtra("IN_ISREAD",IN_ISREAD);
                startActivity(gotoIntent);
                finish();
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });

    }

    private void prepareListData() {

        try{
            String str = loadJSONFromAsset();
            // If the asset fails to load, str is null. Parsing null is not a JSONException, so it
            // escapes this catch and is caught in prepareViews, which then skips the image load.
            JSONObject json_data = new JSONObject(str);
            // The asset is a JSON object keyed by language name, so the saved "LanguageSelected"
            // value must match a key exactly. The default is "English".
            admessage.setText(json_data.getString(language));
        }catch (JSONException e ) {
            e.printStackTrace();
        }
    }


    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("text1.txt");

            // available() is taken as the whole asset length, and a single read() fills the
            // buffer. Both depend on the asset stream returning everything at once.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Null signals a failed read to prepareListData.
            return null;
        }
        return json;
    }
}
