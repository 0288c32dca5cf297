/*
 * Composes messages as each role and checks where they arrive: a parent writes to one named
 * teacher, an admin to a named driver, and a driver with no recipient named to the admins. Each
 * message is read back from Sent or from the other side's Inbox. A picker helper ticks recipients
 * in a dialog; the recreation case uses it to show that a cancelled tick is dropped and only the
 * confirmed one is kept. Required-field errors and an empty recipient load are covered last.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;
import com.alrinia.weservice.IjoomerWebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectMessageComposeFragmentTest extends MessagesTestCase {

	@Test
	public void parentWritesToOneTeacherOfTheStudent() throws Exception {
		Activity home = signIn("parent", "parent123");
		compose(home, "Ms. Jones", "Lunch");
		Activity sent = open(home, "Sent");
		ListAdapter rows = rows(sent, null);
		assertEquals("Ms. Jones", text(row(sent, rows, 0), R.id.txtName));
		// The sent row shows the subject in the name row's place alongside the teacher's name.
		assertEquals("Lunch", text(row(sent, rows, 0), R.id.txtSubject));
	}

	@Test
	public void transportAdminWritesToADriver() throws Exception {
		compose(signIn("admin", "admin123"), "Ali Rahman", "Tyres");
		Activity inbox = open(signIn("driver", "driver123"), "Inbox");
		assertEquals("Tyres", text(row(inbox, rows(inbox, null), 0), R.id.txtSubject));
	}

	@Test
	public void driverWritesToAllTransportAdmins() throws Exception {
		// No recipient name is passed here, yet the message still reaches the admin's inbox, where
		// the sender shows as Ali Rahman, the driver's name.
		compose(signIn("driver", "driver123"), null, "Late bus");
		Activity inbox = open(signIn("admin", "admin123"), "Inbox");
		ListAdapter rows = rows(inbox, null);
		assertEquals("Ali Rahman", text(row(inbox, rows, 0), R.id.txtName));
		assertEquals("Late bus", text(row(inbox, rows, 0), R.id.txtSubject));
	}

	/** Opens the picker, ticks the named row and closes the picker with the button. */
	private void tick(Activity compose, String name, int button) {
		compose.findViewById(R.id.editAddFriend).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView list = (ListView) picker.findViewById(R.id.lstFriend);
		// Builds each row's view and clicks the checkbox of every row whose name matches, so two
		// rows with the same name would both be ticked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (name.equals(text(item, R.id.txtName))) {
				item.findViewById(R.id.chkSelectFriend).performClick();
			}
		}
		// The button chosen decides the outcome: Cancel discards the tick, Done keeps it.
		click(picker, button);
	}

	@Test
	public void recreatedComposeSendsOnlyTheTeacherLeftTicked() throws Exception {
		Activity compose = open(signIn("parent", "parent123"), "Compose");
		// Waits for the loading dialog to close both before and after recreation, so that the
		// recipient list is in place when the picker opens.
		final Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		compose = recreate(compose);
		assertEquals(1, ((ViewGroup) compose.findViewById(R.id.lnrFragment)).getChildCount());
		final Dialog reloading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !reloading.isShowing());
		// Ms. Jones is ticked then cancelled, and Mr. Smith is ticked then confirmed, so only Mr.
		// Smith must remain, with the field's tag holding "201".
		tick(compose, "Ms. Jones", R.id.btnCancel);
		tick(compose, "Mr. Smith", R.id.btnDone);
		assertEquals("Mr. Smith", ((TextView) compose.findViewById(R.id.editAddFriend)).getText().toString());
		assertEquals("201", compose.findViewById(R.id.editAddFriend).getTag());
	}

	@Test
	public void emptySubjectAndMessageAreRequired() throws Exception {
		Activity compose = open(signIn("parent", "parent123"), "Compose");
		compose.findViewById(R.id.txtsend).performClick();
		// Sending with both fields empty puts the same required error on each.
		assertEquals("This value is required.", ((TextView) compose.findViewById(R.id.editSubject)).getError().toString());
		assertEquals("This value is required.", ((TextView) compose.findViewById(R.id.editMessage)).getError().toString());
	}

	@Test
	public void recipientsNotLoadedShowsNoneFound() throws Exception {
		Activity home = signIn("admin", "admin123");
		// With the cookies cleared after sign-in, the recipient load yields nothing, and tapping
		// the field shows the none-found dialog instead of a picker.
		IjoomerWebService.cookies = null;
		Activity compose = open(home, "Compose");
		final Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		compose.findViewById(R.id.editAddFriend).performClick();
		dialogWith("No recipients found.");
	}
}
