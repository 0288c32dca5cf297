package com.alrinia.src;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps of the messages screens: side menu rows, the lists and the recipient picker.
 */
public abstract class MessagesTestCase extends AppTestCase {

	/** Taps the side menu row with that caption and returns the messages screen it opens. */
	protected Activity open(Activity from, String caption) throws Exception {
		// Unlike SideMenu.open, this taps every matching row, passes a null view and does not fail
		// when no row matches.
		from.findViewById(R.id.imgSideMenu).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sideMenuList);
		for (int i = 0; i < menu.getCount(); i++) {
			if (caption.equals(menu.getItemAtPosition(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return next(from, StudentsConnectMessagesFragmentActivity.class);
	}

	/** Waits until the screen's message list has an adapter other than old and returns it. */
	protected ListAdapter rows(final Activity screen, final ListAdapter old) throws Exception {
		// The adapter must be non-null and differ from old, so passing the current adapter waits
		// for a reload.
		idleUntil(() -> rowsNow(screen) != null && rowsNow(screen) != old);
		return rowsNow(screen);
	}

	private ListAdapter rowsNow(Activity screen) {
		// The list has header views, so the message adapter sits inside a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.lstMessageDetails)).getAdapter()).getWrappedAdapter();
	}

	protected View row(Activity screen, ListAdapter rows, int position) {
		return rows.getView(position, null, (ListView) screen.findViewById(R.id.lstMessageDetails));
	}

	protected String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected boolean unread(View row) {
		// Unread rows are told apart by the resource id their background was created from.
		return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.ijoomer_list_item_bg_hover_message;
	}

	/** Fails if a dialog, such as a loading dialog, is still open over the screen. */
	protected void noDialogOpen() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The dialog text is the failure message, so a failure names the dialog left open.
			assertFalse(dialogText(dialog), dialog.isShowing());
		}
	}

	/** Taps the row (the list's screen pauses) and returns the thread screen it opens. */
	protected Activity details(Activity screen, View row) throws Exception {
		// The pause after the click is driven by hand, through the screen's own mInstrumentation
		// field, to stand for the thread opening over the list.
		row.performClick();
		((Instrumentation) ReflectionHelpers.getField(screen, "mInstrumentation")).callActivityOnPause(screen);
		return next(screen, StudentsConnectMessageDetailsActivity.class);
	}

	/** Taps back on the thread screen and resumes the screen below it. */
	protected void back(Activity details, Activity below) {
		details.findViewById(R.id.txtBack).performClick();
		// Back must finish the thread screen; the resume of the screen below is then driven by
		// hand.
		assertTrue(details.isFinishing());
		((Instrumentation) ReflectionHelpers.getField(below, "mInstrumentation")).callActivityOnResume(below);
	}

	/** Composes from the side menu to the named recipient (null: select all) and sends. */
	protected void compose(Activity home, String to, String subject) throws Exception {
		Activity screen = open(home, "Compose");
		// The loading dialog is captured before the picker opens, as getLatestDialog returns the
		// picker afterwards.
		final Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		screen.findViewById(R.id.editAddFriend).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView list = (ListView) picker.findViewById(R.id.lstFriend);
		// With null the header box selects everyone and the loop below is skipped; a name shown
		// twice ticks both rows, an unknown name ticks none.
		if (to == null) {
			picker.findViewById(R.id.chkSelectFriend).performClick();
		}
		for (int i = 0; to != null && i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (to.equals(text(item, R.id.txtName))) {
				item.findViewById(R.id.chkSelectFriend).performClick();
			}
		}
		click(picker, R.id.btnDone);
		((EditText) screen.findViewById(R.id.editSubject)).setText(subject);
		((EditText) screen.findViewById(R.id.editMessage)).setText("Hello");
		screen.findViewById(R.id.txtsend).performClick();
		// Sending must show "Message sent." and, after OK, finish the compose screen.
		click(dialogWith("Message sent."), R.id.btnOk);
		assertTrue(screen.isFinishing());
	}
}
