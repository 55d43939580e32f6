package com.gh.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at extra "url" in a WebView that keeps links inside.
 */
public class GHWebPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		loadPage(webView);
	}

	protected void loadPage(WebView webView) {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
