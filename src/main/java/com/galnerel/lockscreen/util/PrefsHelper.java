/*
 * Wraps one private SharedPreferences file behind a process-wide singleton. All of the app's reads
 * and writes go through getInstance, and every write uses apply, so it returns at once.
 */
package com.galnerel.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class PrefsHelper {

	/**
	 * Rebuilt whenever a caller's application context differs from the one it holds.
	 */
	private static PrefsHelper instance;
	private final Context appContext;
	private final SharedPreferences prefs;

	private PrefsHelper(Context appContext) {
		this.appContext = appContext;
		// Stored values live under this file name; changing it leaves earlier values behind in the
		// old file.
		prefs = appContext.getSharedPreferences("lockscreen_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new PrefsHelper(app);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply updates the in-memory map at once and writes to disk in the background, so a
		// following get already sees the new value.
		prefs.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
}
