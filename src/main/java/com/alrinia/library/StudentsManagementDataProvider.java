package com.alrinia.library;

import android.content.Context;

import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

/**
 * Students of the signed-in parent.
 */
public class StudentsManagementDataProvider extends IjoomerWebService {

	public StudentsManagementDataProvider(Context context) {
		super(context);
	}

	public void getStudentsList(WebCallListener target) {
		callWebService("getStudentsList", taskData(), target);
	}

	/**
	 * The calendar of the students' schools: one row whose "calendar" is the JSON text of
	 * {"event":[..],"holiday":[..],"announcement":[..]}.
	 */
	public void getCalendar(WebCallListener target) {
		callWebService("getCalendar", taskData(), target);
	}
}
