/*
 * Opens push notification 33 from the parent's history and checks the first step of the media ad:
 * its message, and its image URL built from the configured domain. Tapping the image opens step 2,
 * finishes step 1 and records one click under key "4" on the test backend. Tapping back finishes
 * step 1 without starting another activity or recording a click.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;
import com.androidquery.util.Constants;

import org.junit.Test;

public class StudentsConnectAdmediaStep1ActivityTest extends AdTestCase {

	@Test
	public void mediaNotificationShowsMessageAndImageAndTapPostsTheClick() throws Exception {
		StudentsConnectAdmediaStep1Activity step1 = next(openFromHistory("33"), StudentsConnectAdmediaStep1Activity.class);
		assertEquals("Watch the sports day highlights.", ((TextView) step1.findViewById(R.id.txtadimagemessage)).getText().toString());
		String url = IjoomerApplicationConfiguration.getDomainName() + "img/media-first.png";
		// The image loader tags the view with the requested URL under Constants.TAG_URL, so the
		// test checks the URL without any image being loaded.
		assertEquals(url, step1.findViewById(R.id.imgadImage).getTag(Constants.TAG_URL));

		step1.findViewById(R.id.imgadImage).performClick();
		StudentsConnectGraphicsAdStep2Activity step2 = next(step1, StudentsConnectGraphicsAdStep2Activity.class);
		// Exactly one click is counted under key "4" for this one tap.
		assertEquals(Integer.valueOf(1), backend.clicks().get("4"));
		assertTrue(step1.isFinishing());
		assertEquals("Watch the sports day highlights.", ((TextView) step2.findViewById(R.id.txtadmessage)).getText().toString());
	}

	@Test
	public void backClosesStep1WithoutAClick() throws Exception {
		StudentsConnectAdmediaStep1Activity step1 = next(openFromHistory("33"), StudentsConnectAdmediaStep1Activity.class);
		step1.findViewById(R.id.txtBack).performClick();
		assertTrue(step1.isFinishing());
		// getNextStartedActivity is null, so back started no screen.
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertTrue(backend.clicks().isEmpty());
	}
}
