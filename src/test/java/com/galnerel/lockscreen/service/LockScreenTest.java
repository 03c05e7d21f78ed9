/*
 * Exercises the lock-screen path: CoreService adding and removing a FloatView in the window
 * manager as screen, phone and boot broadcasts arrive; what the float view shows; LockDataService
 * fetching lock data and posting unlock rewards; DismissKeyguardActivity; and the slide gesture
 * that unlocks. Robolectric only records service starts, so deliver() hands each recorded
 * CoreService start to the single core instance by hand. screenOff() creates that instance on
 * first use and keeps it for the rest of the test, so views and receivers persist across calls.
 */
package com.galnerel.lockscreen.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.DismissKeyguardActivity;
import com.galnerel.lockscreen.activity.WebViewOnlineActivity;
import com.galnerel.lockscreen.floatview.FloatView;
import com.galnerel.lockscreen.model.LockDataEntity;
import com.galnerel.lockscreen.util.PrefsHelper;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.wight.LineView;
import com.galnerel.lockscreen.wight.VerticalViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LockScreenTest extends AppTestBase {
	/**
	 * Must exist before deliver() finds a queued start; screenOff() creates it lazily.
	 */
	private CoreService core;

	/**
	 * Runs one start command directly and waits until the service stops itself, which marks the
	 * end of its work.
	 */
	private LockDataService runLockData(Intent intent) {
		LockDataService s = Robolectric.buildService(LockDataService.class, intent).create().get();
		s.onStartCommand(intent, 0, 1);
		waitUntil("LockDataService done", () -> shadowOf(s).isStoppedBySelf());
		return s;
	}

	/**
	 * The "money" extra is the reward amount the run should post.
	 */
	private LockDataService runLockData(float money) {
		return runLockData(new Intent(app, LockDataService.class).putExtra("money", money));
	}

	private LockDataEntity data() {
		return ((ColorsLockScreenApplication) app).getLockDataEntity();
	}

	/**
	 * Every recorded service start must target CoreService; each is passed to core's
	 * onStartCommand with startId 2.
	 */
	private void deliver() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			assertEquals(CoreService.class.getName(), i.getComponent().getClassName());
			core.onStartCommand(i, 0, 2);
		}
	}

	/**
	 * Idling 100 ms lets the receivers run; the service starts they record are then delivered to
	 * core.
	 */
	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		idleFor(100);
		deliver();
	}

	private FloatView floatView() {
		// At most one view may be attached to the window manager; null means the lock screen is
		// not showing.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		assertTrue(views.size() <= 1);
		return views.isEmpty() ? null : (FloatView) views.get(0);
	}

	private FloatView screenOff() {
		if (core == null) {
			core = Robolectric.buildService(CoreService.class).create().get();
		}
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		return floatView();
	}

	/**
	 * Selects the page, waits 1 s for the pager to settle, then sends down, move and up on the
	 * handle at x = 500, 500 + dx/2 and 500 + dx. For dx = 2000 that is 500, 1500 and 2500.
	 */
	private void drag(FloatView view, int page, float dx) {
		((VerticalViewPager) view.findViewById(R.id.float_pager)).setCurrentItem(page);
		idleFor(1000);
		View handle = view.findViewById(R.id.float_handle);
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 500 + dx * i / 2, 10, 0));
		}
	}

	private Intent unlocked(float money) {
		// A finished slide must start exactly two services: LockDataService carrying the reward,
		// then CoreService with the screen-off action.
		List<Intent> started = shadowOf(app).getAllStartedServices();
		assertEquals(2, started.size());
		assertEquals(LockDataService.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(money, started.get(0).getFloatExtra("money", -1), 0);
		assertEquals("action.screen.off", started.get(1).getStringExtra("action"));
		assertEquals(DismissKeyguardActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedService consumes the LockDataService start, leaving only the CoreService
		// start for deliver(), whose check accepts nothing else; delivering it removes the float
		// view.
		Intent lockData = shadowOf(app).getNextStartedService();
		deliver();
		assertNull(floatView());
		return lockData;
	}

	/** CoreService runs in the foreground; screen off shows the float view, screen on keeps it, a call hides it until it ends, boot hides it. */
	@Test
	public void lockScreenFollowsScreenCallsAndBoot() {
		core = Robolectric.buildService(CoreService.class).create().get();
		assertNull(floatView());
		FloatView view = screenOff();
		assertNotNull(view);
		// Creating the service alone must put it in the foreground with the earning notification.
		assertEquals("开心锁屏正在为您赚钱", shadowOf(shadowOf(core).getLastForegroundNotification()).getContentText());
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Screen on keeps the same view instance attached.
		assertSame(view, floatView());
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertNull(floatView());
		// While ringing, the shadow call state is set so the phone-state listener records exactly
		// one CoreService start, which deliver() then runs.
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, shadowOf(app).getAllStartedServices().size());
		deliver();
		// During the call even screen on keeps the view hidden; it returns only when the call
		// state goes idle.
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(floatView());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		deliver();
		assertNotNull(floatView());
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(floatView());
	}

	/** The float view shows the lock data's wallpaper pages and a sentence, a clock kept current, the date, battery, signal and Wi-Fi. */
	@Test
	public void floatViewShowsLockData() {
		runLockData(0f);
		FloatView view = screenOff();
		VerticalViewPager pager = view.findViewById(R.id.float_pager);
		// Asking for page 9 ends on page 2, the last of three pages, so the pager clamps its
		// index.
		pager.setCurrentItem(9);
		idleFor(1000);
		assertEquals(2, pager.getCurrentItem());
		ImageView wallpaper = pager.findViewById(R.id.ls_bg_layout_imageview);
		waitUntil("wallpaper", () -> wallpaper.getDrawable() != null);
		assertTrue(data().sentences.contains(text(view, R.id.float_sentence)));
		((TextView) view.findViewById(R.id.float_time)).setText("");
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		String before = clock.format(new Date());
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(Arrays.asList(before, clock.format(new Date())).contains(text(view, R.id.float_time)));
		assertTrue(text(view, R.id.float_date).startsWith(new SimpleDateFormat("M月d日").format(new Date())));
		// Level 45 of scale 50 while charging is shown as charging at 90%.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		assertEquals("充电(90%)", text(view, R.id.float_battery));
		TelephonyManager phone = (TelephonyManager) view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator and an in-service state are set, then a window focus change makes the view
		// refresh the signal text.
		shadowOf(phone).setNetworkOperator("46000");
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		shadowOf(phone).setServiceState(inService);
		view.dispatchWindowFocusChanged(true);
		assertEquals("中国移动", text(view, R.id.float_signal));
		ImageView wifi = view.findViewById(R.id.float_wifi);
		assertNotNull(wifi.getDrawable());
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(View.GONE, wifi.getVisibility());
		// Only checks that LineView lays out and draws at 220 by 20 without throwing.
		LineView line = new LineView(app);
		line.layout(0, 0, 220, 20);
		line.draw(new Canvas(Bitmap.createBitmap(220, 20, Bitmap.Config.ARGB_8888)));
	}

	/** LockDataService stores /screen/info at most once a minute, Wi-Fi only with the switch on, and posts the points earned with a notification. */
	@Test
	public void lockDataAndReward() throws Exception {
		login();
		runLockData(0f);
		LockDataEntity first = data();
		assertEquals(Arrays.asList("每天解锁，金币多多", "早起的鸟儿有虫吃", "坚持就是胜利", "今天也要加油哦"), first.sentences);
		assertEquals(3, first.leftDataEntities.size());
		LockDataEntity.LeftDataEntity page = first.leftDataEntities.get(0);
		assertEquals(api.url() + "/img/wall_sea.png", page.wallpaper);
		assertEquals(api.url() + "/page/shop", page.url);
		assertEquals(2f, page.score, 0);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notices).getNotification(10086));
		// A reward within the first minute posts notification 10086 but keeps the same lock data
		// object, so nothing is fetched again.
		LockDataService rewarded = runLockData(2f);
		assertSame(first, data());
		assertEquals("您获得了2金币的解锁奖励", shadowOf(shadowOf(notices).getNotification(10086)).getContentText());
		// A start with no money extra posts no reward; waiting for pendingRequests to reach 0 lets
		// any request finish before the server score is checked.
		rewarded.onStartCommand(new Intent(app, LockDataService.class), 0, 2);
		waitUntil("no second reward", () -> rewarded.pendingRequests == 0);
		// The server score of 2 shows that only the single reward was counted.
		assertEquals("2", call("/user/statusinfo", false, "taoid", DEVICE).getJSONObject("data").getString("score"));
		runLockData(new Intent(app, LockDataService.class));
		// The change-wallpaper switch is on and the last update is 61 s old, but the network is
		// not Wi-Fi, so the data object stays the same.
		SettingsPrefs.setChangeWallpaper(app, true);
		PrefsHelper.getInstance(app).putLong("lastUpdateTime", System.currentTimeMillis() - 61_000);
		runLockData(1f);
		assertSame(first, data());
		// With Wi-Fi connected, the next run fetches and stores a new data object.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		runLockData(0f);
		assertNotSame(first, data());
	}

	/** DismissKeyguardActivity asks its window to show over and dismiss the keyguard, and finishes on a focus change. */
	@Test
	public void dismissKeyguard() {
		ActivityController<DismissKeyguardActivity> controller = Robolectric.buildActivity(DismissKeyguardActivity.class,
				new Intent(app, DismissKeyguardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
		// Both keyguard flags must be set; masking ignores any other window flags.
		int keyguard = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		assertEquals(keyguard, controller.get().getWindow().getAttributes().flags & keyguard);
		assertFalse(controller.get().isFinishing());
		controller.windowFocusChanged(true);
		assertTrue(controller.get().isFinishing());
	}

	/** The accessibility and notification-listener services start CoreService in the foreground when created. */
	@Test
	public void systemServicesStartCoreService() {
		// Creating either system service must start CoreService, and running that start must put
		// it in the foreground.
		Robolectric.buildService(ColorsAccessibilityService.class).create();
		assertNotNull(shadowOf(runStartedService(CoreService.class)).getLastForegroundNotification());
		Robolectric.buildService(NotificationService.class).create();
		assertNotNull(shadowOf(runStartedService(CoreService.class)).getLastForegroundNotification());
	}

	/** Slide: right to the end earns the current page's points, left opens its url with none, short springs back; without data one placeholder page earns 0. */
	@Test
	public void slideRule() {
		// With no lock data, a full right slide lands on page 0 because only one placeholder page
		// exists; unlocking then earns 0.
		FloatView view = screenOff();
		drag(view, 1, 2000);
		assertEquals(0, ((VerticalViewPager) view.findViewById(R.id.float_pager)).getCurrentItem());
		// Running the returned LockDataService start loads the data used by the rest of the test.
		runLockData(unlocked(0f));
		view = screenOff();
		// A 30 px drag leaves the handle at 30, springs back to 0 within 300 ms, and starts
		// neither a service nor an activity.
		drag(view, 1, 30);
		View handle = view.findViewById(R.id.float_handle);
		assertEquals(30, handle.getTranslationX(), 0);
		idleFor(300);
		assertEquals(0, handle.getTranslationX(), 0);
		assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		drag(view, 1, 2000);
		unlocked(1f);
		// A full left slide on page 2 earns 0 and opens that page's URL in WebViewOnlineActivity.
		drag(screenOff(), 2, -2000);
		unlocked(0f);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewOnlineActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(api.url() + "/page/news", page.getStringExtra("loadUrl"));
	}
}
