/*
 * Covers the ad list shown for a text notification. The first test opens notification 31 from the
 * history and checks the message and the two ad rows: the link view is hidden on the first row and
 * shown on the second. It then follows the link into the web view screen and backs out of both
 * screens. The second test starts the screen directly with an intent whose ad rows have an empty
 * URL and no URL at all, and expects the link hidden on both.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StudentsConnectAdvertisementsActivityTest extends AdTestCase {

	@Test
	public void textNotificationShowsMessageAndAdsAndTheLinkOpensItsPage() throws Exception {
		StudentsConnectAdvertisementsActivity ads = next(openFromHistory("31"), StudentsConnectAdvertisementsActivity.class);
		assertEquals("Book fair on Friday in the main hall.", ((TextView) ads.findViewById(R.id.txtMessage)).getText().toString());
		ListView list = (ListView) ads.findViewById(R.id.lstAdvertisements);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Book fair", ((TextView) first.findViewById(R.id.txtadvTitle)).getText().toString());
		// The first ad has no link, so its link view is GONE and not merely invisible.
		assertEquals(View.GONE, first.findViewById(R.id.txtadvurl).getVisibility());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("New sizes are in stock.", ((TextView) second.findViewById(R.id.txtadvDisc)).getText().toString());
		assertEquals(View.VISIBLE, second.findViewById(R.id.txtadvurl).getVisibility());

		second.findViewById(R.id.txtadvurl).performClick();
		StudentsConnectWebviewClient page = next(ads, StudentsConnectWebviewClient.class);
		String url = IjoomerApplicationConfiguration.getDomainName() + "img/uniform.png";
		// The web screen loads the ad's URL resolved against the configured domain; the shadow
		// reports the last URL loaded.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webExternalLinks)).getLastLoadedUrl());

		page.findViewById(R.id.txtBack).performClick();
		assertTrue(page.isFinishing());
		ads.findViewById(R.id.txtBack).performClick();
		assertTrue(ads.isFinishing());
	}

	@Test
	public void adWithEmptyOrMissingLinkShowsNoLink() throws Exception {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// Builds two rows: the first with SCAAP_AD_URL set to "", the second without the key, so
		// both the empty case and the missing case are checked.
		for (String url : new String[] { "", null }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("SCAAP_AD_TITLE", "Bake sale");
			if (url != null) {
				row.put("SCAAP_AD_URL", url);
			}
			rows.add(row);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsConnectAdvertisementsActivity.class);
		// IN_NOTIFICATIONS is passed as JSON text, and IN_ADVERTISEMENTS as the list of row maps
		// built above.
		intent.putExtra("IN_NOTIFICATIONS", "{\"messageForNotification\": \"Bake sale today.\"}");
		intent.putExtra("IN_ADVERTISEMENTS", rows);
		ListView list = (ListView) start(StudentsConnectAdvertisementsActivity.class, intent).findViewById(R.id.lstAdvertisements);
		// Two iterations, one for each row built above.
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, list.getAdapter().getView(i, null, list).findViewById(R.id.txtadvurl).getVisibility());
		}
	}
}
