/*
 * Accessibility service whose event and interrupt callbacks do nothing; creating it starts
 * CoreService, and on connection below API 14 it sets its service info in code.
 */
package com.galnerel.lockscreen.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class ColorsAccessibilityService extends AccessibilityService {
	private final String tag = "ColorsAccessibilityService";

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Brings up the lock-screen service whenever the system creates this service.
		startService(new Intent(this, CoreService.class));
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		// Below API 14 the event type, visual feedback and zero timeout are set in code; from 14
		// on this method changes nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Set the type of events that this service wants to listen to. Others
			// won't be passed to this service.
			AccessibilityServiceInfo info = new AccessibilityServiceInfo();
			info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
			info.feedbackType = AccessibilityServiceInfo.FEEDBACK_VISUAL;
			info.notificationTimeout = 0;
			setServiceInfo(info);
		}
	}
}
