/*
 * Base activity for the app's main screens. getContentView stacks an optional header, the body and
 * an optional footer in a vertical layout, then wires the header's side menu button. The side menu
 * is a list dialog whose rows come from a string array picked by the signed-in user's role. A
 * chosen row is matched by its caption and opens the screen behind it, passing a JSON string under
 * IN_OBJ where that screen needs one. The calendar row first fetches data from the server, and
 * logout clears the session before restarting at the login screen.
 */
package com.alrinia.common.classes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.smart.framework.AlertMagnatic;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartActivity;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.StudentsManagementDataProvider;
import com.alrinia.src.StudentsConnectAdminMenuActivity;
import com.alrinia.src.StudentsConnectCalendarView;
import com.alrinia.src.StudentsConnectLoginActivity;
import com.alrinia.src.StudentsConnectMessagesFragmentActivity;
import com.alrinia.src.StudentsConnectNotificationsHistoryActivity;
import com.alrinia.src.StudentsConnectReportsMenuActivity;
import com.alrinia.src.StudentsConnectPrivacyPolicyActivity;
import com.alrinia.src.StudentsConnectTermsActivity;
import com.alrinia.src.StudentsConnectTransportManagementActivity;
import com.alrinia.transportationdriver.AdminDashboard;
import com.alrinia.transportationdriver.ConstantCodes;
import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of the app's screens: header (when its id is not 0), body and footer (when not 0). The
 * header's side menu button opens the side menu. The tab bar hooks are declared for
 * subclasses; no screen has tabs.
 */
public abstract class IjoomerSuperMaster extends SmartActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Null when the screen has no header, in which case getHeaderView returns null too.
	 */
	private View headerView;

	/**
	 * May return null, and the body is then inflated from setLayoutId.
	 */
	public abstract View setLayoutView();

	/**
	 * Return 0 for a screen without a header; the value is read twice while building, so it must
	 * give the same id each time.
	 */
	public abstract int setHeaderLayoutId();

	/**
	 * Return 0 for a screen without a footer.
	 */
	public abstract int setFooterLayoutId();

	public abstract int setTabItemLayoutId();

	public abstract String[] setTabItemNames();

	public abstract int[] setTabItemOnDrawables();

	public abstract int[] setTabItemOffDrawables();

	public abstract int[] setTabItemPressDrawables();

	public abstract int setTabBarDividerResId();

	public View setTopAdvertisement() {
		return null;
	}

	public View setBottomAdvertisement() {
		return null;
	}

	@Override
	protected View getContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (setHeaderLayoutId() != 0) {
			// Inflating with root as parent but without attaching applies the layout's own layout
			// params for a LinearLayout, and addView attaches it after that.
			headerView = getLayoutInflater().inflate(setHeaderLayoutId(), root, false);
			root.addView(headerView);
		}
		View body = setLayoutView();
		if (body == null) {
			body = getLayoutInflater().inflate(setLayoutId(), root, false);
		}
		// Height 0 with weight 1 makes the body take all the height left after header and footer,
		// which keeps the footer at the bottom.
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (setFooterLayoutId() != 0) {
			root.addView(getLayoutInflater().inflate(setFooterLayoutId(), root, false));
		}
		// loadHeaderComponents reads headerView, so it is called only when a header was inflated.
		if (headerView != null) {
			loadHeaderComponents();
		}
		return root;
	}

	public View getHeaderView() {
		return headerView;
	}

	public void loadHeaderComponents() {
		// A header without imgSideMenu is allowed, and that screen then has no side menu.
		View imgSideMenu = headerView.findViewById(R.id.imgSideMenu);
		if (imgSideMenu != null) {
			imgSideMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSideMenu();
				}
			});
		}
	}

	/**
	 * Lists side_bar_item for parents (role 30) and side_bar_item_ta_driver for the others.
	 */
	private void showSideMenu() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.students_connect_sidemenu);
		final String[] items = getResources().getStringArray(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_PARENT ? R.array.side_bar_item : R.array.side_bar_item_ta_driver);
		ListView sideMenuList = (ListView) dialog.findViewById(R.id.sideMenuList);
		sideMenuList.setAdapter(new ArrayAdapter<String>(this, R.layout.students_connect_sidemenu_listitem, R.id.txtMenuItemCaption, items));
		sideMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// The caption is taken from the same array the adapter shows, so position always
				// matches the row that was tapped.
				openSideMenuItem(items[position]);
			}
		});
		dialog.show();
	}

	/**
	 * Rows are told apart by caption; "Transport" and "Terms" are compared as the arrays hold
	 * them, since no string has that text.
	 */
	private void openSideMenuItem(String item) {
		try {
			// Captions are tested in this order and only the first match acts; a caption that
			// matches none does nothing.
			if (item.equals(getString(R.string.home))) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("tab", R.drawable.admin_tab);
				jsonObject.put("tab_active", R.drawable.admin_tab_active);
				jsonObject.put("itemcaption", "Admin");
				// Both home targets get the same tab drawables and the caption Admin in IN_OBJ;
				// only the activity class depends on the role.
				loadNew(StudentsConnectLoginActivity.USER_ROLE == ConstantCodes.USER_ROLE_PARENT ? StudentsConnectAdminMenuActivity.class : AdminDashboard.class, this, false, "IN_OBJ", jsonObject.toString());
			} else if (item.equals(getResources().getStringArray(R.array.side_bar_item)[4])) {
				// Reports has no string of its own: it is row 4 of side_bar_item.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("tab", R.drawable.reports_tab);
				jsonObject.put("tab_active", R.drawable.reports_tab_active);
				jsonObject.put("itemcaption", "Reports");
				loadNew(StudentsConnectReportsMenuActivity.class, this, false, "IN_OBJ", jsonObject.toString());
			} else if (item.equals(getString(R.string.message_compose)) || item.equals(getString(R.string.message_inbox)) || item.equals(getString(R.string.message_sent))) {
				// IN_TYPE 0 compose, 1 inbox, 2 sent, with the signed-in user's studentID and userRole.
				JSONObject userInfo = new JSONObject(getSmartApplication().readSharedPreferences().getString("user_info", "{}"));
				JSONObject jsonObject = new JSONObject();
				// Example: the inbox caption fails the compose test and passes the inbox test,
				// which gives 1.
				jsonObject.put("IN_TYPE", item.equals(getString(R.string.message_compose)) ? 0 : item.equals(getString(R.string.message_inbox)) ? 1 : 2);
				jsonObject.put("studentID", userInfo.optString("studentID"));
				jsonObject.put("userRole", userInfo.optString("userRole"));
				loadNew(StudentsConnectMessagesFragmentActivity.class, this, false, "IN_OBJ", jsonObject.toString());
			} else if (item.equals("Transport")) {
				loadNew(StudentsConnectTransportManagementActivity.class, this, false);
			} else if (item.equals(getString(R.string.calendar))) {
				loadCalendar();
			} else if (item.equals(getString(R.string.notifications))) {
				loadNew(StudentsConnectNotificationsHistoryActivity.class, this, false);
			} else if (item.equals("Terms")) {
				loadNew(StudentsConnectTermsActivity.class, this, false);
			} else if (item.equals(getString(R.string.privacy_policy))) {
				loadNew(StudentsConnectPrivacyPolicyActivity.class, this, false);
			} else if (item.equals(getString(R.string.logout))) {
				logout();
			}
		} catch (Exception e) {
			// A JSON error while building the extras is printed, and no screen opens.
			e.printStackTrace();
		}
	}

	/**
	 * Gets the school calendar and opens it; the answer's row goes on as IN_CALENDARDATA.
	 */
	private void loadCalendar() {
		final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_please_wait));
		new StudentsManagementDataProvider(this).getCalendar(new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
				if (responseCode == 200) {
					Intent intent = new Intent(IjoomerSuperMaster.this, StudentsConnectCalendarView.class);
					// Only the first row of the answer is passed on, and the HashMap travels as a
					// Serializable extra.
					intent.putExtra("IN_CALENDARDATA", data.get(0));
					startActivity(intent);
				} else {
					// On failure the message is the string named code plus the response code, for
					// example code500 for 500, shown under the calendar title.
					IjoomerUtilities.getCustomOkDialog(getString(R.string.calendar), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
							getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

								@Override
								public void NeutralMethod() {
								}
							});
				}
			}
		});
	}

	/**
	 * After confirmation, forgets the session and opens the login screen on a fresh stack.
	 */
	private void logout() {
		// The true makes the confirm dialog cancelable, so Back or No both leave the user signed
		// in.
		IjoomerUtilities.getConfirmDialog(getString(R.string.logout), getString(R.string.logout_message), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {

			@Override
			public void PositiveMethod(DialogInterface dialog, int id) {
				getSmartApplication().writeSharedPreferences("isLoggedOut", true);
				// The cookies field is static, so setting it to null drops the held session for
				// every screen at once.
				IjoomerWebService.cookies = null;
				Intent intent = new Intent(IjoomerSuperMaster.this, StudentsConnectLoginActivity.class);
				// CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back
				// from the login screen cannot return to a signed-in screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			@Override
			public void NegativeMethod(DialogInterface dialog, int id) {
			}
		});
	}
}
