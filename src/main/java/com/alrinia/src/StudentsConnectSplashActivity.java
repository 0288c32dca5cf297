/*
 * Shows the splash screen while making sure country, state and city lists are stored, then sends
 * the user either to login or, through auto-login, to a screen chosen by role. If all three lists
 * are already present, a timer waits five seconds and then runs authentication once on the UI
 * thread. Otherwise the lists download in a fixed chain, countries then states then city pages one
 * by one, with a progress bar and percentage, and the chain ends at the login screen. Auto-login
 * reads the stored logout flag, and the user role can come from the login reply.
 */
package com.alrinia.src;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.common.classes.IjoomerSplashMaster;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ApplicationDataProvider;
import com.alrinia.oauth.IjoomerOauth;
import com.alrinia.transportationdriver.AdminDashboard;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Splash Activity for App
 *
 */
public class StudentsConnectSplashActivity extends IjoomerSplashMaster {

    private IjoomerTextView txtPercent;
    private SeekBar skProgress;
    private LinearLayout lnrProgress;
    private ApplicationDataProvider applicationDataProvider;
    /**
     * Only set on the cached-data path. onDestroy checks it for null because the download path
     * never creates it.
     */
    private Timer timer;

    @Override
    public int setLayoutId() {
        return R.layout.students_connect_splash;
    }

    /**
     * Initialize component.
     */
    @Override
    public void initComponents() {

        txtPercent = (IjoomerTextView) findViewById(R.id.txtPercent);
        skProgress = (SeekBar) findViewById(R.id.skProgress);
        lnrProgress = (LinearLayout) findViewById(R.id.lnrProgress);
        applicationDataProvider = new ApplicationDataProvider(this);
        applicationDataProvider.setPageLimit(5000);

        // All three lists must be present. If any one is missing, the whole chain restarts from
        // countries.
        if (applicationDataProvider.isCountryDataExists() && applicationDataProvider.isStateDataExists() && applicationDataProvider.isCityDataExists()) {

            timer = new Timer();

            // Both the first delay and the period are 5000 ms. The task cancels the timer after
            // its first run, so it acts once, unless authentication throws before the cancel, in
            // which case it runs again every five seconds.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Authentication shows toasts and dialogs and starts activities, so it is
                    // moved off the timer thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                authentication();// service call login
                                timer.cancel();
                            } catch (Throwable e) {

                                e.printStackTrace();
                            }
                        }
                    });

                }
            }, 5000, 5000);
        } else {

            lnrProgress.setVisibility(View.VISIBLE);
            // Placeholder scale until the city page count is known. The city callback replaces the max.
            skProgress.setMax(100);
            skProgress.setProgress(0);
            getCountrydata();
        }
    }

    @Override
    protected void onDestroy() {
        // A user who leaves before the first run is not sent on to another screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Prepare view.
     */
    @Override
    public void prepareViews() {

    }

    /**
     * Set Listeners.
     */
    @Override
    public void setActionListeners() {

    }

    /**
     * Load country data webservice call.
     */
    private void getCountrydata() {
        // Each step starts the next whatever the response code, so a failed country or state
        // download does not stop the chain.
        applicationDataProvider.getCountryList(new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {

                getStatedata();
            }
        });
    }

    /**
     * Load State data webservice call.
     */
    private void getStatedata() {
        applicationDataProvider.getStateList(new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {
                getcitydata();

            }
        });
    }

    /**
     * Load City data webservice call, page by page.
     */
    private void getcitydata() {

        applicationDataProvider.getCityList(new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {

                // Another page is requested only when no call is in flight and the provider
                // reports a next page. Each finished page adds 1 to the progress. For example,
                // with 4 pages in total, the first page gives 1 * 100 / 4 = 25 % and the third
                // gives 75 %.
                if (!applicationDataProvider.isCalling() && applicationDataProvider.hasNextPage() == true) {
                    skProgress.setMax(applicationDataProvider.getTotalPageCount());
                    skProgress.setProgress(skProgress.getProgress() + 1);
                    // Guards the percentage division against a page count of zero.
                    if (applicationDataProvider.getTotalPageCount() > 0) {
                        txtPercent.setText(new StringBuilder().append(skProgress.getProgress() * 100 / applicationDataProvider.getTotalPageCount()).append(" %")
                                .toString());
                    }
                    getcitydata();

                } else {
                    // After a fresh download the user goes to the login screen without auto-login
                    // being tried.
                    loadNew(StudentsConnectLoginActivity.class, StudentsConnectSplashActivity.this, true);
                }
            }
        });
    }

    /**
     * Auto call login method.
     * login webservice call.
     */
    private void authentication() {
        // The flag defaults to true, so a missing preference, as on first launch, counts as logged
        // out and leads to the login screen.
        if (!getSmartApplication().readSharedPreferences().getBoolean("isLoggedOut", true)) {
            IjoomerOauth.getInstance(StudentsConnectSplashActivity.this).autoLogin(IjoomerUtilities.getLoginParams().toString(), new WebCallListener() {

                @Override
                public void onProgressUpdate(int progressCount) {

                }

                @Override
                public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {
                    if (responseCode == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("tab", R.drawable.admin_tab);
                            jsonObject.put("tab_active", R.drawable.admin_tab_active);
                            jsonObject.put("itemcaption", "Admin");
                            if (extraData != null) {
                                JSONObject jsonLoginData = new JSONObject(extraData.toString());
                                String roleID = jsonLoginData.optString("roleID");
                                jsonLoginData.optString("userRole");
                                try {
                                    // The server's roleID replaces the shared USER_ROLE only when
                                    // isEnableTAndDriver is set. A roleID that is not numeric is
                                    // ignored, and the previous role stays.
                                    if (StudentsConnectLoginActivity.isEnableTAndDriver) {
                                        StudentsConnectLoginActivity.USER_ROLE = Integer.parseInt(roleID);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Transport admins and drivers go to AdminDashboard and parents go to
                            // the admin menu, both with the same tab JSON. Any other role only
                            // shows a toast and stays on the splash screen.
                            if (StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN || StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER) {
                                loadNew(AdminDashboard.class,
                                        StudentsConnectSplashActivity.this, true, "IN_OBJ",
                                        jsonObject.toString());
                            } else if (StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_PARENT) {
                                loadNew(StudentsConnectAdminMenuActivity.class,
                                        StudentsConnectSplashActivity.this, true, "IN_OBJ",
                                        jsonObject.toString());
                            } else {
                                Toast.makeText(StudentsConnectSplashActivity.this, getString(R.string.message_invalid_username_and_password), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Passing true lets a 599 reply close the splash screen.
                        responseMessageHandler(responseCode, true);
                    }

                }
            });
        } else {
            loadNew(StudentsConnectLoginActivity.class, StudentsConnectSplashActivity.this, true);

        }
    }

    /**
     * Show error dialog for the response code; on close finish the activity or go to login screen.
     *
     * @param responseCode
     * @param finishActivityOnConnectionProblem
     */
    private void responseMessageHandler(final int responseCode, final boolean finishActivityOnConnectionProblem) {
        // The message is looked up by resource name built from the code. For example, 401 reads
        // the string resource named "code401".
        IjoomerUtilities.getCustomOkDialog(getString(R.string.splash), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
                    @Override
                    public void NeutralMethod() {
                        // After the dialog closes, 599 closes the activity only when the caller
                        // asked for that, 401 goes to login, and any other code leaves the user on
                        // the splash screen.
                        if (responseCode == 599 && finishActivityOnConnectionProblem) {
                            finish();
                        } else if (responseCode == 401) {
                            loadNew(StudentsConnectLoginActivity.class, StudentsConnectSplashActivity.this, true);
                        }
                    }
                });

    }

}
