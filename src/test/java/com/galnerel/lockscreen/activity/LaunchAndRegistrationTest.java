/*
 * Covers the launch and registration flow: WelcomeActivity starting services, logging the device
 * in and redirecting after a delay; the error screen; phone binding with an SMS code and
 * countdown; choosing a master; and the initial settings screen. launch() starts WelcomeActivity
 * with the package's own launch intent, as the launcher would. started() empties the record of
 * started activities into one string of simple class names, so routing checks compare a single
 * value. Asynchronous server work is awaited through waitUntil, and delayed steps are driven by
 * idleFor.
 */
package com.galnerel.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.service.CoreService;
import com.galnerel.lockscreen.service.LockDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchAndRegistrationTest extends AppTestBase {

	static WelcomeActivity launch(Application app) {
		return Robolectric.buildActivity(WelcomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	/**
	 * Each pulled name is put in front of the names collected so far: pulling B and then A gives
	 * "A B". An empty string means nothing was started.
	 */
	static String started(Application app) {
		String names = "";
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			// The greedy regex strips everything up to the last dot, so a full class name such as
			// "x.y.RegistPhoneActivity" becomes "RegistPhoneActivity".
			names = (i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + names).trim();
		}
		return names;
	}

	/** Job 1: launch starts both services, logs the device in, keeps the user and opens registration after 3 s. */
	@Test
	public void launchLogsInAndOpensRegistration() {
		WelcomeActivity welcome = launch(app);
		// Services are read in start order: CoreService first, then LockDataService.
		assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(LockDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		UserEntity user = new UserEntity(app);
		// Login finishes asynchronously, so the test waits until the stored uid matches before
		// checking the nickname.
		waitUntil("login", () -> "10241".equals(user.getUid()));
		assertEquals("用户10241", user.getNickname());
		// 2900 ms opens nothing, and 100 ms more reaches 3000 ms and opens registration, which
		// pins the redirect delay at exactly 3 s.
		idleFor(2900);
		assertEquals("", started(app));
		idleFor(100);
		assertEquals("RegistPhoneActivity", started(app));
		assertTrue(welcome.isFinishing());
		// A second welcome screen is backed out of and destroyed before its delay runs out; a full
		// 3 s later nothing opens, so leaving cancels the pending redirect.
		ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		idleFor(3000);
		assertEquals("", started(app));
	}

	/** Job 2: no device id at launch, then no user in registration, each show the error screen with its reason; back closes it. */
	@Test
	public void errorScreen() {
		// An empty ANDROID_ID makes the welcome screen finish at once and open the error screen
		// with the unsupported-device reason.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
		assertTrue(launch(app).isFinishing());
		ErrorActivity error = openStarted(ErrorActivity.class);
		assertEquals("对不起,您的设备不支持我们的应用，请更换设备。", ((TextView) error.findViewById(R.id.detailText)).getText().toString());
		error.findViewById(R.id.backButton).performClick();
		assertTrue(error.isFinishing());
		// After the error screen closes, the welcome delay must not fire a redirect.
		idleFor(3000);
		assertNull(shadowOf(app).getNextStartedActivity());
		// No user is stored in this test, so registration finishes straight away and opens the
		// error screen with the network reason.
		assertTrue(Robolectric.buildActivity(RegistPhoneActivity.class).setup().get().isFinishing());
		error = openStarted(ErrorActivity.class);
		assertEquals("网络错误,无法获取到用户信息", ((TextView) error.findViewById(R.id.detailText)).getText().toString());
	}

	/** Job 3: a short number keeps "send" off; 11 digits send a code and start the countdown; 6 digits verify and bind, then 拜师; "跳过" goes home. */
	@Test
	public void bindPhone() throws Exception {
		String uid = login();
		RegistPhoneActivity reg = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
		// Ten digits keep the send button disabled and eleven enable it, so the check is on
		// length.
		reg.phoneInput.setText("1380013800");
		assertFalse(reg.sendCodeButton.isEnabled());
		reg.phoneInput.setText("13800138000");
		assertTrue(reg.sendCodeButton.isEnabled());
		reg.sendCodeButton.performClick();
		// The label is expected to read the retry text with 50 to 59 seconds left.
		waitUntil("countdown", () -> reg.sendCodeButton.getText().toString().matches("重新发送\\(5\\ds\\)"));
		assertEquals("验证码已发送到手机，请注意查收。", toast());
		assertFalse(reg.sendCodeButton.isEnabled());
		// Retyping the number and sending again must still end with the button disabled and a
		// countdown running.
		reg.phoneInput.setText("1380013800");
		reg.phoneInput.setText("13800138000");
		reg.sendCodeButton.performClick();
		waitUntil("second code", () -> !reg.sendCodeButton.isEnabled());
		// Over about 3 s of real time the counter may drop by at most elapsed seconds plus one, so
		// 3 s allows a drop of 4. Two countdowns running at once would tick twice as fast and fail
		// this check.
		int before = reg.countdown;
		long from = System.currentTimeMillis();
		Thread.sleep(3000);
		idleFor(0);
		assertTrue(before - reg.countdown <= (System.currentTimeMillis() - from) / 1000 + 1);
		// The valid code is read from the server helper for this number.
		reg.codeInput.setText(api.captchaFor("13800138000"));
		assertTrue(reg.verifyButton.isEnabled());
		reg.verifyButton.performClick();
		waitUntil("bound", reg::isFinishing);
		assertEquals("13800138000", new UserEntity(app).getPhone());
		// The binding must be stored both locally and on the server's user record.
		assertEquals("13800138000", call("/user/userinfo", false, "uid", uid).getJSONObject("data").getString("tel"));
		assertEquals("FindTeacherActivity", started(app));
		RegistPhoneActivity skip = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
		// titleText acts as the skip control: it opens home followed by initial settings and
		// closes registration.
		skip.titleText.performClick();
		assertEquals("HomeActivity InitSettingActivity", started(app));
		assertTrue(skip.isFinishing());
	}

	/** Job 4: "跳过" posts /screen/notger and goes home; the master id is checked, then a valid one is bound and kept. */
	@Test
	public void findTeacher() throws Exception {
		// Another device logs in first, so an earlier account exists that the test user is allowed
		// to choose as master.
		call("/user/login", true, "taoid", "master-device");
		login();
		FindTeacherActivity skip = Robolectric.buildActivity(FindTeacherActivity.class).setup().get();
		skip.titleText.performClick();
		assertEquals("HomeActivity InitSettingActivity", started(app));
		assertTrue(skip.isFinishing());
		// The skip is posted in the background, so the test polls a fresh login until the server
		// reports isnew "0"; the lambda cannot throw checked exceptions, so failures are rethrown
		// as AssertionError.
		waitUntil("skip posted", () -> {
			try {
				return "0".equals(call("/user/login", true, "taoid", DEVICE).getJSONObject("data").getString("isnew"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		FindTeacherActivity find = Robolectric.buildActivity(FindTeacherActivity.class).setup().get();
		EditText id = find.findViewById(R.id.teacherIdInput);
		View submit = find.findViewById(R.id.submitText);
		// Each row pairs an entered id with the toast expected for it: an empty id, an id with no
		// user, and an id that is not earlier than the current user.
		String[][] refused = { { "", "请填写师父ID" }, { "10240", "对不起，您拜师的用户不存在。" },
				{ "10242", "亲，您只能寻找比您厉(早)害(来)的用户为师哦。" } };
		for (String[] r : refused) {
			id.setText(r[0]);
			submit.performClick();
			assertEquals(r[1], toast());
		}
		id.setText("10241");
		submit.performClick();
		waitUntil("master bound", find::isFinishing);
		// A valid master is stored locally with both its id and its name.
		assertEquals("10241", new UserEntity(app).getRecid());
		assertEquals("用户10241", new UserEntity(app).getRecName());
		assertEquals("HomeActivity", started(app));
	}

	/** Job 19: each entry opens its settings screen (lock falls back to developer options), is marked on return; two taps enable "next". */
	@Test
	public void initialSettings() {
		// With activity checking on, starting an intent that no activity resolves throws. Only the
		// two actions registered below can open, which is what makes the lock entry fall back to
		// developer options.
		shadowOf(app).checkActivities(true);
		String listener = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
		for (String action : new String[] { listener, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS }) {
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), new ResolveInfo());
		}
		ActivityController<InitSettingActivity> controller = Robolectric.buildActivity(InitSettingActivity.class).setup();
		InitSettingActivity settings = controller.get();
		View next = settings.findViewById(R.id.btn_next);
		// The permission row stays hidden in this setup.
		assertEquals(View.GONE, settings.findViewById(R.id.permission_layout).getVisibility());
		settings.findViewById(R.id.notification_layout).performClick();
		assertEquals(listener, shadowOf(app).getNextStartedActivity().getAction());
		// A pause and resume stands in for coming back from the settings screen; the entry is then
		// marked done with a white title.
		controller.pause().resume();
		assertEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.notification_title)).getCurrentTextColor());
		assertFalse(next.isEnabled());
		settings.findViewById(R.id.lock_layout).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(toast().startsWith("请先开启「开发者选项」开关"));
		controller.pause().resume();
		assertEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.lock_title)).getCurrentTextColor());
		// Both entries must be done before next is enabled, and pressing it closes the screen.
		assertTrue(next.isEnabled());
		next.performClick();
		assertTrue(settings.isFinishing());
	}
}
