/*
 * Opens each of the four reports reached from the parent's Reports menu, picks schools, buses,
 * tags or students in spinners, sets a time range and generates. It then reads the page the
 * resulting web view loads and checks what the page includes and leaves out. The helpers share one
 * path: openReport reaches the report screen once its loading dialog closes, optionally with the
 * domain pointing at an unreachable address; choose waits for a spinner to have enough entries;
 * generate downloads the web view's page. Other cases check the prompts shown when a required
 * choice is missing or was lost by changing the school.
 */
package com.alrinia.src;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentsConnectReportsMenuActivityTest extends AppTestCase {

	@Test
	public void generalReportShowsTheChosenStudentBetweenTheTimes() throws Exception {
		// Row 0 is the general report; rotating first checks that the recreated screen still
		// generates the right report.
		Activity report = rotate(openReport(0, false));
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.students_spinner, 2);
		times(report, "10:00:00", "12:00:00");
		String page = generate(report, R.string.general_report_title);
		// Passing the page as the assert message prints the whole report when a check fails.
		assertTrue(page, page.contains("General report: Adam Carter") && page.contains("Green Valley School") && page.contains("Bus 3"));
		// The 10:00 to 12:00 range must keep Art and leave out English and Mathematics.
		assertTrue(page, page.contains("Art") && !page.contains("English") && !page.contains("Mathematics"));
	}

	@Test
	public void attendanceReportShowsTheStudentsDaysAndLeavesBetweenTheDates() throws Exception {
		Activity report = rotate(openReport(1, false));
		choose(report, R.id.students_spinner, 1);
		// Attendance takes dates with times; the range from 3 March to 30 April must include the
		// wedding leave but not the sick leave.
		times(report, "2015-03-03 00:00", "2015-04-30 23:59");
		String page = generate(report, R.string.school_attendance_report_title);
		assertTrue(page, page.contains("School attendance report: Sara Carter") && page.contains("Absent") && !page.contains("Present"));
		assertTrue(page, page.contains("Wedding abroad") && !page.contains("Leave: Sick"));
	}

	@Test
	public void historyReportShowsTheTagsRecordsBetweenTheTimes() throws Exception {
		Activity report = rotate(openReport(2, false));
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		choose(report, R.id.tags_spinner, 1);
		// The half-hour window must show the Boarded record of tag T-501 and neither a Left bus
		// record nor Adam Carter.
		times(report, "2015-03-02 07:00", "2015-03-02 07:30");
		String page = generate(report, R.string.student_history_by_bus_title);
		assertTrue(page, page.contains("Student history by bus: Bus 3, tag T-501") && page.contains("Boarded"));
		assertFalse(page, page.contains("Left bus") || page.contains("Adam Carter"));
	}

	@Test
	public void statusReportShowsEachTagsLastRecord() throws Exception {
		Activity report = rotate(openReport(3, false));
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		times(report, "2015-03-02 07:00", "2015-03-02 08:00");
		String page = generate(report, R.string.student_status_by_bus_title);
		assertTrue(page, page.contains("Student status by bus: Bus 3") && page.contains("Left bus"));
		// Both a Left bus entry and Adam Carter's Boarded row for tag T-502 must appear, each tag
		// showing its own last record.
		assertTrue(page, page.contains("Adam Carter</td><td>T-502</td><td>Boarded"));
	}

	@Test
	public void generalReportAsksForAStudent() throws Exception {
		Activity report = openReport(0, false);
		choose(report, R.id.schools_spinner, 1);
		// Choosing only a school leaves the student spinner unset, so Generate prompts for a
		// student.
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_student));
	}

	@Test
	public void historyReportAsksForABus() throws Exception {
		Activity report = openReport(2, false);
		choose(report, R.id.schools_spinner, 1);
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_bus_tags));
	}

	@Test
	public void reportsAskForAChoiceWhenTheirDataFailedToLoad() throws Exception {
		// The prompts are indexed by report row: the general and attendance reports ask for a
		// student, the history and status reports for a bus.
		int[] messages = { R.string.plz_select_student, R.string.plz_select_student, R.string.plz_select_bus_tags, R.string.plz_select_bus_tags };
		for (int row = 0; row < 4; row++) {
			// Offline, no choices load, so each report's Generate meets the prompt for its first
			// missing choice.
			Activity report = openReport(row, true);
			report.findViewById(R.id.btnGenerate).performClick();
			dialogWith(report.getString(messages[row]));
		}
	}

	@Test
	public void historyReportHidesTheTagsOfABusWithoutAndForgetsTheBusesOfASchoolLeft() throws Exception {
		Activity report = openReport(2, false);
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		choose(report, R.id.tags_spinner, 1);
		// Choosing bus position 2, Bus 5, after a tag hides the tags row, and the report then
		// covers Bus 5 alone.
		choose(report, R.id.buses_spinner, 2);
		assertEquals(View.GONE, report.findViewById(R.id.tagsLayout).getVisibility());
		String page = generate(report, R.string.student_history_by_bus_title);
		assertTrue(page, page.contains("Student history by bus: Bus 5</h1>"));
		// Going back to school position 0 drops the chosen bus, so Generate asks for a bus again.
		choose(report, R.id.schools_spinner, 0);
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_bus_tags));
	}

	@Test
	public void statusReportForgetsTheBusesOfASchoolLeft() throws Exception {
		Activity report = openReport(3, false);
		choose(report, R.id.schools_spinner, 1);
		choose(report, R.id.buses_spinner, 1);
		choose(report, R.id.schools_spinner, 0);
		report.findViewById(R.id.btnGenerate).performClick();
		dialogWith(report.getString(R.string.plz_select_bus_tags));
	}

	/** Signs the parent in, opens Reports from the side menu, then the report of the row once its data loaded (or failed to, offline). */
	private Activity openReport(int row, boolean offline) throws Exception {
		// The domain is saved so it can be put back after the report screen loads, whether or not
		// offline was set.
		String domain = IjoomerApplicationConfiguration.getDomainName();
		Activity home = signIn("parent", "parent123");
		home.findViewById(R.id.imgSideMenu).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sideMenuList)).performItemClick(null, 4, 4);
		StudentsConnectReportsMenuActivity menu = next(home, StudentsConnectReportsMenuActivity.class);
		final ListView list = (ListView) menu.findViewById(R.id.lstMenu);
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		if (offline) {
			// The domain is switched only after the menu has loaded, so only the report screen's
			// own data requests go to the unreachable port.
			IjoomerApplicationConfiguration.setDomainName("http://127.0.0.1:1/");
		}
		list.getAdapter().getView(row, null, list).performClick();
		Activity report = next(menu, StudentsConnectReportsActivity.class);
		final Dialog loading = ShadowDialog.getLatestDialog();
		idleUntil(() -> !loading.isShowing());
		// Restoring the domain after the load keeps any later generate in the same test on the
		// working address.
		IjoomerApplicationConfiguration.setDomainName(domain);
		return report;
	}

	/** Recreates the report screen as after a rotation; it holds one report, which still generates with its report id. */
	private Activity rotate(Activity report) {
		// Recreation must not stack a second report fragment, so one child is expected in the
		// container.
		Activity again = recreate(report);
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.lnrFragment)).getChildCount());
		return again;
	}

	private void choose(Activity report, int id, final int position) throws Exception {
		final Spinner spinner = (Spinner) report.findViewById(id);
		// Spinners fill only after their data loads, so the wait needs an adapter holding more
		// than position entries; idling afterwards lets the selection listener run.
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
		// A successful generate opens the web view screen, whose caption must match the report
		// title passed in.
		report.findViewById(R.id.btnGenerate).performClick();
		IjoomerWebviewClient web = next(report, IjoomerWebviewClient.class);
		assertEquals(report.getString(title), ((TextView) web.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.webExternalLinks)).getLastLoadedUrl();
		// The page is fetched by opening the loaded URL directly, since Robolectric's shadow web
		// view only records the URL and renders nothing.
		return new String(new URL(url).openStream().readAllBytes(), UTF_8);
	}
}
