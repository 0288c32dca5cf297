/*
 * Abstract base for the app's screens. It gives the framework base class a shared header and
 * footer, returns empty tab and advertisement settings, and keeps the header's notification badge
 * in step with the logged-in role. The alert and announcement icons are shown or hidden from
 * StudentsConnectLoginActivity.USER_ROLE. The badge count is refreshed from
 * NotificationDataProvider both when the header loads and on every resume.
 */
package com.alrinia.src;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.framework.SmartApplication;
import com.alrinia.common.classes.IjoomerSuperMaster;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.NotificationDataProvider;
import com.alrinia.transportationdriver.ConstantCodes;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public abstract class StudentsConnectMasterActivity extends IjoomerSuperMaster implements StudentsConnectTagHolder {

    private ImageView imgAlerts;

    private ImageView imgAnnouncements;

    private TextView txtAlerts;

    @Override
    public int setHeaderLayoutId()
    {
        return R.layout.students_connect_header;
    }

    @Override
    public int setFooterLayoutId()
    {
        return R.layout.ijoomer_footer;
    }

    /**
     * A null view, null arrays and 0 ids mean no custom layout view, advertisements or tab bar
     * unless a subclass overrides them.
     */
    @Override
    public View setLayoutView()
    {
        return null;
    }

    @Override
    public View setTopAdvertisement()
    {
        return null;
    }

    @Override
    public View setBottomAdvertisement()
    {
        return null;
    }

    @Override
    public int setTabItemLayoutId()
    {
        return 0;
    }

    @Override
    public String[] setTabItemNames()
    {
        return null;
    }

    @Override
    public int[] setTabItemOnDrawables()
    {
        return null;
    }

    @Override
    public int[] setTabItemOffDrawables()
    {
        return null;
    }

    @Override
    public int[] setTabItemPressDrawables()
    {
        return null;
    }

    @Override
    public int setTabBarDividerResId()
    {
        return 0;
    }

    @Override
    public void loadHeaderComponents()
    {
        super.loadHeaderComponents();

        // An exception anywhere in this block is swallowed, so a missing header view leaves the
        // rest of the header setup undone without notice.
        try {
            imgAlerts = ((ImageView) (getHeaderView().findViewById(R.id.imgAlerts)));
            imgAnnouncements = ((ImageView) (getHeaderView().findViewById(R.id.imgAnnouncements)));

            txtAlerts = ((TextView) (getHeaderView().findViewById(R.id.txtAlerts)));

            // Roles 40 and 50 get no alert or announcement icons
            if (StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_DRIVER || StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_TRANSPORT_ADMIN) {
                imgAlerts.setVisibility(View.GONE);
                imgAnnouncements.setVisibility(View.GONE);
                txtAlerts.setVisibility(View.GONE);
            } else {
                imgAlerts.setVisibility(View.VISIBLE);
                imgAnnouncements.setVisibility(View.VISIBLE);
                txtAlerts.setVisibility(View.VISIBLE);
            }

            imgAlerts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    loadNew(StudentsConnectNotificationsHistoryActivity.class, StudentsConnectMasterActivity.this, false);
                }
            });

            // Clicking announcements does nothing yet, even though the icon is visible for the
            // parent role.
            imgAnnouncements.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                }
            });

            // Fills the badge as soon as the header is built.
            NotificationDataProvider dataProvider = new NotificationDataProvider(this);
            updateHeader(dataProvider.getNotificationData());

        } catch (Exception ex) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the count on every resume, so notifications that arrived while another screen
        // was in front show up. If txtAlerts is still null, updateHeader catches the resulting
        // exception.
        NotificationDataProvider dataProvider = new NotificationDataProvider(this);
        updateHeader(dataProvider.getNotificationData());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {

    }

    /**
     * Shows the globalNotification count as text, but only when it is not "0" and the role is
     * neither transport admin nor driver. For example, "3" with the parent role shows "3", while
     * "0" hides the badge. A missing key throws, is caught, and leaves the badge unchanged.
     */
    public void updateHeader(JSONObject data) {
        try {
            if (!data.getString("globalNotification").equals("0") && StudentsConnectLoginActivity.USER_ROLE != ConstantCodes.USER_ROLE_TRANSPORT_ADMIN && StudentsConnectLoginActivity.USER_ROLE != ConstantCodes.USER_ROLE_DRIVER) {
                txtAlerts.setText(data.getString("globalNotification"));
                txtAlerts.setVisibility(View.VISIBLE);
            } else {
                txtAlerts.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getCurrentDateTime()
    {
        // A new formatter is built on each call, using the configured date-time pattern.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(IjoomerApplicationConfiguration.dateTimeFormat);
        Date today = new Date();

        return dateFormatter.format(today);
    }

    public String getADID()
    {
        String adid = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("adId", "");

        // An empty stored value is returned as null, so callers only have to check for null.
        if (adid.length() <= 0) {
            adid = null;
        }

        return adid;
    }
}
