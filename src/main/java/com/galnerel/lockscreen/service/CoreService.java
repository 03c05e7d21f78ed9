/*
 * Foreground service that owns the floating lock view. init runs on creation and again on each
 * start command, creating the screen receiver, window manager, layout params and FloatViewManager
 * only once, and posting the foreground notification each time. A start command's "action" extra
 * dismisses or shows the floating view through FloatViewManager. Destroying the service
 * unregisters its receiver and starts it again.
 */
package com.galnerel.lockscreen.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.WindowManager;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.HomeActivity;
import com.galnerel.lockscreen.floatview.FloatViewManager;
import com.galnerel.lockscreen.receiver.LockScreenReceiver;

/**
 * 核心服务类
 * 
 */
public class CoreService extends Service {
	private final String tag = "CoreService";
	private LockScreenReceiver receiver;
	private WindowManager windowManager = null;
	private FloatViewManager floatViewManager = null;
	private String action;
	private ColorsLockScreenApplication app;
	private Service service;
	private WindowManager.LayoutParams layoutParams;
	private final String title = "开心锁屏";
	private final String text = "开心锁屏正在为您赚钱";
	public final int ONGOING_NOTIFICATION_ID = 1;

	public CoreService() {

	}

	/**
	 * The null checks make repeat calls cheap and prevent a second receiver registration; service
	 * has to be set first, because buildNotification builds from it.
	 */
	public void init() {
		service = this;
		app = (ColorsLockScreenApplication) getApplication();
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);// 锁屏
			filter.addAction(Intent.ACTION_SCREEN_ON);// 亮屏

			receiver = new LockScreenReceiver();
			registerReceiver(receiver, filter);
		}
		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		}
		if (layoutParams == null) {
			layoutParams = new WindowManager.LayoutParams();
		}
		if (floatViewManager == null) {
			floatViewManager = new FloatViewManager(service, windowManager,
					layoutParams, app);
		}
		// startForeground needs a non-zero id; reusing the same id updates the one notification
		// instead of adding another.
		startForeground(ONGOING_NOTIFICATION_ID, buildNotification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Requests a fresh start, so a new instance registers the receiver again.
		startService(new Intent(this, CoreService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		init();
		// A start without the extra keeps the previous action and repeats the last show or
		// dismiss; until an action has been stored, a start does nothing to the view.
		if (intent != null && intent.hasExtra("action")) {
			action = intent.getStringExtra("action");
		}
		if ("action.screen.off".equals(action)) {
			floatViewManager.dismissFloatView();
		} else if ("action.screen.on".equals(action)) {
			floatViewManager.showFloatView();
		}

		// If the process is killed, the system restarts the service with its last intent, which
		// restores the last action.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * Builds an ongoing notification, at minimum priority on API 16 and above, whose tap opens
	 * HomeActivity on top of its declared parent stack.
	 */
	public Notification buildNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				service);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder.setPriority(Notification.PRIORITY_MIN);
		}
		Intent resultIntent = new Intent(service, HomeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
		stackBuilder.addParentStack(HomeActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(resultPendingIntent);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setOngoing(true);
		builder.setSmallIcon(R.drawable.ic_launcher);
		return builder.build();
	}
}
