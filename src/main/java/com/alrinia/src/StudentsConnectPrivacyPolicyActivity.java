/*
 * Displays the bundled privacy policy page in a WebView: initComponents sets the caption and
 * configures the view, prepareViews loads the page, and tapping the back text closes the screen.
 */
package com.alrinia.src;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

@SuppressLint("SetJavaScriptEnabled")
public class StudentsConnectPrivacyPolicyActivity extends StudentsConnectMasterActivity {
	private IjoomerTextView txtBack,txtMenuItemCaption;
	private WebView webView;

	@Override
	public int setLayoutId() {
		return R.layout.student_connect_terms;
	}

	@Override
	public void initComponents() {
		this.txtBack = (IjoomerTextView)findViewById(R.id.txtBack);
		this.txtMenuItemCaption = (IjoomerTextView)findViewById(R.id.txtMenuItemCaption);
		this.txtMenuItemCaption.setText(getString(R.string.privacy_policy));
		this.webView = (WebView)findViewById(R.id.webterms);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser app.
		this.webView.setWebViewClient(new WebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
	}

	@Override
	public void prepareViews() {
		// The page comes from the app's assets folder, so it loads without a network connection.
		this.webView.loadUrl("file:///android_asset/privacy_policy.html");
		
	}

	@Override
	public void setActionListeners() {
		this.txtBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	

}
