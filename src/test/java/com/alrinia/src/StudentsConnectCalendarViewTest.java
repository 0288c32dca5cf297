/*
 * Tests the parent's calendar month grid, opened from the side menu. show() sets the screen's
 * month field and refreshes, as the screen's own month change does. Cell dates come from the
 * static StudentsConnectCalendarAdapter.dayString list as yyyy-MM-dd strings, so a date's cell is
 * found with indexOf after the last refresh. The first test checks the event marker, the in-month
 * against greyed text colour, and a day's dialog; the second checks that taps on
 * neighbouring-month cells and swipes change the title across the December to January year
 * boundary.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import java.util.Calendar;

import org.junit.Test;

public class StudentsConnectCalendarViewTest extends AppTestCase {

	private StudentsConnectCalendarView calendar;

	private void openCalendar() throws Exception {
		Activity home = signIn("parent", "parent123");
		SideMenu.open(home, "Calendar");
		calendar = next(home, StudentsConnectCalendarView.class);
	}

	private String title() {
		return ((TextView) calendar.findViewById(R.id.title)).getText().toString();
	}

	/** Taps a grid cell; 0 is always a day of the month before. */
	private void tap(int position) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Idling runs what the click posted to the main thread before the title or dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the given month the way the screen's own month change does. */
	private void show(int year, int month) {
		// month is a Calendar, so the month argument is Calendar's zero-based constant, such as
		// Calendar.MARCH.
		calendar.month.set(year, month, 1);
		calendar.refreshCalendar();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void marksTheSchoolDaysAndShowsADaysItems() throws Exception {
		openCalendar();
		show(2015, Calendar.MARCH);
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// The index of the 5th shifts with how many February days lead the March grid, so it is
		// looked up and not fixed.
		int fifth = StudentsConnectCalendarAdapter.dayString.indexOf("2015-03-05");
		assertEquals(View.VISIBLE, grid.getAdapter().getView(fifth, null, grid).findViewById(R.id.view_marker).getVisibility());
		// The 6th has no event; its marker is INVISIBLE, which keeps its space, and not GONE.
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(fifth + 1, null, grid).findViewById(R.id.view_marker).getVisibility());
		TextView inMonth = (TextView) grid.getAdapter().getView(fifth, null, grid).findViewById(R.id.date);
		TextView greyed = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.date);
		assertEquals("5", inMonth.getText().toString());
		// Cell 0 holds a February day, drawn in a different text colour from days of March.
		assertNotEquals(inMonth.getCurrentTextColor(), greyed.getCurrentTextColor());
		tap(fifth);
		assertEquals("Calendar", ((TextView) dialogWith("Science fair").findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("March 2015", title());
	}

	@Test
	public void decemberRollsOverToJanuaryOfTheNextYearAndBack() throws Exception {
		openCalendar();
		show(2014, Calendar.DECEMBER);
		// In the December 2014 grid, cell 34 holds 3 January 2015 from the trailing days, so
		// tapping it moves one month forward; cell 0 of January's grid is a December day and moves
		// back.
		assertEquals("2015-01-03", StudentsConnectCalendarAdapter.dayString.get(34));
		tap(34);
		assertEquals("January 2015", title());
		tap(0);
		assertEquals("December 2014", title());
		// A move from x 350 to 50 goes to the next month, and 50 to 350 back again.
		swipe(350, 50);
		assertEquals("January 2015", title());
		swipe(50, 350);
		assertEquals("December 2014", title());
	}

	private void swipe(float fromX, float toX) {
		View grid = calendar.findViewById(R.id.gridview);
		// All three events share the down time t and step 10 ms apart at y 100, so the gesture is
		// purely horizontal.
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
