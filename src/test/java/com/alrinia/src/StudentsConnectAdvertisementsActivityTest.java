package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectAdvertisementsActivityTest extends AdTestCase {

	@Test
	public void textNotificationShowsMessageAndAdsAndTheLinkOpensItsPage() throws Exception {
		StudentsConnectAdvertisementsActivity ads = next(openFromHistory("31"), StudentsConnectAdvertisementsActivity.class);
		assertEquals("Book fair on Friday in the main hall.", ((TextView) ads.findViewById(R.id.txtMessage)).getText().toString());
		ListView list = (ListView) ads.findViewById(R.id.lstAdvertisements);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Book fair", ((TextView) first.findViewById(R.id.txtadvTitle)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.txtadvurl).getVisibility());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("New sizes are in stock.", ((TextView) second.findViewById(R.id.txtadvDisc)).getText().toString());
		assertEquals(View.VISIBLE, second.findViewById(R.id.txtadvurl).getVisibility());

		second.findViewById(R.id.txtadvurl).performClick();
		StudentsConnectWebviewClient page = next(ads, StudentsConnectWebviewClient.class);
		String url = IjoomerApplicationConfiguration.getDomainName() + "img/uniform.png";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webExternalLinks)).getLastLoadedUrl());

		page.findViewById(R.id.txtBack).performClick();
		assertTrue(page.isFinishing());
		ads.findViewById(R.id.txtBack).performClick();
		assertTrue(ads.isFinishing());
	}
}
