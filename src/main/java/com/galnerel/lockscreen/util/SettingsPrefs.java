/*
 * Gives each boolean setting a fixed key and a default, and reads and writes it through
 * PrefsHelper's shared file, so callers never handle keys themselves. The defaults differ: first
 * use, the lock screen and the kept notification start on, and the rest start off.
 */
package com.galnerel.lockscreen.util;

import android.content.Context;

/**
 * The app's flags and the settings tab's switches, kept through PrefsHelper.
 */
public class SettingsPrefs {

	/**
	 * Returns defValue until the key has been written once, so a fresh install sees each getter's
	 * default.
	 */
	private static boolean get(Context context, String key, boolean defValue) {
		return PrefsHelper.getInstance(context).getBoolean(key, defValue);
	}

	private static void put(Context context, String key, boolean value) {
		PrefsHelper.getInstance(context).putBoolean(key, value);
	}

	public static boolean isFirstUse(Context context) {
		// The key strings are the stored names; renaming one makes its getter fall back to the
		// default and drops what was saved before.
		return get(context, "isFirstUse", true);
	}

	public static void setFirstUse(Context context, boolean value) {
		put(context, "isFirstUse", value);
	}

	public static boolean isShowUpdateToast(Context context) {
		return get(context, "isShowUpdateToast", false);
	}

	public static void setShowUpdateToast(Context context, boolean value) {
		put(context, "isShowUpdateToast", value);
	}

	/**
	 * isHasUpdate and isShowUpdateToast are separate keys; setting one leaves the other unchanged.
	 */
	public static boolean isHasUpdate(Context context) {
		return get(context, "isHasUpdate", false);
	}

	public static void setHasUpdate(Context context, boolean value) {
		put(context, "isHasUpdate", value);
	}

	/** On: the lock data refresh runs on Wi-Fi only. Off by default. */
	public static boolean isChangeWallpaper(Context context) {
		return get(context, "isChangeWallpaper", false);
	}

	public static void setChangeWallpaper(Context context, boolean value) {
		put(context, "isChangeWallpaper", value);
	}

	/** The lock screen switch, on by default. */
	public static boolean isLockscreen(Context context) {
		return get(context, "isLockscreen", true);
	}

	public static void setLockscreen(Context context, boolean value) {
		put(context, "isLockscreen", value);
	}

	public static boolean isKeepNotification(Context context) {
		return get(context, "isKeepNotification", true);
	}

	public static void setKeepNotification(Context context, boolean value) {
		put(context, "isKeepNotification", value);
	}

	public static boolean isVibrator(Context context) {
		return get(context, "isVibrator", false);
	}

	public static void setVibrator(Context context, boolean value) {
		put(context, "isVibrator", value);
	}

	/** Set when new lock data (wallpapers) has been stored. */
	public static void setWallUpdate(Context context, boolean value) {
		// No method in this class reads "wallUpdate"; here it is only stored.
		put(context, "wallUpdate", value);
	}
}
