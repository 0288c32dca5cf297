/*
 * Checks that the Terms entry in the side menu opens a screen titled "Terms of Use", that it loads
 * the bundled HTML page into its WebView, and that its back control finishes the screen.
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

public class StudentsConnectTermsActivityTest extends AppTestCase {

	@Test
	public void termsShowTheBundledPageAndBackCloses() throws Exception {
		Activity home = signIn("parent", "parent123");
		SideMenu.open(home, "Terms");
		StudentsConnectTermsActivity terms = next(home, StudentsConnectTermsActivity.class);
		assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.txtMenuItemCaption)).getText().toString());
		assertEquals("file:///android_asset/SCTermsofUse.html", shadowOf((WebView) terms.findViewById(R.id.webterms)).getLastLoadedUrl());
		// Opening the asset throws if SCTermsofUse.html is not bundled, so the loaded URL is known
		// to point to a real file.
		terms.getAssets().open("SCTermsofUse.html").close();
		terms.findViewById(R.id.txtBack).performClick();
		assertTrue(terms.isFinishing());
	}
}
