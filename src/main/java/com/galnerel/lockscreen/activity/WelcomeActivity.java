/*
 * Runs the splash screen. It starts the core and lock data services, gathers device details, posts
 * a signed login request, and after 3000 ms hands off to WelcomeRedirectTask. onCreate reads the
 * device identifiers into fields before calling login(), because login() copies those fields into
 * the request. A device without a taoId is sent to ErrorActivity instead. JPushInterface and
 * DiyOfferWallManager are told about pause and resume so they follow this screen's lifecycle.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.service.CoreService;
import com.galnerel.lockscreen.service.LockDataService;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.StringUtil;

import net.tsz.afinal.http.AjaxParams;

import zz.yy.xx.diy.DiyOfferWallManager;

public class WelcomeActivity extends BaseActivity {

	private final String logTag = "WelcomeActivity";

	UserEntity userEntity;

	private String taoId = "";
	private String macAddress = "";
	private String phoneName = "";
	private String sysVersion = "";
	private String wifiSsid;
	private String wifiBssid;

	private RelativeLayout splashLayout;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		userEntity = new UserEntity(activity);
		
		// The core service is started with the screen-off action as soon as the screen is created,
		// before the login or the device check.
		startService(new Intent(activity, CoreService.class).putExtra("action", "action.screen.off"));
		initTitle();
		initSplashLayout();

		taoId = AppUtil.getTaoId(activity);
		macAddress = AppUtil.getMacAddress(activity);
		phoneName = AppUtil.getPhoneName();
		// sysVersion joins the OS name and version with no separator between them.
		sysVersion = String.valueOf(AppUtil.getOsName()) + AppUtil.getOsVersion();
		wifiSsid = AppUtil.getWifiSsid(activity);
		wifiBssid = AppUtil.getWifiBssid(activity);

		// login reads the fields set just above, so this call must stay after them.
		login();

		// An empty taoId opens ErrorActivity and finishes this screen; nothing below runs.
		if (StringUtil.isEmpty(taoId)) {
			Intent error_intent = new Intent(activity, ErrorActivity.class);
			error_intent.putExtra("detail", "对不起,您的设备不支持我们的应用，请更换设备。");
			// The clazz extra names this activity as a fully qualified string, so moving or
			// renaming the class also requires changing this string.
			error_intent.putExtra("clazz", "com.galnerel.lockscreen.activity.WelcomeActivity");
			startActivity(error_intent);
			activity.finish();
			return;
		}

		// LockDataService gets a money extra of 0 and is started only for devices that pass the
		// taoId check.
		activity.startService(new Intent(activity, LockDataService.class).putExtra("money", 0));

		// The handler uses the main thread's looper. The task holds this activity until it runs
		// 3000 ms later, or until onDestroy cancels it.
		handler.postDelayed(new WelcomeRedirectTask(this), 3000);
	}

	public void initSplashLayout() {

		splashLayout = (RelativeLayout) findViewById(R.id.rl_welcome_layout);
		// The splash layout is hidden as soon as it is found, and nothing in this class shows it
		// again.
		splashLayout.setVisibility(View.GONE);
	}

	public void login() {
		AjaxParams params = new AjaxParams();
		params.put("taoid", taoId);
		params.put("mac", macAddress);
		params.put("app", GlobalUtil.APP_NAME);
		params.put("version", GlobalUtil.APP_VERSION);
		params.put("sysversion", sysVersion);
		params.put("phonename", phoneName);
		params.put("isjailbreak", AppUtil.getJailbreakFlag() + ""); // 是否越狱
		// Missing Wi-Fi values are sent as empty strings rather than left out.
		params.put("ssid", StringUtil.isEmpty(wifiSsid) ? "" : wifiSsid);
		params.put("bssid", StringUtil.isEmpty(wifiBssid) ? "" : wifiBssid);

		// The sign is computed from params.toString() before it is added, so it covers every other
		// parameter but not itself. The server reply goes to UserInfoCallback.
		params.put("sign", Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(), activity)));
		application.getFinalHttp().post(GlobalUtil.HOST + "/user/login", params, new UserInfoCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

		// Runs on every pause of this screen.
		DiyOfferWallManager.getInstance(activity).onAppExit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the 3000 ms are up cancels the redirect.
		handler.removeCallbacksAndMessages(null);
	}

}
