/*
 * Shows the app's version, site address, WeChat ID and QQ number, and routes taps from the title
 * bar and the rows. onCreate must run initTitle before initViews, because initViews writes to the
 * title views that the base class sets up. Tapping the site row opens an in-app web page with the
 * URL passed as the "loadUrl" extra. Tapping the WeChat row copies the ID to the clipboard and
 * then opens the WeChat service screen.
 */
package com.galnerel.lockscreen.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.util.AppUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout webLayout, clickableLayout, wechatLayout;
	private TextView versionText, websiteText, qqText, wechatText;
	private final String websiteUrl = "http://www.official-site.example";
	private final String wechatId = "demo_wechat_id";
	private final String qqNumber = "10001000";

	/**
	 * ClipboardManager
	 */
	private ClipboardManager clipboardManager = null;

	public void initViews() {
		webLayout = (LinearLayout) findViewById(R.id.officialWebLayout);
		clickableLayout = (LinearLayout) findViewById(R.id.clickableLayout);
		wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout);
		versionText = (TextView) findViewById(R.id.versionNumberText);
		websiteText = (TextView) findViewById(R.id.officialWebText);
		qqText = (TextView) findViewById(R.id.qqText);
		wechatText = (TextView) findViewById(R.id.wechatText);
		// 标题初始化
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("关于我们");
		websiteText.setText(websiteUrl);
		// 绑定监听器
		leftText.setOnClickListener(this);
		webLayout.setOnClickListener(this);
		clickableLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		// 各种系统参数,版本号初始化
		versionText.setText("V " + AppUtil.getVersionName(activity));
		// 微信
		wechatText.setText(wechatId);
		// QQ
		qqText.setText(qqNumber);
	}

	/**
	 * Lint's new-API check is silenced because the ClipData call is reached only after the runtime
	 * API-level test below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == webLayout) {
			startActivity(new Intent(activity, WebViewOnlineActivity.class)
					.putExtra("loadUrl", websiteUrl));
		} else if (v == clickableLayout) {
		} else if (v == wechatLayout) {
			// The clipboard service is fetched on the first WeChat tap and reused on every later
			// tap.
			if (clipboardManager == null) {
				clipboardManager = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
			}
			// Above API 10 the ClipData form is used. On API 10 and lower the older plain-text
			// setter is used instead.
			if (AppUtil.getApiLevel() > Build.VERSION_CODES.GINGERBREAD_MR1)
				clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
						wechatId));
			else
				clipboardManager.setText(wechatId);
			startActivity(new Intent(activity, AttentionWXActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		initTitle();
		initViews();
	}

}
