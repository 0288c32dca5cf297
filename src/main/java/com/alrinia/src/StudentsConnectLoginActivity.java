/*
 * Signs a user in against the remote authentication service and sends them on to a screen chosen
 * by their role. initComponents binds the views, prepareViews fills the link labels and pre-fills
 * the last user name, and setActionListeners wires the buttons. A login click saves and validates
 * the fields, then calls authenticateUser. Its completion callback reads the returned role, stores
 * the user id and role in shared preferences, and opens a dashboard. Beside that, getUserList and
 * then getProfile run a separate chain of requests that only stores the profile's language in
 * MyPREFERENCES.
 */
package com.alrinia.src;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerLoginMaster;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.Utility;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ProfileDataProvider;
import com.alrinia.oauth.IjoomerOauth;
import com.alrinia.transportationdriver.AdminDashboard;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectLoginActivity extends IjoomerLoginMaster {
    /**
     * Shared Preferences.
     */
    private SharedPreferences preferences;

    /**
     * Profile data provider.
     */
    private ProfileDataProvider profileDataProvider;

    /**
     * Profile data provider.
     */
    private ProfileDataProvider provider;

    /**
     * Name of the preferences file that holds the selected language.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Edit text used to take user name.
     */
    private IjoomerEditText edtUserName;

    /**
     * Edit text used to take password.
     */
    private IjoomerEditText edtPassword;

    /**
     * Button used to perform login operation.
     */
    private IjoomerButton btnLogin;

    /**
     * Button used to perform other login operation.
     */
    private IjoomerButton btnOtherLogin;

    /**
     * Button used to perform forget password operation.
     */
    private IjoomerTextView btnForgetPassword;

    /**
     * Button used to perform forget username operation.
     */
    private IjoomerTextView btnForgetUserName;

    /**
     * Enable Driver And Taxi functionality.
     */
    public static boolean isEnableTAndDriver = true;

    /**
     * Role of the logged-in user (30, 40 or 50).
     */
    public static int USER_ROLE = ConstantCodes.USER_ROLE_PARENT;

    @Override
    public int setLayoutId()
    {
        return R.layout.students_connect_login;
    }

    /**
     * Binds the fields that prepareViews and setActionListeners dereference, so it has to run
     * before either of them.
     */
    @Override
    public void initComponents()
    {
        edtUserName = (IjoomerEditText) findViewById(R.id.edtUserName);
        edtPassword = (IjoomerEditText) findViewById(R.id.edtPassword);

        btnLogin = (IjoomerButton) findViewById(R.id.btnLogin);
        btnOtherLogin = (IjoomerButton) findViewById(R.id.btnOtherContact);


        btnForgetPassword = (IjoomerTextView) findViewById(R.id.btnForgetPassword);
        btnForgetUserName = (IjoomerTextView) findViewById(R.id.btnForgetUserName);
    }

    @Override
    public void prepareViews()
    {
        // The strings go through Html.fromHtml so any markup in the resources shows as styled
        // text.
        btnForgetPassword.setText(Html.fromHtml(getString(R.string.forget_password)));
        btnForgetUserName.setText(Html.fromHtml(getString(R.string.forget_username)));

        // Pre-fills the user name that the last login click saved, or an empty string if none was
        // saved.
        edtUserName.setText(getSmartApplication().readSharedPreferences().getString("userName", ""));
    }

    @Override
    public void setActionListeners()
    {
        btnForgetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showForgetUserNameDialog();
            }
        });

        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showForgetPasswordDialog();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                hideSoftKeyboard();

                // Both values are stored before validation runs, so an empty or rejected entry
                // still replaces the stored one.
                getSmartApplication().writeSharedPreferences("userName", edtUserName.getText().toString().trim());
                getSmartApplication().writeSharedPreferences("password", edtPassword.getText().toString().trim());

                // Both checks run instead of stopping at the first failure, so both fields can
                // show an error at once.
                boolean validationFlag = true;

                if (edtPassword.getText().toString().trim().length() <= 0) {
                    edtPassword.setError(getString(R.string.validation_value_required));
                    validationFlag = false;
                }

                if (edtUserName.getText().toString().trim().length() <= 0) {
                    edtUserName.setError(getString(R.string.validation_value_required));
                    validationFlag = false;
                }

                if (validationFlag) {
                    // The trimmed values are sent, the same ones that were validated and saved
                    // above.
                    IjoomerOauth.getInstance(StudentsConnectLoginActivity.this).authenticateUser(edtUserName.getText().toString().trim(),
                            edtPassword.getText().toString().trim(),
                            new WebCallListener() {
                                // Created when the listener object is built, so each login attempt
                                // gets its own loading dialog before the request starts.
                                final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.authenticating_user));

                                @Override
                                public void onProgressUpdate(int progressCount)
                                {
                                    // Progress stops at 90, so the bar only reaches 100 once
                                    // onCallComplete runs.
                                    if (progressCount < 91) {
                                        proSeekBar.setProgress(progressCount);
                                    }
                                }

                                @Override
                                public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response)
                                {
                                    proSeekBar.setProgress(100);

                                    if (responseCode == 200) {
                                        try {
                                            profileDataProvider = new ProfileDataProvider(StudentsConnectLoginActivity.this);

                                            // Starts its own asynchronous request chain; its
                                            // outcome has no effect on the routing below.
                                            getUserList();

                                            // A null response skips the role check, and routing
                                            // then uses whatever USER_ROLE already holds, which
                                            // starts as the parent role.
                                            if (response != null) {
                                                JSONObject jsonLoginData = new JSONObject(response.toString());
                                                String roleID = jsonLoginData.optString("roleID");
                                                // optString returns an empty string for a missing
                                                // key, so a missing or non-numeric roleID makes
                                                // parseInt throw. The outer catch then shows the
                                                // invalid-credentials toast. For example, "40"
                                                // parses to 40.
                                                int role = Integer.parseInt(roleID);
                                                if (role == ConstantCodes.USER_ROLE_PARENT || role == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN || role == ConstantCodes.USER_ROLE_DRIVER) {
                                                    SharedPreferences sPref = Utility.getSharedPref(StudentsConnectLoginActivity.this);

                                                    // The server's userID is stored under pref_id in the
                                                    // shared preference file from Utility.
                                                    sPref.edit().putString("pref_id", jsonLoginData.optString("userID")).commit();

                                                    jsonLoginData.optString("userRole");

                                                    try {
                                                        // When isEnableTAndDriver is false, USER_ROLE keeps
                                                        // its previous value and the routing below ignores
                                                        // the returned role.
                                                        if (isEnableTAndDriver) {
                                                            // USER_ROLE is static, so
                                                            // StudentsConnectMasterActivity reads this value
                                                            // when it builds and updates its header.
                                                            USER_ROLE = Integer.parseInt(roleID);
                                                            sPref.edit().putInt("pref_user_role", (USER_ROLE)).commit();
                                                        }
                                                    } catch (Exception ex) {

                                                    }
                                                } else {
                                                    Toast.makeText(StudentsConnectLoginActivity.this, getString(R.string.message_invalid_username_and_password),
                                                            Toast.LENGTH_SHORT).show();
                                                    // Returning here skips navigation and also the final
                                                    // isLoggedOut write.
                                                    return;
                                                }
                                            }

                                            // Tab drawables and a caption, passed to the next
                                            // screen as a JSON string under the "IN_OBJ" extra.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("tab", R.drawable.admin_tab);


                                            jsonObject.put("tab_active", R.drawable.admin_tab_active);

                                            jsonObject.put("itemcaption", "Admin");
                                            // The transport admin and driver roles both open
                                            // AdminDashboard, and the parent role opens the menu
                                            // activity. Any other value shows the
                                            // invalid-credentials toast.
                                            if (USER_ROLE == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN) {
                                                loadNew(AdminDashboard.class, StudentsConnectLoginActivity.this, true, "IN_OBJ", jsonObject.toString());
                                            } else if (USER_ROLE == ConstantCodes.USER_ROLE_DRIVER) {
                                                loadNew(AdminDashboard.class, StudentsConnectLoginActivity.this, true, "IN_OBJ", jsonObject.toString());
                                            } else if (USER_ROLE == ConstantCodes.USER_ROLE_PARENT) {
                                                loadNew(StudentsConnectAdminMenuActivity.class, StudentsConnectLoginActivity.this, true, "IN_OBJ", jsonObject.toString());
                                            } else {
                                                Toast.makeText(StudentsConnectLoginActivity.this, getString(R.string.message_invalid_username_and_password),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            Toast.makeText(StudentsConnectLoginActivity.this, getString(R.string.message_invalid_username_and_password),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        proSeekBar.setProgress(100);
                                        responseMessageHandler(responseCode, true);
                                        getSmartApplication().writeSharedPreferences("isLoggedOut", false);
                                    }

                                    // Runs after both the success and failure branches; only the
                                    // early return above skips it.
                                    getSmartApplication().writeSharedPreferences("isLoggedOut", false);
                                }
                            });
                }
            }
        });

        btnOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the alternative login screen, passing false where the role routes above
                // pass true.
                loadNew(StudentsConnectOtherLoginActivity.class, StudentsConnectLoginActivity.this, false);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Sends a clearStackActivity broadcast for any registered receivers, then moves the task
        // to the background instead of finishing this activity.
        Intent intent = new Intent("clearStackActivity");
        intent.setType("text/plain");
        sendBroadcast(intent);

        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Shows an OK dialog whose message is the string resource named "code" plus the response code.
     * For example, 401 looks up "code401". getIdentifier returns 0 when no such resource exists,
     * and getString then throws Resources.NotFoundException.
     */
    private void responseMessageHandler(int responseCode, final boolean finishActivityOnConnectionProblem)
    {
        // The neutral action does nothing beyond what the dialog itself does.
        final CustomAlertNeutral customOkAlert = new CustomAlertNeutral() {
            @Override
            public void NeutralMethod()
            {

            }
        };
        IjoomerUtilities.getCustomOkDialog(getString(R.string.login),
                getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                getString(R.string.ok),
                R.layout.ijoomer_ok_dialog,
                customOkAlert);
    }


    /**
     * Asks for the user list and passes the first row's wkuid and role on to getProfile. Nothing
     * happens unless the response code is 200.
     */
    private void getUserList()
    {
        profileDataProvider.getUserList(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount)
            {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response)
            {
                if (responseCode == 200) {
                    HashMap<String, String> value = data.get(0);
                    String user_id = value.get("wkuid");
                    String user_role = value.get("role");

                    // A second provider instance is created for the profile request and kept in
                    // the provider field that getProfile uses.
                    provider = new ProfileDataProvider(StudentsConnectLoginActivity.this);

                    getProfile(user_id, user_role);
                }
            }
        });

    }

    /**
     * Reads the profile's "fields" JSON array and stores the entry named "language" in
     * MyPREFERENCES under LanguageSelected.
     */
    private void getProfile(String user_id,String user_role)
    {
        provider.getUserProfile(user_id, user_role,new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount)
            {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response)
            {
                try {
                    if (responseCode == 200) {
                        String language = null;
                        boolean languageContained = false;
                        // Each element is expected to be an object with "name" and
                        // "selectedValue"; getString throws if either is missing.
                        String fieldsJson = data.get(0).get("fields");
                        JSONArray array = new JSONArray(fieldsJson);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // No break, so if "language" appears more than once the last match
                            // wins.
                            if (jsonObject.getString("name").equals("language")) {
                                language = jsonObject.getString("selectedValue");
                                languageContained = true;
                            }
                        }
                        preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // With no language entry the stored value falls back to "English"; for
                        // example, an empty fields array stores "English".
                        if (languageContained) {
                            editor.putString("LanguageSelected", language);
                        } else {
                            editor.putString("LanguageSelected", "English");
                        }
                        editor.commit();
                    }
                } catch (Exception e) {
                    // Any parsing failure is only logged, and the previously stored language stays
                    // as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
