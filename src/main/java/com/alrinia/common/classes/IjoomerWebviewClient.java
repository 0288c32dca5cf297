/*
 * Activity that shows a single web page, with the caption from the title extra and the page from
 * the url extra. Both are read in prepareViews, which relies on initComponents having found the
 * views first. The back text closes the screen.
 */
package com.alrinia.common.classes;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.framework.SmartActivity;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class IjoomerWebviewClient extends SmartActivity {

	private IjoomerTextView txtBack;
	private IjoomerTextView txtMenuItemCaption;
	private WebView webExternalLinks;

	@Override
	public int setLayoutId() {
		return R.layout.ijoomer_custom_webview;
	}

	@Override
	public void initComponents() {
		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtMenuItemCaption = (IjoomerTextView) findViewById(R.id.txtMenuItemCaption);
		webExternalLinks = (WebView) findViewById(R.id.webExternalLinks);
	}

	@Override
	public void prepareViews() {
		txtMenuItemCaption.setText(getIntent().getStringExtra("title"));
		// A plain WebViewClient keeps links that are followed loading inside this WebView instead
		// of opening a browser app.
		webExternalLinks.setWebViewClient(new WebViewClient());
		webExternalLinks.loadUrl(getIntent().getStringExtra("url"));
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
