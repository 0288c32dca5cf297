/*
 * Opens a message thread from an Inbox or Sent list for each role, checks its length and first
 * sender, posts the reply "Noted" and returns to the reloaded list. The follow-up checks read that
 * reply from the other side: the row is no longer unread, the admin's inbox gets a "Re:" subject,
 * and the driver sees the admin's reply as unread.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectMessageDetailsActivityTest extends MessagesTestCase {

	/** Opens the list's first row, checks the thread, replies, goes back and returns the reloaded list. */
	private ListAdapter replyToFirst(Activity list, String from, int messages) throws Exception {
		ListAdapter rows = rows(list, null);
		Activity details = details(list, row(list, rows, 0));
		ListAdapter thread = rows(details, null);
		assertEquals(messages, thread.getCount());
		assertEquals(from, text(row(details, thread, 0), R.id.txtName));
		((EditText) details.findViewById(R.id.editMessage)).setText("Noted");
		details.findViewById(R.id.btnSend).performClick();
		thread = rows(details, thread);
		// The reply sits at the index equal to the earlier count, just after the existing
		// messages; with 2 messages it is at position 2.
		assertEquals("Noted", text(row(details, thread, messages), R.id.txtMessage));
		noDialogOpen();
		back(details, list);
		return rows(list, rows);
	}

	@Test
	public void parentReadsThreadAndReplies() throws Exception {
		Activity inbox = open(signIn("parent", "parent123"), "Inbox");
		// After reading and replying, the first inbox row no longer shows as unread.
		assertFalse(unread(row(inbox, replyToFirst(inbox, "Mr. Smith", 2), 0)));
	}

	@Test
	public void driverRepliesToTransportAdmin() throws Exception {
		Activity inbox = open(signIn("driver", "driver123"), "Inbox");
		assertFalse(unread(row(inbox, replyToFirst(inbox, "Amal Haddad", 1), 0)));
		Activity adminInbox = open(signIn("admin", "admin123"), "Inbox");
		assertEquals("Re: Route change", text(row(adminInbox, rows(adminInbox, null), 0), R.id.txtSubject));
	}

	@Test
	public void transportAdminRepliesFromSent() throws Exception {
		Activity sent = open(signIn("admin", "admin123"), "Sent");
		// Replying from Sent puts "Noted" as the text of the first sent row.
		assertEquals("Noted", text(row(sent, replyToFirst(sent, "Amal Haddad", 1), 0), R.id.txtMessage));
		Activity driverInbox = open(signIn("driver", "driver123"), "Inbox");
		assertTrue(unread(row(driverInbox, rows(driverInbox, null), 0)));
	}
}
