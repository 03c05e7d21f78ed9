/*
 * Loads a page passed in the intent into a WebView with JavaScript and zoom enabled. The back key
 * steps through the page's history before it leaves the screen. Progress and navigation callbacks
 * go to the two location client classes. Each gets this activity and can reach the package-visible
 * progressBar.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

public class WebViewLocationActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	private int loadType;
	private WebView webView;
	private WebSettings webSettings;
	private String loadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_location_layout);

		initTitle();
		initViews();
	}

	public void initViews() {

		leftText.setText("返回");
		rightText.setText("");
		titleText.setText("复制链接");
		titleText.setVisibility(View.INVISIBLE);
		leftText.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);

		webView.requestFocusFromTouch();
		webView.setWebChromeClient(new LocationWebChromeClient(this));
		webView.setWebViewClient(new LocationWebViewClient(this));

		// Without a loadType extra the default of 1 applies, so the loadUrl extra is loaded; any
		// other value leaves the WebView empty.
		loadType = getIntent().getIntExtra("loadType", 1);

		switch (loadType) {
		case 1:
			loadUrl = getIntent().getStringExtra("loadUrl");
			webView.loadUrl(loadUrl);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is no earlier page does the key
		// reach the base class for its usual handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

			webView.goBack();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
