/*
 * Mirrors WebView loading into WebViewLocationActivity. Each progress update sets the activity's
 * progress bar, which is hidden once progress reaches 100, and the page title is shown in the
 * rightText view.
 */
package com.galnerel.lockscreen.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LocationWebChromeClient extends WebChromeClient {
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only exactly 100 hides the bar, and nothing here makes it visible again.
		if (newProgress == 100) {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.rightText.setText(title);
	}

	LocationWebChromeClient(WebViewLocationActivity webviewlocationactivity) {
		super();
		activity = webviewlocationactivity;
	}

	final WebViewLocationActivity activity;
}
