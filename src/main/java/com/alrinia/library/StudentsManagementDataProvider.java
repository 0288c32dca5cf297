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
}
