/*
 * Owned by a service, it builds a FloatView with that service as context and adds it to the window
 * manager above the lock screen. Dismiss removes it again. The floatView field is the only state:
 * non-null means shown, so repeated show or dismiss calls do nothing.
 */
package com.galnerel.lockscreen.floatview;

import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.util.SettingsPrefs;

/**
 * 在窗口管理器中显示、移除锁屏界面 FloatView，同一时间最多一个。
 */
public class FloatViewManager {

	private final Service service;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams layoutParams;
	private final ColorsLockScreenApplication app;
	private FloatView floatView;

	public FloatViewManager(Service service, WindowManager windowManager,
			WindowManager.LayoutParams layoutParams, ColorsLockScreenApplication app) {
		this.service = service;
		this.windowManager = windowManager;
		this.layoutParams = layoutParams;
		this.app = app;
	}

	/** 锁屏开关打开且尚未显示时，全屏显示在系统锁屏之上 */
	public void showFloatView() {
		// The lock screen setting is checked on every show. Turning it off blocks new views but
		// does not remove one already showing.
		if (floatView != null || !SettingsPrefs.isLockscreen(app)) {
			return;
		}
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// From Android O, apps cannot add the older system window types, so the application
		// overlay type is used there. Both the type and the flags are written into the caller's
		// LayoutParams object in place.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.format = PixelFormat.RGBA_8888;
		// A new view is built on each show, so it always reads the application's current lock
		// data.
		floatView = new FloatView(service);
		windowManager.addView(floatView, layoutParams);
	}

	public void dismissFloatView() {
		if (floatView == null) {
			return;
		}
		windowManager.removeView(floatView);
		// Cleared after removal so the next showFloatView builds a fresh view.
		floatView = null;
	}
}
