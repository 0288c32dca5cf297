/*
 * Shows the second screen of a single-image ad from the JSON passed in the "IN_NOTIFICATIONS"
 * extra: an HTML message, an optional image and an optional web page. prepareViews relies on
 * IN_NOTIFICATIONS, which initComponents parses through getIntentdata. The sponsor label comes
 * from the bundled asset text2.txt, a JSON object keyed by language name, picked by the
 * "LanguageSelected" preference, which defaults to "English".
 */
package com.alrinia.src;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity will display the second part of the single image advertisement
 * containing a web url as well as message, sponsor text and image.
 * <p>Attribute.</p>
 *
 * @param aQuery            To perform asynchronous downloading of image.
 * @param IN_NOTIFICATIONS  Detail json about advertisement get as raw data.
 */
@SuppressLint("SetJavaScriptEnabled")
public class StudentsConnectGraphicsAdStep2Activity extends StudentsConnectMasterActivity {
    private AQuery aQuery;

    /*
     * Shared preference for language.
     */
    private SharedPreferences preferences;

    /*
     * shared preference for language file.
     */
    private static final String MyPREFERENCES = "MyPrefs";

    /**
     * Key used to pick the sponsor text out of the asset JSON; set in prepareViews.
     */
    private String language;

    /*
     * text view declaration
     */
    private IjoomerTextView btnback;
    private IjoomerTextView txtmessage;
    private IjoomerTextView txtsponsoredby;

    /*
     * image view declaration
     */
    private ImageView imgAdvertisement;

    /**
     * Stays null if the extra is missing or not valid JSON; prepareViews then fails on first use
     * and its catch leaves the views as laid out.
     */
    private JSONObject IN_NOTIFICATIONS;

    /*
     * web view for showing URL
     */
    private WebView webadvertise;

    @Override
    public int setLayoutId() {
        return R.layout.students_connect_graphic_ad_step2;
    }

    @Override
    public void initComponents() {
        getIntentdata();
        aQuery = new AQuery(this);
        btnback = (IjoomerTextView) findViewById(R.id.txtBack);
        imgAdvertisement = (ImageView) findViewById(R.id.imgadImage);
        txtmessage = (IjoomerTextView) findViewById(R.id.txtadmessage);
        txtsponsoredby = (IjoomerTextView) findViewById(R.id.txtsponsoredby);
        webadvertise = (WebView) findViewById(R.id.webadvertise);
        // JavaScript is on for the ad page, while file access is off, so the web view cannot open
        // local file URLs.
        webadvertise.getSettings().setJavaScriptEnabled(true);
        webadvertise.getSettings().setAllowFileAccess(false);
        webadvertise.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Starts the page at 99 percent zoom.
        webadvertise.setInitialScale(99);
    }

    @Override
    public void prepareViews() {
        try {
            preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            language = preferences.getString("LanguageSelected", "English");
            prepareListData();
            // getString throws if "messageForNotification" is absent, and because everything
            // shares one try block, the image and URL steps are then skipped too.
            txtmessage.setText(Html.fromHtml(IN_NOTIFICATIONS.getString("messageForNotification")));

            /*
             * check for the advertisement url and image.
             */
            if (IN_NOTIFICATIONS.optString("imageUrl").length() > 0) {
                imgAdvertisement.setVisibility(View.VISIBLE);
                aQuery.id(imgAdvertisement).image(IN_NOTIFICATIONS.getString("imageUrl"), true, true);
            }
            if (IN_NOTIFICATIONS.getString("URL") != null && IN_NOTIFICATIONS.getString("URL").length() > 0
                    && URLUtil.isNetworkUrl(IN_NOTIFICATIONS.getString("URL"))) {
                webadvertise.setVisibility(View.VISIBLE);
                webadvertise.loadUrl(IN_NOTIFICATIONS.getString("URL"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActionListeners() {
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * getIntentdata to get raw data from push notification in jsonobject format
     */
    public void getIntentdata() {
        try {
            // getStringExtra gives null when the extra is absent, and the parse then throws into
            // this catch.
            IN_NOTIFICATIONS = new JSONObject(getIntent().getStringExtra("IN_NOTIFICATIONS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void prepareListData() {
        try {
            String str = loadJSONFromAsset();
            JSONObject json_data = new JSONObject(str);
            // With language "English", this shows the asset's "English" value; an unknown key
            // throws JSONException and leaves the label unchanged.
            txtsponsoredby.setText(json_data.getString(language));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("text2.txt");

            // available() is taken as the whole asset size, so a single read fills the buffer.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // The null result makes the parse in prepareListData fail, so the sponsor text is not
            // set.
            return null;
        }
        return json;
    }
}
