/*
 * Mirrors WebView loading into WebViewOnlineActivity. Progress updates set the activity's progress
 * bar, which is hidden at 100, and each received page title is shown in the rightText view.
 */
package com.galnerel.lockscreen.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OnlineWebChromeClient extends WebChromeClient {
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only exactly 100 hides the bar, and nothing here shows it again.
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

	OnlineWebChromeClient(WebViewOnlineActivity webviewonlineactivity) {
		super();
		activity = webviewonlineactivity;
	}

	final WebViewOnlineActivity activity;
}
