/*
 * Drives the informational screens under Robolectric: find-friends sharing to WeChat, about-us,
 * the beginner help pager, both web page screens and a few small screens. Activities are built
 * through setup(), and the shadow application's record of started activities is read to follow
 * each click to the screen it opened. WeChat's presence is faked in the shadow package manager, so
 * every check that expects WeChat to be missing must run before installWeChat(). WeChat replies
 * are delivered by starting WXEntryActivity with the extras a response carries.
 */
package com.galnerel.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.advertisement.AdvertisementActivity;
import com.galnerel.lockscreen.floatview.FloatView;
import com.galnerel.lockscreen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class InfoScreensTest extends AppTestBase {
	private static final String WECHAT = "com.tencent.mm";

	/**
	 * Builds the activity and runs Robolectric's setup(), which takes it through create, start and
	 * resume, so views and listeners are ready to click.
	 */
	private <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Registers both the package and a launcher activity with a MAIN/LAUNCHER filter, so package
	 * lookups and launch-intent resolution both see WeChat as installed.
	 */
	private void installWeChat() {
		PackageInfo p = new PackageInfo();
		p.packageName = WECHAT;
		p.versionCode = 0x21020001;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = WECHAT;
		shadowOf(app.getPackageManager()).installPackage(p);
		ComponentName ui = new ComponentName(WECHAT, WECHAT + ".ui.LauncherUI");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(ui);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(ui, main);
	}

	/**
	 * Simulates WeChat answering a share: WXEntryActivity must finish during setup and toast the
	 * text for that errCode (0 and -2 are used below).
	 */
	private void reply(int errCode, String shown) {
		Intent intent = new Intent(app, WXEntryActivity.class).putExtra("errCode", errCode)
				.putExtra("transaction", "webpage1");
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
		assertEquals(shown, toast());
	}

	/**
	 * Sends a full press, down then up, so a handler reacting to either edge of the back key sees
	 * it.
	 */
	private void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Find friends: banner, share sheet; no WeChat toasted; the link goes to a chat and Moments; replies toasted. */
	@Test
	public void findFriendsSharesToWeChat() throws Exception {
		// The returned uid must appear later in the shared title.
		String uid = login();
		FindFriendsActivity f = open(FindFriendsActivity.class);
		assertNotNull(((ImageView) f.findViewById(R.id.bannerImage)).getDrawable());
		f.findViewById(R.id.shareButton).performClick();
		ShareActivity s = openStarted(ShareActivity.class);
		s.findViewById(R.id.iv_share_friend).performClick();
		// With no WeChat installed, tapping a share target toasts the not-installed message and
		// closes the sheet.
		assertEquals("您还没有安装微信", toast());
		assertTrue(s.isFinishing());
		installWeChat();
		int[] buttons = {R.id.iv_share_friend, R.id.iv_share_moments};
		// The loop index is the expected "scene" extra: 0 for the friend button, 1 for the Moments
		// button, in the same order as buttons.
		for (int scene = 0; scene < 2; scene++) {
			f.findViewById(R.id.shareButton).performClick();
			openStarted(ShareActivity.class).findViewById(buttons[scene]).performClick();
			// The intent handed to WeChat is the next activity start recorded after the share
			// button is tapped.
			Intent sent = shadowOf(app).getNextStartedActivity();
			assertEquals(WECHAT, sent.getPackage());
			assertEquals(scene, sent.getIntExtra("scene", -1));
			assertEquals("http://lockscreen.example/", sent.getStringExtra("url"));
			assertTrue(sent.getStringExtra("title").contains("我的ID：" + uid));
		}
		reply(0, "发送成功");
		reply(-2, "发送取消");
	}

	/** About us: version, website opened in the app, WeChat id copied, then the follow screen opens WeChat. */
	@Test
	public void aboutUsOpensSiteAndWeChat() {
		AboutUsActivity a = open(AboutUsActivity.class);
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.versionNumberText)).getText().toString());
		a.findViewById(R.id.officialWebLayout).performClick();
		// Tapping the website row starts the in-app web screen, which must have loaded the
		// official site URL.
		WebView web = openStarted(WebViewOnlineActivity.class).findViewById(R.id.webview);
		assertEquals("http://www.official-site.example", shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.wechatLayout).performClick();
		// The same click that copies the WeChat id also starts AttentionWXActivity, which
		// openStarted picks up next.
		ClipboardManager clip = app.getSystemService(ClipboardManager.class);
		assertEquals("demo_wechat_id", clip.getPrimaryClip().getItemAt(0).getText().toString());
		AttentionWXActivity x = openStarted(AttentionWXActivity.class);
		assertNotNull(((ImageView) x.findViewById(R.id.qrImage)).getDrawable());
		installWeChat();
		x.findViewById(R.id.openWxButton).performClick();
		assertEquals(WECHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// A separate instance is paused to check how the QR bitmap survives pause and resume.
		ActivityController<AttentionWXActivity> paused = Robolectric.buildActivity(AttentionWXActivity.class).setup().pause();
		Bitmap shown = ((BitmapDrawable) ((ImageView) paused.get().findViewById(R.id.qrImage)).getDrawable()).getBitmap();
		// After pause the drawable may hold no bitmap, but any bitmap it does hold must not be
		// recycled, because drawing a recycled bitmap throws.
		assertTrue(shown == null || !shown.isRecycled());
		// Resuming must put a bitmap back into the QR view.
		assertNotNull(((BitmapDrawable) ((ImageView) paused.resume().get().findViewById(R.id.qrImage)).getDrawable()).getBitmap());
	}

	/** Beginner help: four pages, only the current page's dot is on. */
	@Test
	public void beginnerHelpDotFollowsPage() {
		BeginnerIntroduceActivity b = open(BeginnerIntroduceActivity.class);
		ViewPager pager = b.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// dotOn and dotOff are shared drawables, so assertSame checks identity rather than equal
		// content.
		ImageView[] dots = {b.dot1, b.dot2, b.dot3, b.dot4};
		// Pages are visited out of order so that every dot is switched both on and off at least
		// once; passing false skips smooth scrolling, so the page listener runs at once.
		for (int page : new int[] {3, 1, 2, 0}) {
			pager.setCurrentItem(page, false);
			for (int i = 0; i < 4; i++) {
				assertSame(i == page ? b.dotOn : b.dotOff, dots[i].getDrawable());
			}
		}
	}

	/** Web pages (both screens): url loaded, progress then hidden at 100, page title shown, back steps through history. */
	@Test
	public void webPagesShowProgressTitleAndHistory() {
		// Both screen classes use the same view ids and are expected to behave the same, so one
		// body checks both.
		for (Class<? extends Activity> type : new Class[] {WebViewOnlineActivity.class, WebViewLocationActivity.class}) {
			String shop = api.url() + "/page/shop", game = api.url() + "/page/game";
			Activity a = Robolectric.buildActivity(type, new Intent().putExtra("loadUrl", shop)).setup().get();
			WebView web = a.findViewById(R.id.webview);
			ProgressBar bar = a.findViewById(R.id.pb_loading);
			ShadowWebView shadow = shadowOf(web);
			assertEquals(shop, shadow.getLastLoadedUrl());
			// History entries are pushed by hand so the back key has a real page stack to walk:
			// shop first, then game.
			shadow.pushEntryToHistory(shop);
			WebChromeClient chrome = shadow.getWebChromeClient();
			chrome.onProgressChanged(web, 40);
			assertEquals(40, bar.getProgress());
			assertEquals(View.VISIBLE, bar.getVisibility());
			chrome.onReceivedTitle(web, "商城");
			assertEquals("商城", ((TextView) a.findViewById(R.id.right_text)).getText().toString());
			chrome.onProgressChanged(web, 100);
			assertEquals(View.GONE, bar.getVisibility());
			// Returning false means the WebView loads the link itself instead of handing it to
			// another app.
			assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, game));
			web.loadUrl(game);
			shadow.pushEntryToHistory(game);
			// With two history entries, the first back goes to the shop page and keeps the screen
			// open; the second finds no history left and finishes.
			back(a);
			assertEquals(shop, web.getUrl());
			assertFalse(a.isFinishing());
			back(a);
			assertTrue(a.isFinishing());
		}
	}

	/** Small screens: agreement and template close on back, the test screen shows the float view, the ad screen opens. */
	@Test
	public void smallScreens() {
		UserAgreementActivity u = open(UserAgreementActivity.class);
		// rightText carries the title and leftText acts as the back control on both screens.
		assertEquals("用户协议", u.rightText.getText().toString());
		u.leftText.performClick();
		assertTrue(u.isFinishing());
		TemplateActivity t = open(TemplateActivity.class);
		t.leftText.performClick();
		assertTrue(t.isFinishing());
		// The first child of the content frame must be a FloatView that is actually shown.
		View content = ((ViewGroup) open(TestActivity.class).findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof FloatView && content.isShown());
		AdvertisementActivity ad = open(AdvertisementActivity.class);
		assertFalse(ad.isFinishing());
		// The ad screen must keep a reference to the same application instance the test runs with.
		assertSame(app, ad.application);
	}
}
