/*
 * Gives every test its own ApiServer and a known device id, then offers helpers that act as
 * Android and as the user. startApi runs before each test and stopApi after it. Between them,
 * every screen a test builds talks to that server through HOST and reads DEVICE as its ANDROID_ID.
 * waitUntil and idleFor drive the main looper so replies posted from background threads reach the
 * UI, and openStarted and runStartedService take queued intents in order. call posts straight to
 * the server, so a test can seed points, users or records before it builds a screen.
 */
package com.galnerel.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Runs each test against a fresh API stand-in on a free port, with GlobalUtil.HOST pointed at it
 * and a device id set, and offers what a test needs to act as Android and as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DEVICE = "device-0001";
	protected ApiServer api;
	protected Application app;

	@Before
	public void startApi() throws Exception {
		api = new ApiServer(0);
		api.start();
		// HOST is static and read by the app's own code, so it must be set before any activity is
		// built; each test overwrites the previous test's address.
		GlobalUtil.HOST = api.url();
		System.setProperty("update.feed.url", api.url() + "/app/update");
		app = RuntimeEnvironment.getApplication();
		// login() sends the same DEVICE as taoid, so the server's user and the id the app reads
		// from ANDROID_ID agree.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
	}

	@After
	public void stopApi() {
		api.stop();
	}

	/** Runs the main looper, background replies included, until cond holds; fails after 10 s. */
	protected void waitUntil(String what, BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < deadline) {
			// idle runs every task queued on the main looper, including callbacks that background
			// requests posted; the condition is checked only after that, in 10 ms rounds, so about
			// a thousand rounds fit before the deadline.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Moves the main looper's clock on, running what the app posted with a delay. */
	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the activity the app started last, as Android would. */
	protected <T extends Activity> T openStarted(Class<T> type) {
		// Each call consumes the intent it returns, so two calls see two different starts; null
		// means nothing was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the service the app started last, as Android would. */
	protected <T extends Service> T runStartedService(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T service = Robolectric.buildService(type, intent).create().get();
		// create() does not deliver the intent, so onStartCommand is called by hand with flags 0
		// and start id 1.
		service.onStartCommand(intent, 0, 1);
		return service;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs this device in as WelcomeActivity does and keeps the user as UserInfoCallback does. */
	protected String login() throws Exception {
		// The reply's data object carries uid and nickname; storing them in UserEntity lets
		// screens built afterwards see a logged-in user.
		JSONObject data = call("/user/login", true, "taoid", DEVICE).getJSONObject("data");
		UserEntity user = new UserEntity(app);
		user.setUid(data.getString("uid"));
		user.setNickname(data.getString("nickname"));
		return user.getUid();
	}

	/** Posts to the API stand-in, signed as the app signs, and returns its reply. */
	protected JSONObject call(String path, boolean signed, String... keysAndValues) throws Exception {
		StringBuilder raw = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// Arguments come as key, value pairs, and an odd count runs past the array's end. raw
		// keeps values as typed for the signature, while body URL-encodes them: nickname=小明 is
		// signed as is but sent percent-encoded.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String sep = i == 0 ? "" : "&";
			raw.append(sep).append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
			body.append(sep).append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		if (signed) {
			// The signature is the md5 of ParamSigner.sortAndConcat over the unencoded pairs, and
			// it is appended after them.
			body.append("&sign=").append(Md5Utils.md5(ParamSigner.sortAndConcat(raw.toString(), app)));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(api.url() + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// HttpURLConnection throws from getInputStream on an error status, so such a reply fails
		// the test instead of returning JSON.
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(reply);
		}
		return new JSONObject(reply.toString("UTF-8"));
	}
}
