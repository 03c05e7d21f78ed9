/*
 * Checks request signing and the routing that follows login and phone binding. The signing test
 * compares a fixed digest for known parameters, then shows the server accepting it and rejecting
 * it once one value changes. Welcome routing depends on the isnew flag and on whether first use
 * has already ended. bind() runs a full phone binding so that RegistPhoneActivity's destination
 * for each comeForm value can be checked.
 */
package com.galnerel.lockscreen.activity;

import static com.galnerel.lockscreen.activity.LaunchAndRegistrationTest.launch;
import static com.galnerel.lockscreen.activity.LaunchAndRegistrationTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.ParamSigner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RoutingAndSigningTest extends AppTestBase {

	/** Signing: the sorted, keyed MD5 of the raw params; the stand-in takes it and refuses it on a changed value. */
	@Test
	public void signing() throws Exception {
		// The raw query string is put in order and combined by sortAndConcat using the application
		// context, then hashed with MD5.
		String sign = Md5Utils.md5(ParamSigner.sortAndConcat(
				"taoid=" + DEVICE + "&app=taokaixin&version=1.0&uid=10241&tel=13800138000", app));
		// A fixed expected digest: any change to ordering, keying or hashing breaks this line
		// first.
		assertEquals("a2fb8e5bcb688d92c29a45d677b3eb58", sign);
		assertEquals(200, call("/user/login", false, "taoid", DEVICE, "app", "taokaixin", "version", "1.0",
				"uid", "10241", "tel", "13800138000", "sign", sign).getInt("code"));
		// The same signature with one digit of tel changed must be refused with 403 and the
		// signature error detail.
		JSONObject refused = call("/user/login", false, "taoid", DEVICE, "app", "taokaixin", "version", "1.0",
				"uid", "10241", "tel", "13800138001", "sign", sign);
		assertEquals(403, refused.getInt("code"));
		assertEquals("签名错误", refused.getString("detail"));
	}

	/** WelcomeRedirectTask: first use with isnew "0" opens home and initial settings and ends first use; a later launch opens home. */
	@Test
	public void welcomeRedirect() throws Exception {
		// Posting /screen/notger for the logged-in uid makes later logins report isnew "0".
		call("/screen/notger", true, "uid", login());
		// The first launch counts as first use and opens home plus initial settings; it also ends
		// first use, so the second launch opens only home.
		for (String expected : new String[] { "HomeActivity InitSettingActivity", "HomeActivity" }) {
			WelcomeActivity welcome = launch(app);
			waitUntil("login", () -> "0".equals(new UserEntity(app).getIsNew()));
			// Waits out the 3 s welcome delay before reading the started screens.
			idleFor(3000);
			assertEquals(expected, started(app));
			assertTrue(welcome.isFinishing());
		}
	}

	/** BindPhoneCallback by comeForm: 1 returns the phone, another value only closes, 0 with isnew "0" goes home (with initial settings on first use). */
	@Test
	public void bindPhoneRouting() throws Exception {
		login();
		// comeForm 1 returns result code 100 with the bound phone in the "phone" extra.
		RegistPhoneActivity back = bind(1, "13800000001");
		assertEquals(100, shadowOf(back).getResultCode());
		assertEquals("13800000001", shadowOf(back).getResultIntent().getStringExtra("phone"));
		// Any other nonzero comeForm only closes the screen with RESULT_CANCELED and starts
		// nothing.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bind(2, "13800000002")).getResultCode());
		assertEquals("", started(app));
		// isNew is set locally to "0" because comeForm 0 routes home only in that state.
		new UserEntity(app).setIsNew("0");
		bind(0, "13800000003");
		assertEquals("HomeActivity InitSettingActivity", started(app));
		bind(0, "13800000004");
		assertEquals("HomeActivity", started(app));
	}

	/**
	 * Types the number, sends a code and waits for the button to disable, which means the request
	 * was accepted. It then enters the server's code for that number, verifies, and waits for the
	 * screen to finish.
	 */
	private RegistPhoneActivity bind(int comeForm, String tel) {
		RegistPhoneActivity reg = Robolectric.buildActivity(RegistPhoneActivity.class,
				new Intent().putExtra("comeForm", comeForm)).setup().get();
		reg.phoneInput.setText(tel);
		reg.sendCodeButton.performClick();
		waitUntil("code sent", () -> !reg.sendCodeButton.isEnabled());
		reg.codeInput.setText(api.captchaFor(tel));
		reg.verifyButton.performClick();
		waitUntil("bound", reg::isFinishing);
		return reg;
	}
}
