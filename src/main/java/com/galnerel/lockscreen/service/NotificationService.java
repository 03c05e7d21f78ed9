/*
 * Notification listener whose callbacks ignore each notification; its one effect is to start
 * CoreService when the system creates it, before the superclass's onCreate runs.
 */
package com.galnerel.lockscreen.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * 通知栏监视
 * 
 * 
 */
@SuppressLint("NewApi")
public class NotificationService extends NotificationListenerService {
	private final String tag = "NotificationService";
	@Override
	public void onCreate() {
		startService(new Intent(this, CoreService.class));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Delegates unchanged, so the start result is the superclass default.
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
	}


	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

}
