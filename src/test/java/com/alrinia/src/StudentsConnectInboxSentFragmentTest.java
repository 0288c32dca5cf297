/*
 * Signs in as each of three roles, opens the Inbox and Sent lists, and checks the first row's
 * person, text and unread highlight before deleting that row and expecting an empty list. The
 * parent case also recreates the inbox first, so the row checks run on a recreated screen.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectInboxSentFragmentTest extends MessagesTestCase {

	/** Checks the first row's person and text and its highlight, deletes it and checks the count left. */
	private void firstRowThenDelete(Activity screen, String person, String text, boolean unread, int left) throws Exception {
		ListAdapter rows = rows(screen, null);
		View row = row(screen, rows, 0);
		assertEquals(person, text(row, R.id.txtName));
		assertEquals(text, text(row, R.id.txtMessage));
		assertEquals(unread, unread(row));
		row.findViewById(R.id.img_delete).performClick();
		// Every list here holds a single row, so a count of 0 after the click shows the delete
		// removed it.
		assertEquals(left, rows(screen, rows).getCount());
		noDialogOpen();
	}

	@Test
	public void parentInboxAndSent() throws Exception {
		Activity home = signIn("parent", "parent123");
		Activity inbox = open(home, "Inbox");
		rows(inbox, null);
		inbox = recreate(inbox);
		// One child in the fragment container after recreation means the screen holds a single
		// fragment rather than one per creation.
		assertEquals(1, ((ViewGroup) inbox.findViewById(R.id.lnrFragment)).getChildCount());
		firstRowThenDelete(inbox, "Mr. Smith", "Sara did great on her maths test.", true, 0);
		firstRowThenDelete(open(home, "Sent"), "Mr. Smith", "Thank you for letting us know.", false, 0);
	}

	@Test
	public void transportAdminInboxAndSent() throws Exception {
		Activity home = signIn("admin", "admin123");
		// The admin's inbox row is not highlighted, while the parent's and the driver's inbox rows
		// are.
		firstRowThenDelete(open(home, "Inbox"), "Ali Rahman", "Bus 5 needs new tyres.", false, 0);
		firstRowThenDelete(open(home, "Sent"), "Ali Rahman", "From Monday Bus 3 also stops at the library.", false, 0);
	}

	@Test
	public void driverInboxAndSent() throws Exception {
		Activity home = signIn("driver", "driver123");
		// The driver and the admin see the same two texts swapped between Inbox and Sent, since
		// each one's sent message is the other's received one.
		firstRowThenDelete(open(home, "Inbox"), "Amal Haddad", "From Monday Bus 3 also stops at the library.", true, 0);
		firstRowThenDelete(open(home, "Sent"), "Amal Haddad", "Bus 5 needs new tyres.", false, 0);
	}
}
