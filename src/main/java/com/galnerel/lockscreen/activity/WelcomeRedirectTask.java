/*
 * Picks the screen to open after the welcome page, then finishes the welcome page. On first use,
 * an isNew of "0" clears the first-use flag and opens HomeActivity with InitSettingActivity on
 * top. Any other value opens RegistPhoneActivity and leaves the flag set. Later launches go
 * straight to HomeActivity.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;

import com.galnerel.lockscreen.util.SettingsPrefs;

class WelcomeRedirectTask implements Runnable {

	@Override
	public void run() {
		if (SettingsPrefs.isFirstUse(activity.activity)) { // 第一次使用
			if ("0".equals(activity.userEntity.getIsNew())) {
				SettingsPrefs.setFirstUse(activity.activity, false);
				activity.startActivity(new Intent(activity.activity, HomeActivity.class));
				activity.startActivity(new Intent(activity.activity, InitSettingActivity.class));
			} else {
				activity.startActivity(new Intent(activity.activity, RegistPhoneActivity.class));
			}
		} else { // 非第一次使用，跳转到主界面
			activity.startActivity(new Intent(activity.activity, HomeActivity.class));
		}
		activity.activity.finish();
	}

	final WelcomeActivity activity;

	WelcomeRedirectTask(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}
}
