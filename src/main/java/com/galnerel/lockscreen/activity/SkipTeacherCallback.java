/*
 * Handles the skip request on FindTeacherActivity. onStart moves the user on at once and closes
 * the screen. The response and any failure only reach the base class. On first use, HomeActivity
 * and then InitSettingActivity are started, so the setting screen sits on top of home. Later uses
 * start home alone.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.content.Intent;

import com.galnerel.lockscreen.util.SettingsPrefs;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

/**
 * Leaves for home as soon as the request begins. The response body only reaches the base class.
 */
class SkipTeacherCallback extends LoadingAjaxCallBack {
	
	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	/**
	 * Navigation happens at start without waiting for a reply. The base onStart is not called
	 * here.
	 */
	@Override
	public void onStart() {
		if (SettingsPrefs.isFirstUse(activity.activity)) {
			// The flag is cleared before navigating, so any later start of this callback goes
			// straight to home.
			SettingsPrefs.setFirstUse(activity.activity, false);
			activity.startActivity(new Intent(activity.activity, HomeActivity.class));
			activity.startActivity(new Intent(activity.activity, InitSettingActivity.class));
		} else {
			activity.startActivity(new Intent(activity.activity, HomeActivity.class));
		}
		activity.activity.finish();
	}

	SkipTeacherCallback(FindTeacherActivity findteacheractivity, Context context, String s) {
		super(context, s);
		activity = findteacheractivity;
	}
	final FindTeacherActivity activity;
}
