package com.alrinia.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.alrinia.AppTestCase;
import com.alrinia.dubaitaxi.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class StudentsConnectLoginActivityTest extends AppTestCase {

	@Test
	public void parentSignInOpensAdminMenuAndStoresLanguage() throws Exception {
		final Activity home = signIn("parent", "parent123");
		assertTrue(home instanceof StudentsConnectAdminMenuActivity);
		ListView menu = (ListView) home.findViewById(R.id.lstMenu);
		assertEquals(4, menu.getAdapter().getCount());
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("LanguageSelected");
			}
		});
		assertEquals("English", home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("LanguageSelected", null));
	}
}
