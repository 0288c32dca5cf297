/*
 * Signs in as the admin, opens Privacy Policy from the side menu and checks the screen's caption
 * and the bundled asset page its web view loads. It then checks that Back finishes the screen.
 */
package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import org.junit.Test;

public class StudentsConnectPrivacyPolicyActivityTest extends AppTestCase {

	@Test
	public void transportAdminOpensPrivacyPolicyAndBackCloses() throws Exception {
		Activity home = signIn("admin", "admin123");
		SideMenu.open(home, "Privacy Policy");
		StudentsConnectPrivacyPolicyActivity privacy = next(home, StudentsConnectPrivacyPolicyActivity.class);
		assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) privacy.findViewById(R.id.webterms)).getLastLoadedUrl());
		// Opening and closing the asset proves that the page the web view points at is really
		// packaged with the app.
		privacy.getAssets().open("privacy_policy.html").close();
		privacy.findViewById(R.id.txtBack).performClick();
		assertTrue(privacy.isFinishing());
	}
}
