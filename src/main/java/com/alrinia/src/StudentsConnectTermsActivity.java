/*
 * Shows the bundled terms page from the app's assets in a WebView under a "terms" caption, and
 * Back closes the screen. Setting a plain WebViewClient keeps link clicks inside this WebView
 * instead of handing them to another app.
 */
package com.alrinia.src;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

/**
 * Silences the lint warning that setJavaScriptEnabled would otherwise raise.
 */
@SuppressLint("SetJavaScriptEnabled")
public class StudentsConnectTermsActivity extends StudentsConnectMasterActivity{
	
	private IjoomerTextView txtBack,txtMenuItemCaption;
	private WebView webView;
	
	@Override
	public int setLayoutId() {
		return R.layout.student_connect_terms;
	}

	@Override
	public void initComponents() {
		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtMenuItemCaption = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);	
		txtMenuItemCaption.setText(getString(R.string.terms));
		webView = (WebView) findViewById(R.id.webterms);
		webView.setWebViewClient(new WebViewClient()); 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}

	@Override
	public void prepareViews() {
		webView.loadUrl("file:///android_asset/SCTermsofUse.html");
	}

	@Override
	public void setActionListeners() {
		txtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
