package com.gh.sdk.activity;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Shows the "url" of the JSON in extra "itemInfo"; the page can close it through the JavaScript
 * interface named by extra "jsInterface".
 */
public class GHWPActivity extends GHWebPayActivity {

	@Override
	protected void loadPage(WebView webView) {
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void close() {
				finish();
			}
		}, getIntent().getStringExtra("jsInterface"));
		webView.loadUrl(JSON.parseObject(getIntent().getStringExtra("itemInfo")).getString("url"));
	}
}
