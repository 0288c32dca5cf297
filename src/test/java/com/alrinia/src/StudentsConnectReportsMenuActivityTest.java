package com.alrinia.src;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.dubaitaxi.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectReportsMenuActivityTest extends AppTestCase {

	@Test
	public void generalReportShowsTheChosenStudent() throws Exception {
		Activity report = openReport(0);
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.students_spinner, 2);
		String page = generate(report, R.string.general_report_title);
		assertTrue(page, page.contains("General report: Adam Carter") && page.contains("Green Valley School") && page.contains("Bus 3"));
		assertTrue(page, page.contains("Art") && !page.contains("Mathematics"));
	}

	@Test
	public void attendanceReportShowsTheStudentsDaysAndLeaves() throws Exception {
		Activity report = openReport(1);
		choose(report, R.id.students_spinner, 1);
		String page = generate(report, R.string.school_attendance_report_title);
		assertTrue(page, page.contains("School attendance report: Sara Carter") && page.contains("Absent"));
		assertTrue(page, page.contains("Leave: Sick") && page.contains("Wedding abroad"));
	}

	@Test
	public void historyReportShowsTheTagsRecordsBetweenTheTimes() throws Exception {
		Activity report = openReport(2);
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		choose(report, R.id.tags_spinner, 1);
		times(report, "2015-03-02 07:00", "2015-03-02 07:30");
		String page = generate(report, R.string.student_history_by_bus_title);
		assertTrue(page, page.contains("Student history by bus: Bus 3, tag T-501") && page.contains("Boarded"));
		assertFalse(page, page.contains("Left bus") || page.contains("Adam Carter"));
	}

	@Test
	public void statusReportShowsEachTagsLastRecord() throws Exception {
		Activity report = openReport(3);
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		times(report, "2015-03-02 07:00", "2015-03-02 08:00");
		String page = generate(report, R.string.student_status_by_bus_title);
		assertTrue(page, page.contains("Student status by bus: Bus 3") && page.contains("Left bus"));
		assertTrue(page, page.contains("Adam Carter</td><td>T-502</td><td>Boarded"));
	}

	@Test
	public void generalReportAsksForAStudent() throws Exception {
		Activity report = openReport(0);
		choose(report, R.id.schools_spinner, 1);
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_student));
	}

	@Test
	public void historyReportAsksForABus() throws Exception {
		Activity report = openReport(2);
		choose(report, R.id.schools_spinner, 1);
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_bus_tags));
	}

	/** Signs the parent in, opens Reports from the side menu, then the report of the row. */
	private Activity openReport(int row) throws Exception {
		Activity home = signIn("parent", "parent123");
		home.findViewById(R.id.imgSideMenu).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sideMenuList)).performItemClick(null, 4, 4);
		StudentsConnectReportsMenuActivity menu = next(home, StudentsConnectReportsMenuActivity.class);
		final ListView list = (ListView) menu.findViewById(R.id.lstMenu);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		list.getAdapter().getView(row, null, list).performClick();
		return next(menu, StudentsConnectReportsActivity.class);
	}

	private void choose(Activity report, int id, final int position) throws Exception {
		final Spinner spinner = (Spinner) report.findViewById(id);
		idleUntil(() -> spinner != null && spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void times(Activity report, String from, String to) {
		((TextView) report.findViewById(R.id.edtFromTime)).setText(from);
		((TextView) report.findViewById(R.id.edtToTime)).setText(to);
	}

	/** Generates the report and answers the page its web view loads. */
	private String generate(Activity report, int title) throws Exception {
		report.findViewById(R.id.btnGenerate).performClick();
		IjoomerWebviewClient web = next(report, IjoomerWebviewClient.class);
		assertEquals(report.getString(title), ((TextView) web.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.webExternalLinks)).getLastLoadedUrl();
		return new String(new URL(url).openStream().readAllBytes(), UTF_8);
	}
}
