/*
 * Drives one parent session through the header's side menu: from home to the notification history,
 * back to home, then logout with its confirmation dialog. openSideMenuItem finds a row by the
 * caption's index in the side_bar_item string array, so that array's order must match the rows of
 * the menu's adapter. After logout the test expects the web service's static cookies to be null
 * and the "isLoggedOut" flag to be true in the app's shared preferences.
 */
package com.alrinia.common.classes;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.smart.framework.SmartApplication;
import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminMenuActivity;
import com.alrinia.src.StudentsConnectLoginActivity;
import com.alrinia.src.StudentsConnectNotificationsHistoryActivity;
import com.alrinia.weservice.IjoomerWebService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class IjoomerSuperMasterTest extends AppTestCase {

	/**
	 * The side menu opens as a dialog, so the list is read from the latest shown dialog and not
	 * from the screen. A caption that is absent from the array gives indexOf -1, which is passed
	 * on as the position.
	 */
	private void openSideMenuItem(Activity screen, String item) {
		screen.findViewById(R.id.imgSideMenu).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sideMenuList);
		int position = Arrays.asList(screen.getResources().getStringArray(R.array.side_bar_item)).indexOf(item);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void sideMenuOpensNotificationsHomeAndLogsOut() throws Exception {
		Activity home = signIn("parent", "parent123");
		openSideMenuItem(home, "Notifications");
		Activity history = next(home, StudentsConnectNotificationsHistoryActivity.class);
		openSideMenuItem(history, "Home");
		Activity homeAgain = next(history, StudentsConnectAdminMenuActivity.class);
		// Logout asks for confirmation first; the next step presses the positive button of that
		// latest dialog.
		openSideMenuItem(homeAgain, "Logout");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(homeAgain, StudentsConnectLoginActivity.class);
		// The session cookies sit in a static field, so clearing them on logout is visible here
		// without any screen.
		assertNull(IjoomerWebService.cookies);
		assertTrue(((SmartApplication) RuntimeEnvironment.getApplication()).readSharedPreferences().getBoolean("isLoggedOut", false));
	}
}
