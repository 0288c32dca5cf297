/*
 * Tests the two-step graphics ad opened from notification 32. Step 1 shows a message and an image;
 * tapping the image posts a click under key "3" to the test backend, finishes step 1 and opens
 * step 2. Step 2 shows the full message, a sponsor line, a larger image and the offer page in a
 * web view. Step 2 started directly without an image URL still loads its page, and step 1 started
 * from the launcher's intent minus IN_CAMPAIGNID opens step 2 at once without recording a click.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;
import com.androidquery.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StudentsConnectGraphicsAdStep1ActivityTest extends AdTestCase {

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void tapPostsTheCampaignClickAndStep2ShowsTheOffer() throws Exception {
		StudentsConnectGraphicsAdStep1Activity step1 = next(openFromHistory("32"), StudentsConnectGraphicsAdStep1Activity.class);
		assertEquals("Tap the picture to see the offer.", text(step1, R.id.txtadimagemessage));
		String server = IjoomerApplicationConfiguration.getDomainName();
		// Image URLs are read from androidquery's TAG_URL tag and built from the configured domain
		// plus the image path.
		assertEquals(server + "img/camp-first.png", step1.findViewById(R.id.imgadImage).getTag(Constants.TAG_URL));

		step1.findViewById(R.id.imgadImage).performClick();
		StudentsConnectGraphicsAdStep2Activity step2 = next(step1, StudentsConnectGraphicsAdStep2Activity.class);
		assertEquals(Integer.valueOf(1), backend.clicks().get("3"));
		assertTrue(step1.isFinishing());
		assertEquals("Summer camp places are open.", text(step2, R.id.txtadmessage));
		assertEquals("This message is brought to you by our sponsor.", text(step2, R.id.txtsponsoredby));
		assertEquals(server + "img/camp-full.png", step2.findViewById(R.id.imgadImage).getTag(Constants.TAG_URL));
		// The offer page is checked through the web view shadow's last loaded URL, again under the
		// configured domain.
		assertEquals(server + "img/camp-offer.png", shadowOf((android.webkit.WebView) step2.findViewById(R.id.webadvertise)).getLastLoadedUrl());

		step2.findViewById(R.id.txtBack).performClick();
		assertTrue(step2.isFinishing());
	}

	@Test
	public void step2WithoutImageUrlStillShowsTheAdPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsConnectGraphicsAdStep2Activity.class);
		// Only a message and a URL are given, with no image key, so just the web view path is
		// exercised.
		intent.putExtra("IN_NOTIFICATIONS", new JSONObject().put("messageForNotification", "Book fair").put("URL", "http://127.0.0.1/fair").toString());
		StudentsConnectGraphicsAdStep2Activity step2 = start(StudentsConnectGraphicsAdStep2Activity.class, intent);
		WebView web = (WebView) step2.findViewById(R.id.webadvertise);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://127.0.0.1/fair", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutCampaignTapOpensStep2AtOnce() throws Exception {
		final Activity launcher = openFromHistory("32");
		// The launcher starts step 1 by itself; peek waits for that intent without taking it, and
		// getNextStartedActivity then takes it so the test can start step 1 with an edited copy.
		idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// Without a campaign id, the image tap opens step 2 without posting a click.
		intent.removeExtra("IN_CAMPAIGNID");
		StudentsConnectGraphicsAdStep1Activity step1 = start(StudentsConnectGraphicsAdStep1Activity.class, intent);

		step1.findViewById(R.id.imgadImage).performClick();
		// Step 2 is checked by the class name in the started intent, and no click reaches the
		// backend.
		assertEquals(StudentsConnectGraphicsAdStep2Activity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
		assertTrue(step1.isFinishing());
		assertTrue(backend.clicks().isEmpty());
	}
}
