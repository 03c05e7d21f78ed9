/*
 * A WebView client whose shouldOverrideUrlLoading returns false. That tells the WebView to load
 * each url it navigates to by itself.
 */
package com.galnerel.lockscreen.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps followed links inside the WebView instead of handing them to a browser.
 */
class LocationWebViewClient extends WebViewClient {

	LocationWebViewClient(WebViewLocationActivity activity) {
		super();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
