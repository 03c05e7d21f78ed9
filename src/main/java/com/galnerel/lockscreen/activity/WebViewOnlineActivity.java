/*
 * A browser screen for the url in the loadUrl extra. It reuses BaseActivity's title bar: the title
 * is hidden, the right text is blanked and only the left text is clickable. OnlineWebChromeClient
 * receives this activity to drive the progress bar. The left text closes the screen at once, while
 * the hardware back key first walks back through the WebView's history.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

/**
 * Shows the page of the "loadUrl" extra with a progress bar and the page's title.
 */
public class WebViewOnlineActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_location_layout);
		// initTitle must come after setContentView, because it looks the title views up in the
		// inflated layout.
		initTitle();

		leftText.setText("返回");
		rightText.setText("");
		titleText.setVisibility(View.INVISIBLE);
		leftText.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new OnlineWebChromeClient(this));
		// Setting a plain WebViewClient keeps clicked links inside this WebView instead of passing
		// them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("loadUrl"));
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
