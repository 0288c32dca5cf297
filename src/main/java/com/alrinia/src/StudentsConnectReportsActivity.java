/*
 * Hosts one report fragment inside lnrFragment, choosing it by "IN_TYPE" from the intent's IN_OBJ
 * JSON and passing the JSON's "reportid" to its constructor.
 */
package com.alrinia.src;

import com.alrinia.dubaitaxi.R;

import org.json.JSONObject;

public class StudentsConnectReportsActivity extends StudentsConnectMasterActivity {

	private int IN_TYPE = 0;
	
	private String REPORT_ID ="";

	private StudentsConnectGeneralReportFragment generalFragment;

	private StudentsConnectSchoolAttendenceReportFragment attendanceFragment;

	private StudentsConnectStudentHistoryByBusReportFragment historyByBusReportFragment;
	
	private StudentsConnectStudentStatusByBusReportFragment studentbybusfragment;

	@Override
	public int setLayoutId() 
	{
		return R.layout.students_connect_fragments_view;
	}

	@Override
	public void initComponents() 
	{		
		try {
			// IN_OBJ is parsed twice, once per key. If "IN_TYPE" fails, it stays 0, so the general
			// report shows with REPORT_ID "".
			IN_TYPE = (new JSONObject(getIntent().getStringExtra("IN_OBJ"))).getInt("IN_TYPE");
			REPORT_ID = (new JSONObject(getIntent().getStringExtra("IN_OBJ"))).getString("reportid");
		} catch (Exception e) {
		}
	}

	@Override
	public void prepareViews() {
		// 0 general, 1 school attendance, 2 history by bus, 3 status by bus. Each fragment is
		// created once and then reused.
		switch (IN_TYPE) {
		case 0:
			if (generalFragment == null) 
				generalFragment = new StudentsConnectGeneralReportFragment(REPORT_ID);
			addFragment(R.id.lnrFragment, generalFragment);
			break;

		case 1:
			if (attendanceFragment == null) 
				attendanceFragment = new StudentsConnectSchoolAttendenceReportFragment(REPORT_ID);
			addFragment(R.id.lnrFragment, attendanceFragment);
			break;

		case 2:
			if (historyByBusReportFragment == null) 
				historyByBusReportFragment = new StudentsConnectStudentHistoryByBusReportFragment(REPORT_ID);
			addFragment(R.id.lnrFragment, historyByBusReportFragment);
			break;
			
		case 3:
			if (studentbybusfragment == null) 
				studentbybusfragment = new StudentsConnectStudentStatusByBusReportFragment(REPORT_ID);
			addFragment(R.id.lnrFragment, studentbybusfragment);
			break;
			
		// Any other type adds no fragment, leaving the container empty.
		default:
			break;
		}

	}

	@Override
	public void setActionListeners() {
	}
}
