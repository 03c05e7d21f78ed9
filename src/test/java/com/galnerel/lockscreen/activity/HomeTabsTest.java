/*
 * Exercises HomeActivity's three tabs against ApiServer. The radio buttons and the ViewPager must
 * stay in step. Each tab's fragment is taken from MainPagerAdapter.getItem after its button is
 * clicked, then checked for loaded data and for the screens its rows start. Server state, such as
 * a published version, a master and an apprentice, or points, is set through the API before home
 * is built, and update settings are put into shared preferences. Started screens are read back
 * from the intents queued on the application, in click order.
 */
package com.galnerel.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.MainPagerAdapter;
import com.galnerel.lockscreen.base.BaseFragment;
import com.galnerel.lockscreen.fragment.UserCenterFragment;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.LoadingDialog;
import com.galnerel.lockscreen.util.SettingsPrefs;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabsTest extends AppTestBase {

	private static final int[] TABS = { R.id.rb_1, R.id.rb_2, R.id.rb_3 };

	/** Radio buttons and pages move together; a published version is offered, and closes home when forced. */
	@Test
	public void tabsFollowButtonsAndForcedUpdateClosesHome() throws Exception {
		login();
		// The version is published before home is built, so its startup check finds it and offers
		// the update.
		api.publishVersion(2, "1.1", "新功能");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.pager);
		home.findViewById(R.id.rb_3).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Paging by hand checks the other direction: here the button follows the page.
		pager.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_2)).isChecked());
		assertFalse(((RadioButton) home.findViewById(R.id.rb_3)).isChecked());
		// Choosing "later" on a normal offer records that an update exists and leaves home open.
		AlertDialog offer = laterInUpdateOffer(null);
		assertTrue(SettingsPrefs.isHasUpdate(app));
		assertFalse(home.isFinishing());
		// With ForcedUpdate "true" in this preference file, the same "later" choice closes home.
		app.getSharedPreferences("mobclick_online_config", 0).edit().putString("ForcedUpdate", "true").commit();
		HomeActivity forced = Robolectric.buildActivity(HomeActivity.class).setup().get();
		laterInUpdateOffer(offer);
		assertTrue(forced.isFinishing());
	}

	private AlertDialog laterInUpdateOffer(AlertDialog previous) {
		// The previous dialog is passed so the wait ends only on a new offer; null accepts the
		// first one shown.
		waitUntil("update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return offer;
	}

	/** The user tab loads profile, points, apprentices and missions under one dialog, refreshes on pull and opens its rows. */
	@Test
	public void userTabShowsAccountAndOpensItsRows() throws Exception {
		// Uids follow login order: master-device gets 10241, this device the next one, and
		// apprentice-device 10243, which is bound under this user.
		call("/user/login", true, "taoid", "master-device");
		String uid = login();
		call("/user/tgadd", true, "uid", uid, "recid", "10241");
		call("/user/login", true, "taoid", "apprentice-device");
		call("/user/tgadd", true, "uid", "10243", "recid", uid);
		call("/user/chg", true, "uid", uid, "nickname", "小明", "qq", "12345", "alipay", "ming@pay.cn");
		call("/screen/rslide", true, "uid", uid, "score", "5");
		UserEntity user = new UserEntity(app);
		user.setRecid("10241");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		UserCenterFragment tab = (UserCenterFragment) tab(home, 0);
		View v = tab.rootView;
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// All the tab's loads share one loading dialog, and a frequency of 1 shows it was shown
		// once rather than once per load.
		Dialog loading = shown.stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
		assertEquals("加载中...", ((TextView) loading.findViewById(R.id.loading_message)).getText().toString());
		ListView missions = v.findViewById(R.id.list_view);
		// The wait ends only when the missions, the closed dialog and the saved qq and master name
		// are all present, since they come from separate loads.
		waitUntil("user tab", () -> missions.getAdapter().getCount() == 3 && !loading.isShowing()
				&& "12345".equals(user.getQq()) && "用户10241".equals(user.getRecName()));
		assertEquals(1, Collections.frequency(shown, loading));
		assertEquals("ming@pay.cn", user.getAlipay());
		assertEquals("用户" + uid, text(v, R.id.nickname_text));
		assertEquals(uid, text(v, R.id.uid_text));
		// 5 points come from the single seeded entry, and 1 friend from apprentice-device.
		assertEquals("5", text(v, R.id.money_text));
		assertEquals("1", text(v, R.id.friends_text));
		assertEquals(R.drawable.ic_head_man_sunglasses,
				shadowOf(((ImageView) v.findViewById(R.id.avatar_image)).getDrawable()).getCreatedFromResId());
		// 3 more points make 8, which is shown only after the pull-down refresh reloads the tab.
		call("/screen/rslide", true, "uid", uid, "score", "3");
		tab.onHeaderRefresh(v.findViewById(R.id.refresh_view));
		idleFor(500);
		waitUntil("refresh", () -> "8".equals(text(v, R.id.money_text)) && !loading.isShowing());
		assertOpens(v, R.id.personal_info_row, PersonalInformationActivity.class);
		assertOpens(v, R.id.money_row, MyMoneyActivity.class);
		assertOpens(v, R.id.friends_row, MyFriendsActivity.class);
		assertOpens(v, R.id.find_friends_icon, FindFriendsActivity.class);
		assertOpens(v, R.id.beginner_button, BeginnerIntroduceActivity.class);
		assertEquals(FreeMoneyActivity.class.getName(), clickRow(missions, 0).getComponent().getClassName());
		Intent page = clickRow(missions, 1);
		assertEquals(WebViewOnlineActivity.class.getName(), page.getComponent().getClassName());
		// The sign-in page URL starts with the server's address, the value HOST was given.
		assertEquals(api.url() + "/page/sign", page.getStringExtra("loadUrl"));
	}

	/** The exchange tab lists the prize groups; a group opens its payout screen, the buttons history and free money. */
	@Test
	public void exchangeTabListsPrizeGroups() throws Exception {
		login();
		View v = tab(Robolectric.buildActivity(HomeActivity.class).setup().get(), 1).rootView;
		ListView groups = v.findViewById(R.id.list_view);
		waitUntil("prize groups", () -> groups.getAdapter().getCount() == 3);
		// Row 2 is the phone top-up group, and row 1 is the QQ group, whose payout title is
		// checked below.
		assertEquals("话费充值", text(groups.getAdapter().getView(2, null, groups), R.id.item_title));
		Intent payout = clickRow(groups, 1);
		assertEquals(OutMoneyActivity.class.getName(), payout.getComponent().getClassName());
		// The clicked row's intent is reused, so the payout screen gets the same extras.
		OutMoneyActivity screen = Robolectric.buildActivity(OutMoneyActivity.class, payout).setup().get();
		assertEquals("Q币充值", screen.rightText.getText().toString());
		assertOpens(v, R.id.history_button, ExchangeHistoryActivity.class);
		assertOpens(v, R.id.free_money_button, FreeMoneyActivity.class);
	}

	/** The settings tab keeps its switches across visits, opens its rows and toasts the update check's result. */
	@Test
	public void settingsTabKeepsSwitchesAndChecksUpdate() throws Exception {
		login();
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
		View v = tab(first.get(), 2).rootView;
		// The order is auto lock, vibrate, notify, sound; the two changed switches keep their new
		// state after home is destroyed and rebuilt, so they are stored rather than held by the
		// fragment.
		assertEquals("TTFF", switches(v));
		v.findViewById(R.id.auto_lock_check).performClick();
		v.findViewById(R.id.notify_check).performClick();
		first.pause().stop().destroy();
		v = tab(Robolectric.buildActivity(HomeActivity.class).setup().get(), 2).rootView;
		assertEquals("FTTF", switches(v));
		assertOpens(v, R.id.init_setting_row, InitSettingActivity.class);
		v.findViewById(R.id.web_view_row).performClick();
		Intent local = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewLocationActivity.class.getName(), local.getComponent().getClassName());
		// The local page is an asset file opened by WebViewLocationActivity, not by the online web
		// view.
		assertEquals("file:///android_asset/secret.html", local.getStringExtra("loadUrl"));
		assertOpens(v, R.id.about_us_row, AboutUsActivity.class);
		v.findViewById(R.id.check_update_row).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		assertEquals("检查更新中...", ((TextView) checking.findViewById(R.id.loading_message)).getText().toString());
		// No version is published in this test, so the check reports the current one as latest and
		// closes its dialog.
		waitUntil("update result", () -> "当前已是最新版本".equals(toast()) && !checking.isShowing());
	}

	private String switches(View v) {
		String s = "";
		for (int id : new int[] { R.id.auto_lock_check, R.id.vibrate_check, R.id.notify_check, R.id.sound_check }) {
			s += ((CheckBox) v.findViewById(id)).isChecked() ? "T" : "F";
		}
		return s;
	}

	private BaseFragment tab(HomeActivity home, int index) {
		// Clicking the radio button moves the pager first; the fragment is then taken from the
		// adapter at the same index.
		home.findViewById(TABS[index]).performClick();
		ViewPager pager = home.findViewById(R.id.pager);
		return (BaseFragment) ((MainPagerAdapter) pager.getAdapter()).getItem(index);
	}

	private Intent clickRow(ListView list, int position) {
		list.performItemClick(null, position, position);
		// Returns null when the click started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertOpens(View parent, int id, Class<?> screen) {
		parent.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
