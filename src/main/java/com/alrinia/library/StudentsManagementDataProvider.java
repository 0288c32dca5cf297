/*
 * Wraps the student web-service tasks: listing, reading, saving and deleting a student, adding a
 * subject, and reading the calendar. Each sends its arguments as named fields through taskData.
 */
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
		// Sends no fields of its own.
		callWebService("getStudentsList", taskData(), target);
	}

	/**
	 * The calendar of the students' schools: one row whose "calendar" is the JSON text of
	 * {"event":[..],"holiday":[..],"announcement":[..]}.
	 */
	public void getCalendar(WebCallListener target) {
		callWebService("getCalendar", taskData(), target);
	}

	public void getStudentInformation(String studId, WebCallListener target) {
		// studId picks the student.
		callWebService("getStudentInformation", taskData("studId", studId), target);
	}

	/**
	 * An empty studId creates the student.
	 */
	public void saveStudent(String studId, String name, String alias, String badgeNo, String grade, String school, WebCallListener target) {
		// All six fields are sent on every save, for a new student and an edit alike.
		callWebService("saveStudent", taskData("studId", studId, "name", name, "alias", alias, "badgeNo", badgeNo, "grade", grade, "school", school), target);
	}

	public void deleteStudent(String studId, WebCallListener target) {
		// studId picks the student to remove.
		callWebService("deleteStudent", taskData("studId", studId), target);
	}

	public void saveSubject(String studId, String subject, String teacherId, String startTime, String endTime, WebCallListener target) {
		// startTime and endTime go as the strings the caller gives, in whatever form it built
		// them.
		callWebService("saveSubject", taskData("studId", studId, "subject", subject, "teacherId", teacherId, "startTime", startTime, "endTime", endTime), target);
	}
}
