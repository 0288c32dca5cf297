/*
 * Two thin wrappers: getNotificationsList sends no fields and deleteNotification sends one id,
 * both through callWebService to the listener.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * The signed-in user's notification history.
 */
public class NotificationDataProvider extends IjoomerWebService {

	public NotificationDataProvider(Context context) {
		super(context);
	}

	public void getNotificationsList(WebCallListener target) {
		callWebService("getNotificationsList", taskData(), target);
	}

	public void deleteNotification(String id, WebCallListener target) {
		// id is the notification's id, sent as given.
		callWebService("deleteNotification", taskData("id", id), target);
	}
}
