package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.alrinia.AppTestCase;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.dubaitaxi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StudentsConnectSplashActivityTest extends AppTestCase {

	@Test
	public void firstStartDownloadsPlacesPageByPageThenOpensLogin() throws Exception {
		StudentsConnectSplashActivity splash = start(StudentsConnectSplashActivity.class, null);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.lnrProgress).getVisibility());
		next(splash, StudentsConnectLoginActivity.class);
		SeekBar bar = (SeekBar) splash.findViewById(R.id.skProgress);
		assertTrue(bar.getMax() > 1);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals("100 %", ((android.widget.TextView) splash.findViewById(R.id.txtPercent)).getText().toString());
		IjoomerCaching cache = new IjoomerCaching(RuntimeEnvironment.getApplication());
		assertTrue(cache.getRowCount("country") > 0);
		assertTrue(cache.getRowCount("state") > 0);
		assertTrue(cache.getRowCount("city") > 5);
	}
}
