/*
 * Wraps the messaging web-service tasks. Each method names one task, sends its arguments as named
 * fields through taskData, and leaves the answer to the listener. Lists and single messages come
 * in inbox and sent forms with TA and Driver variants. Composing goes through
 * sendComposeMessageTA, sendComposeMessageDriver or sendMessage. Threads are read with
 * getMessageThread and answered with replyMessage.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * Messages of the signed-in user and the people they can write to.
 */
public class MessageDataProvider extends IjoomerWebService {

	public MessageDataProvider(Context context) {
		super(context);
	}

	public void getTeachersList(String studentId, WebCallListener target) {
		// studentId picks whose teachers are listed.
		callWebService("getTeachersList", taskData("studentId", studentId), target);
	}

	public void getDriverListNew(WebCallListener target) {
		// Sends no fields of its own.
		callWebService("getDriverListNew", taskData(), target);
	}

	public void getTransportAdminListNew(WebCallListener target) {
		// Sends no fields of its own.
		callWebService("getTransportAdminListNew", taskData(), target);
	}

	public void sendComposeMessageTA(String ids, String message, String subject, WebCallListener target) {
		// All recipients go in the one ids string the caller joins.
		callWebService("sendComposeMessageTA", taskData("ids", ids, "message", message, "subject", subject), target);
	}

	public void sendComposeMessageDriver(String ids, String message, String subject, WebCallListener target) {
		// Same fields as sendComposeMessageTA, under the driver task.
		callWebService("sendComposeMessageDriver", taskData("ids", ids, "message", message, "subject", subject), target);
	}

	public void sendMessage(String studentId, String userRole, String ids, String message, String subject, WebCallListener target) {
		// Adds studentId and userRole to the recipients, message and subject.
		callWebService("sendMessage", taskData("studentId", studentId, "userRole", userRole, "ids", ids, "message", message, "subject", subject), target);
	}

	public void getInboxMessageList(String id, WebCallListener target) {
		// id is sent as given and picks the inbox list.
		callWebService("getInboxMessageList", taskData("id", id), target);
	}

	public void viewInboxTA(String id, WebCallListener target) {
		callWebService("viewInboxTA", taskData("id", id), target);
	}

	public void viewInboxDriver(String id, WebCallListener target) {
		callWebService("viewInboxDriver", taskData("id", id), target);
	}

	public void getSentMessageList(String id, WebCallListener target) {
		// id is sent as given and picks the sent list.
		callWebService("getSentMessageList", taskData("id", id), target);
	}

	public void viewSendMessageTA(String id, WebCallListener target) {
		callWebService("viewSendMessageTA", taskData("id", id), target);
	}

	public void viewSendMessageDriver(String id, WebCallListener target) {
		callWebService("viewSendMessageDriver", taskData("id", id), target);
	}

	public void deleteMessage(String msgId, WebCallListener target) {
		// This task takes the id under msgId, not the id key the list and view calls use.
		callWebService("deleteMessage", taskData("msgId", msgId), target);
	}

	/**
	 * The messages of the thread between the signed-in user and toUserId; the server marks the
	 * ones received as read.
	 */
	public void getMessageThread(String threadId, String toUserId, WebCallListener target) {
		callWebService("getMessageThread", taskData("threadId", threadId, "toUserId", toUserId), target);
	}

	public void replyMessage(String threadId, String toUserId, String message, WebCallListener target) {
		// Takes the same threadId and toUserId as getMessageThread, plus the reply text.
		callWebService("replyMessage", taskData("threadId", threadId, "toUserId", toUserId, "message", message), target);
	}
}
