/*
 * Static helpers that read device facts: the Android id, Wi-Fi connection details, the model and
 * OS release, the API level, the app's version name and whether a su binary exists. The three
 * Wi-Fi helpers all go through getWifiInfo and return an empty string when no WifiManager or
 * connection info is available.
 */
package com.galnerel.lockscreen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Device and app facts sent with the login and shown on screens.
 */
public class AppUtil {

	/** The id the server keys users by: ANDROID_ID, "" when the device gives none. */
	public static String getTaoId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private static WifiInfo getWifiInfo(Context context) {
		// The Wi-Fi service is taken from the application context, so the manager is not tied to a
		// short-lived activity.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	public static String getMacAddress(Context context) {
		WifiInfo info = getWifiInfo(context);
		return info == null ? "" : info.getMacAddress();
	}

	public static String getWifiSsid(Context context) {
		WifiInfo info = getWifiInfo(context);
		// getSSID can return the name wrapped in double quotes, so callers that compare names
		// should allow for them.
		return info == null ? "" : info.getSSID();
	}

	public static String getWifiBssid(Context context) {
		WifiInfo info = getWifiInfo(context);
		return info == null ? "" : info.getBSSID();
	}

	public static String getPhoneName() {
		return Build.MODEL;
	}

	public static String getOsName() {
		return "Android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 1 when a su binary is found in the usual system paths, else 0. */
	public static int getJailbreakFlag() {
		// Only the existence of a file is checked, at five fixed paths. The first hit returns 1
		// without checking the rest.
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
				"/vendor/bin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return 1;
			}
		}
		return 0;
	}

	public static String getVersionName(Context context) {
		try {
			// Looks up this app's own package with flags 0, asking for no extra info. A lookup
			// failure maps to an empty name.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getApiLevel() {
		return Build.VERSION.SDK_INT;
	}
}
