/*
 * Drives the points-exchange screens end to end against ApiServer. Each test seeds points, profile
 * fields, phone bindings or exchange records through direct API calls, then builds screens with
 * Robolectric and checks their text, their toasts and the server's state afterwards. The exchange
 * tab of HomeActivity leads to OutMoneyActivity for each prize group. ExchangeHistoryActivity
 * lists and corrects records, and FreeMoneyActivity and YMActivity show offer walls and SDK
 * offers. The helpers find views by position in lists and layouts, so they depend on row order and
 * on the price view sitting just before the account field.
 */
package com.galnerel.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.advertisement.YMActivity;
import com.galnerel.lockscreen.adapter.MainPagerAdapter;
import com.galnerel.lockscreen.base.BaseFragment;
import com.galnerel.lockscreen.model.ExchangeMenuEntity;
import com.galnerel.lockscreen.model.IntegralEntity;
import com.galnerel.lockscreen.model.UserEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zz.yy.xx.diy.AppSummaryObject;
import zz.yy.xx.diy.DiyOfferWallManager;

public class ExchangeAndOffersTest extends AppTestBase {

	private static final String TEL = "13800138000";

	/** Payout prefills the account by type, refuses an empty one, and takes the picked amount off the points. */
	@Test
	public void payoutPrefillsAccountAndTakesPoints() throws Exception {
		String uid = login();
		// 60 points are seeded; the 50-point pick below leaves 60 - 50 = 10, which is checked both
		// in UserEntity and on the server.
		call("/screen/rslide", true, "uid", uid, "score", "60");
		call("/user/chg", true, "uid", uid, "nickname", "小明", "qq", "12345", "alipay", "ming@pay.cn");
		call("/sms/captcha", false, "tel", TEL);
		// The captcha is read from the server directly, and the check is sent with this device's
		// taoid before the phone is bound to the user.
		call("/sms/checkcaptcha", false, "tel", TEL, "captcha", api.captchaFor(TEL), "taoid", DEVICE);
		call("/screen/bindtel", true, "uid", uid, "tel", TEL);
		ListView groups = prizeGroups();
		// Group positions map to account types: 0 is prefilled with the alipay value, 1 with the
		// qq value and 2 with the bound phone.
		assertEquals("12345", text(payout(groups, 1), R.id.account));
		OutMoneyActivity phone = payout(groups, 2);
		assertEquals(TEL, text(phone, R.id.account));
		((EditText) phone.findViewById(R.id.account)).setText("");
		phone.findViewById(R.id.submit).performClick();
		assertEquals("兑换账号不能为空.", toast());
		// An entry with only its type set carries no exchange items, so submit stops with a toast
		// before any request.
		ExchangeMenuEntity empty = new ExchangeMenuEntity();
		empty.type = "1";
		OutMoneyActivity none = Robolectric.buildActivity(OutMoneyActivity.class,
				new Intent(app, OutMoneyActivity.class).putExtra("data", empty)).setup().get();
		none.findViewById(R.id.submit).performClick();
		assertEquals("暂无可兑换的项目.", toast());
		OutMoneyActivity alipay = payout(groups, 0);
		assertEquals("ming@pay.cn", text(alipay, R.id.account));
		// The price starts at 10. pick takes a list position, not an amount, and position 2 shows
		// 50.
		assertEquals("10", price(alipay));
		pick(alipay, 2);
		assertEquals("50", price(alipay));
		alipay.findViewById(R.id.submit).performClick();
		waitUntil("payout", () -> "兑换成功".equals(toast()));
		assertEquals("10", new UserEntity(app).getMoney());
		assertEquals("10", status(uid).getString("score"));
	}

	/** History lists records with their status, corrects an unverified account (empty refused) and urges payment. */
	@Test
	public void historyCorrectsUnverifiedAccountAndUrges() throws Exception {
		String uid = login();
		// 30 points cover both exchanges; prize 101 costs 10 points, as the 20-point test further
		// down shows.
		call("/screen/rslide", true, "uid", uid, "score", "30");
		call("/prize/exchange", true, "uid", uid, "prizeid", "101", "account", "ming@pay.cn");
		String id = exchange(uid, "201", "12345");
		api.markUnverified(id);
		ExchangeHistoryActivity history = history();
		ListView list = history.findViewById(R.id.historyList);
		// Row 0 is the later exchange, prize 201, so the list runs newest first.
		assertEquals("Q币10元", text(row(list, 0), R.id.item_first));
		assertEquals("未实名", text(row(list, 0), R.id.item_second));
		assertEquals("待审核", text(row(list, 1), R.id.item_second));
		// Clicking a pending record only shows its status; the unverified one opens an account
		// editor with an input and a submit view.
		list.performItemClick(null, 1, 1);
		assertEquals("待审核", text(shownDialog(), R.id.exchangerecord_title));
		list.performItemClick(null, 0, 0);
		Dialog account = shownDialog();
		assertEquals("未实名", text(account, R.id.exchangerecord_title));
		account.findViewById(R.id.exchangerecord_price).performClick();
		assertEquals("账号不能为空", toast());
		((EditText) account.findViewById(R.id.exchangerecord_account)).setText("54321");
		account.findViewById(R.id.exchangerecord_price).performClick();
		// The dialog closes on success, so both the toast and isShowing are awaited.
		waitUntil("correction", () -> "提交成功".equals(toast()) && !account.isShowing());
		JSONObject rec = call("/prize/chglist", false, "uid", uid).getJSONObject("data").getJSONArray("list")
				.getJSONObject(0);
		// On the server, the corrected record now holds status 1 and the new account.
		assertEquals("1 54321", rec.getString("status") + " " + rec.getString("account"));
		history.findViewById(R.id.urgebutton).performClick();
		waitUntil("urge", () -> "已经为您催款啦".equals(toast()));
	}

	/** Free money lists the offer walls, opens each wall's stand-in and refuses an entry without a name. */
	@Test
	public void freeMoneyOpensOfferWalls() {
		FreeMoneyActivity free = Robolectric.buildActivity(FreeMoneyActivity.class).setup().get();
		ListView list = free.findViewById(R.id.list_view);
		// The walls arrive from the server, so the list is polled until all three rows exist.
		waitUntil("offer walls", () -> list.getAdapter().getCount() == 3);
		String[] walls = { "DAOW积分墙", "有米积分墙", "点乐积分墙" };
		for (int i = 0; i < 3; i++) {
			list.performItemClick(null, i, i);
			assertEquals(walls[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		IntegralEntity nameless = new IntegralEntity();
		nameless.title = "新任务";
		free.integralList.add(nameless);
		// integralList and adapter are changed directly, so notifyDataSetChanged is needed for the
		// adapter to report the added row before position 3 is clicked.
		free.adapter.notifyDataSetChanged();
		list.performItemClick(null, 3, 3);
		assertEquals("数据有误，请重新加载", toast());
	}

	/** The offer list shows the SDK's offers under a loading dialog and tells an empty or failed load. */
	@Test
	public void offerListShowsOffersAndTellsEmptyOrFailed() {
		YMActivity empty = offerList();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("加载中...", text(loading, R.id.loading_message));
		assertEquals("有米任务", empty.rightText.getText().toString());
		// With no offers added to DiyOfferWallManager, the screen toasts the empty message and
		// dismisses its loading dialog.
		waitUntil("empty offers", () -> "当前没有任务哦，晚点再在来吧~".equals(toast()) && !loading.isShowing());
		DiyOfferWallManager.getInstance(app).addOffer(new AppSummaryObject("消消乐", api.url() + "/img/game.png"));
		DiyOfferWallManager.getInstance(app).addOffer(new AppSummaryObject("天气通", api.url() + "/img/sky.png"));
		// Offers added through getInstance(app) reach the next YMActivity built, and row 1 shows
		// the second one added.
		YMActivity ym = offerList();
		ListView list = ym.findViewById(R.id.listView);
		waitUntil("offers", () -> list.getAdapter().getCount() == 2);
		assertEquals("天气通", text(row(list, 1), R.id.item_title));
		// The failure callbacks are called directly; the error code given is put into the toast
		// text.
		ym.onLoadAppSumDataFailed();
		assertEquals("请求失败, 请检查网络~", toast());
		ym.onLoadAppSumDataFailedWithErrorCode(-3);
		assertEquals("请求错误，错误代码 ： -3， 请联系客服~", toast());
	}

	/** The stand-in refuses a payout above the points, and correcting an account no longer unverified. */
	@Test
	public void refusesShortPointsAndCorrectingVerifiedAccount() throws Exception {
		String uid = login();
		// 20 points less the exchange below leave 10, which the server and UserEntity still show
		// after the refused QQ payout.
		call("/screen/rslide", true, "uid", uid, "score", "20");
		String id = exchange(uid, "101", "ming@pay.cn");
		OutMoneyActivity qq = payout(prizeGroups(), 1);
		((EditText) qq.findViewById(R.id.account)).setText("12345");
		pick(qq, 1);
		qq.findViewById(R.id.submit).performClick();
		waitUntil("refusal", () -> "金币不足，无法兑换".equals(toast()));
		assertEquals("10", new UserEntity(app).getMoney());
		assertEquals("10", status(uid).getString("score"));
		api.markUnverified(id);
		ListView list = history().findViewById(R.id.historyList);
		// The account is corrected through the API after the history list has loaded, so the list
		// still shows the record as unverified while the server no longer treats it so.
		call("/prize/accountchg", true, "id", id, "taoid", DEVICE, "account", "fixed@pay.cn");
		list.performItemClick(null, 0, 0);
		Dialog account = shownDialog();
		((EditText) account.findViewById(R.id.exchangerecord_account)).setText("late@pay.cn");
		account.findViewById(R.id.exchangerecord_price).performClick();
		waitUntil("refusal", () -> "该兑换无需修改账号".equals(toast()));
	}

	private ListView prizeGroups() {
		ViewPager pager = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.pager);
		pager.setCurrentItem(1);
		ListView groups = ((BaseFragment) ((MainPagerAdapter) pager.getAdapter()).getItem(1)).rootView
				.findViewById(R.id.list_view);
		// Waits for the three groups and for every shown dialog to close, so later clicks land on
		// a fully loaded screen.
		waitUntil("home", () -> groups.getAdapter().getCount() == 3
				&& ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return groups;
	}

	private OutMoneyActivity payout(ListView groups, int group) {
		groups.performItemClick(null, group, group);
		return openStarted(OutMoneyActivity.class);
	}

	private static void pick(OutMoneyActivity payout, int amount) {
		((ListView) payout.findViewById(R.id.chat_listview)).performItemClick(null, amount, amount);
	}

	private ExchangeHistoryActivity history() {
		ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
		// A count above zero means the records arrived before the test reads rows.
		waitUntil("history", () -> history.historyAdapter.getCount() > 0);
		return history;
	}

	private YMActivity offerList() {
		return Robolectric.buildActivity(YMActivity.class, new Intent(app, YMActivity.class)
				.putExtra("title", "有米任务")).setup().get();
	}

	private String exchange(String uid, String prize, String account) throws Exception {
		return call("/prize/exchange", true, "uid", uid, "prizeid", prize, "account", account)
				.getJSONObject("data").getString("id");
	}

	private JSONObject status(String uid) throws Exception {
		return call("/user/statusinfo", false, "uid", uid).getJSONObject("data");
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no view to reuse, so it reflects the adapter's
		// data rather than what is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String price(OutMoneyActivity payout) {
		View account = payout.findViewById(R.id.account);
		ViewGroup screen = (ViewGroup) account.getParent();
		// The price is read from the sibling just before the account field, so this depends on
		// that layout order.
		return text(screen.getChildAt(screen.indexOfChild(account) - 1), R.id.price);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
