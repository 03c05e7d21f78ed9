/*
 * Stand-in for Umeng analytics' online parameters: there is no server to ask, so getConfigParams
 * returns the value last stored on the device, in the SharedPreferences file
 * "mobclick_online_config" ("" when none), and updateOnlineConfig keeps what is stored.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("mobclick_online_config", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	/**
	 * Empty here, so stored values never change; Umeng's fetches the parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
