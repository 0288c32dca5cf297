/*
 * Robolectric tests of the splash screen's two kinds of start. On a first start the place cache is
 * empty, so the splash shows its progress section, downloads the country, state and city lists
 * page by page and then opens login. On a later start, earlierStart has filled the cache and
 * stored a signed-in user, so the splash hides the progress section and signs in by itself. The
 * remaining tests check that a splash torn down before its delay opens nothing, and that a refused
 * sign-in shows the 401 message before login.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.dubaitaxi.R;
import com.alrinia.transportationdriver.AdminDashboard;
import com.smart.framework.SmartApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StudentsConnectSplashActivityTest extends AppTestCase {

	@Test
	public void firstStartDownloadsPlacesPageByPageThenOpensLogin() throws Exception {
		StudentsConnectSplashActivity splash = start(StudentsConnectSplashActivity.class, null);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.lnrProgress).getVisibility());
		next(splash, StudentsConnectLoginActivity.class);
		SeekBar bar = (SeekBar) splash.findViewById(R.id.skProgress);
		// A maximum above 1 proves the download ran over more than one page.
		assertTrue(bar.getMax() > 1);
		// The last page's answer opens login at once, so the bar shows the pages done before it.
		assertEquals(bar.getMax() - 1, bar.getProgress());
		// The label is progress times 100 over max in integer division: with max 4 and progress 3
		// it reads "75 %", and with max 3 and progress 2 it reads "66 %", not "67 %".
		assertEquals((bar.getMax() - 1) * 100 / bar.getMax() + " %", ((TextView) splash.findViewById(R.id.txtPercent)).getText().toString());
		IjoomerCaching cache = new IjoomerCaching(RuntimeEnvironment.getApplication());
		assertTrue(cache.getRowCount("country") > 0);
		// The state list must hold exactly six rows, while the country and city lists only have to
		// reach a minimum.
		assertEquals(6, cache.getRowCount("state"));
		assertTrue(cache.getRowCount("city") > 5);
	}

	/**
	 * Fills the place cache and stores a signed-in user, as an earlier start leaves them.
	 */
	private void earlierStart(String userName, String password) {
		IjoomerCaching cache = new IjoomerCaching(RuntimeEnvironment.getApplication());
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> row = new HashMap<String, String>();
		// A single row with id 1 is enough to make each list non-empty, and the same row list is
		// cached under all three names.
		row.put("id", "1");
		rows.add(row);
		for (String list : new String[] { "country", "state", "city" }) {
			cache.cacheRows(list, rows);
		}
		SmartApplication application = (SmartApplication) RuntimeEnvironment.getApplication();
		application.writeSharedPreferences("userName", userName);
		application.writeSharedPreferences("password", password);
		// The stored name and password, together with isLoggedOut false, are what make the later
		// start sign in without the login screen.
		application.writeSharedPreferences("isLoggedOut", false);
	}

	@Test
	public void laterStartSignsInByItselfAndOpensTheRoleHome() throws Exception {
		earlierStart("admin", "admin123");
		StudentsConnectSplashActivity splash = start(StudentsConnectSplashActivity.class, null);
		// With the cache already filled, the splash does not show the download progress.
		assertEquals(View.GONE, splash.findViewById(R.id.lnrProgress).getVisibility());
		next(splash, AdminDashboard.class);
		assertEquals(40, StudentsConnectLoginActivity.USER_ROLE);
	}

	@Test
	public void splashLeftBeforeFiveSecondsOpensNothing() throws Exception {
		earlierStart("admin", "admin123");
		// setup() runs create, start and resume, so the splash has already scheduled its delayed
		// step before it is paused, stopped and destroyed.
		ActivityController<StudentsConnectSplashActivity> splash = Robolectric.buildActivity(StudentsConnectSplashActivity.class).setup();
		splash.pause().stop().destroy();
		// The loop lasts seven real seconds, and each pass moves the main looper's clock on by 20
		// ms and sleeps 20 ms, so both clocks pass the delay whichever one the splash uses.
		for (long end = System.currentTimeMillis() + 7000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void laterStartWithRefusedSignInShowsTheMessageThenLogin() throws Exception {
		// The password "changed" is refused, so the code401 message must be dismissed with OK
		// before login opens.
		earlierStart("parent", "changed");
		StudentsConnectSplashActivity splash = start(StudentsConnectSplashActivity.class, null);
		click(dialogWith(splash.getString(R.string.code401)), R.id.btnOk);
		next(splash, StudentsConnectLoginActivity.class);
	}
}
