package com.alrinia.src;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

/**
 * Shows the page of the "url" extra, an advertisement link.
 */
public class StudentsConnectWebviewClient extends StudentsConnectMasterActivity {

	private IjoomerTextView txtBack;
	private WebView webExternalLinks;

	@Override
	public int setLayoutId() {
		return R.layout.student_connect_webview;
	}

	@Override
	public void initComponents() {
		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		webExternalLinks = (WebView) findViewById(R.id.webExternalLinks);
		// Links open inside this WebView.
		webExternalLinks.setWebViewClient(new WebViewClient());
	}

	@Override
	public void prepareViews() {
		// Loaded once per creation of the screen, so a recreated screen loads the page again from
		// the start.
		webExternalLinks.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void setActionListeners() {
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen rather than going back through the WebView's history.
				finish();
			}
		});
	}
}
