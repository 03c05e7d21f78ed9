/*
 * Checks the apprentice (friends), points history and personal info screens against ApiServer.
 * Small helpers log in extra devices and seed apprentices and point entries through the API. They
 * also fill UserEntity before an activity is built, so a screen sees that user as soon as it
 * opens. Paging tests call onFooterRefresh or onHeaderRefresh and move the looper clock 500 ms so
 * the delayed load starts, then wait for the reply.
 */
package com.galnerel.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.lockscreen.AppTestBase;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.UserEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendsAndPointsTest extends AppTestBase {

	private String user(String taoid) throws Exception {
		// Logs in another device and returns its uid without touching UserEntity, unlike login().
		return call("/user/login", true, "taoid", taoid).getJSONObject("data").getString("uid");
	}

	private MyFriendsActivity friends(String tgnum) {
		UserEntity u = new UserEntity(app);
		// A phone is set first because without one the screen sends the user to phone binding;
		// tgnum is stored as the friend count.
		u.setPhone("13800138000");
		u.setFriends(tgnum);
		return Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
	}

	private void bind(MyFriendsActivity a, String master) {
		((EditText) a.findViewById(R.id.master_id_input)).setText(master);
		a.findViewById(R.id.btn_bind).performClick();
	}

	private void addApprentices(String master, int from, int to) throws Exception {
		// from is inclusive and to exclusive; each index makes a new device pupil<i> and binds it
		// under master.
		for (int i = from; i < to; i++) {
			call("/user/tgadd", true, "uid", user("pupil" + i), "recid", master);
		}
	}

	private MyMoneyActivity points(String uid, int entries) throws Exception {
		// Entry i scores i points, so n entries total n(n+1)/2: 12 entries give 78, and the newest
		// row shows 12.
		for (int i = 1; i <= entries; i++) {
			call("/screen/rslide", true, "uid", uid, "score", "" + i);
		}
		return Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
	}

	/** My friends: without a phone it sends to phone binding; empty master id refused; bound master shown. */
	@Test
	public void myFriendsNeedsPhoneThenBindsMaster() throws Exception {
		String master = user("master-device");
		login();
		MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		assertEquals("请先绑定手机再使用该功能吧", toast());
		// The refused screen finishes itself and starts RegistPhoneActivity with comeForm set to
		// 1.
		assertTrue(a.isFinishing());
		assertEquals(1, openStarted(RegistPhoneActivity.class).getIntent().getIntExtra("comeForm", 0));
		MyFriendsActivity b = friends("0");
		assertEquals(View.VISIBLE, b.bindPromptLayout.getVisibility());
		bind(b, "");
		assertEquals("请填写师父id", toast());
		bind(b, master);
		waitUntil("bound", () -> "拜师成功".equals(toast()));
		assertEquals(View.VISIBLE, b.bindLayout.getVisibility());
		assertEquals("用户" + master, b.masterName.getText().toString());
		MyFriendsActivity c = friends("0");
		assertEquals(View.GONE, c.bindPromptLayout.getVisibility());
		assertEquals(master, c.masterId.getText().toString());
	}

	/** The API stand-in refuses an unknown master: its reason is toasted and nothing is bound. */
	@Test
	public void unknownMasterRefused() throws Exception {
		login();
		MyFriendsActivity a = friends("0");
		bind(a, "99999");
		waitUntil("refusal", () -> "对不起，您拜师的用户不存在。".equals(toast()));
		assertEquals(View.VISIBLE, a.bindPromptLayout.getVisibility());
		// A refused bind leaves recid empty in UserEntity.
		assertEquals("", new UserEntity(app).getRecid());
	}

	/** Apprentices page: pull-up asks page+1, an empty page rolls it back, so a later apprentice still shows. */
	@Test
	public void friendsPagingRollsBackEmptyPage() throws Exception {
		String me = login();
		addApprentices(me, 0, 10);
		MyFriendsActivity a = friends("10");
		waitUntil("first page", () -> a.friendsAdapter.getCount() == 10);
		View row = a.friendsAdapter.getView(0, null, null);
		// pupil0, the login made right after me, shows as uid 10242.
		assertEquals("用户10242", text(row, R.id.item_first));
		assertEquals("10242", text(row, R.id.item_second));
		a.onFooterRefresh(a.refreshView);
		// onFooterRefresh posts its load with a delay; moving the clock 500 ms runs it, so page is
		// already 2 before the reply comes.
		idleFor(500);
		assertEquals(2, a.page);
		// Ten apprentices fill exactly one page, so page 2 comes back empty and page falls back to
		// 1 without losing rows.
		waitUntil("empty page", () -> a.page == 1);
		assertEquals(10, a.friendsAdapter.getCount());
		addApprentices(me, 10, 11);
		a.onFooterRefresh(a.refreshView);
		idleFor(500);
		// After the 11th apprentice, the same pull-up finds one row on page 2 and keeps page at 2.
		waitUntil("second page", () -> a.friendsAdapter.getCount() == 11);
		assertEquals(2, a.page);
	}

	/** My points: "没有记录" when empty; else ten rows newest first, today's and total income, more on pull-up. */
	@Test
	public void myPointsHistoryAndIncome() throws Exception {
		String uid = login();
		MyMoneyActivity empty = points(uid, 0);
		waitUntil("empty", () -> "没有记录".equals(toast()));
		assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());
		MyMoneyActivity a = points(uid, 12);
		waitUntil("history", () -> a.adapter.getCount() == 10 && a.totalScoreView.getText().toString().endsWith("78"));
		View row = a.adapter.getView(0, null, null);
		assertEquals("解锁奖励", text(row, R.id.item_first));
		assertEquals("12", text(row, R.id.item_second));
		// All 12 entries are made today, so today's income and total income are both 1 + ... + 12
		// = 78.
		assertEquals("右滑今日收入\n78", a.rankView.getText().toString());
		assertEquals("右滑总收入\n78", a.totalScoreView.getText().toString());
		a.onFooterRefresh(a.refreshView);
		idleFor(500);
		// The second page holds the two oldest entries, so the last row shows 1.
		waitUntil("more", () -> a.adapter.getCount() == 12);
		assertEquals("1", text(a.adapter.getView(11, null, null), R.id.item_second));
	}

	/** Points paging: lastId is the last row's id; pull-down asks from the top, pull-up after lastId. */
	@Test
	public void pointsPagingState() throws Exception {
		String uid = login();
		MyMoneyActivity a = points(uid, 11);
		waitUntil("first page", () -> a.adapter.getCount() == 10);
		// pageMode is 0 after the first load, -1 after a pull-down and 1 after a pull-up.
		assertEquals(0, a.pageMode);
		// Eleven entries fill the first page with scores 11 down to 2, and lastId matches that
		// tenth row.
		assertEquals("2", a.lastId);
		call("/screen/rslide", true, "uid", uid, "score", "5");
		a.onHeaderRefresh(a.refreshView);
		idleFor(500);
		assertEquals(-1, a.pageMode);
		waitUntil("top again", () -> a.adapter.getCount() == 11);
		assertEquals("3", a.lastId);
		a.onFooterRefresh(a.refreshView);
		idleFor(500);
		assertEquals(1, a.pageMode);
		waitUntil("next page", () -> a.adapter.getCount() == 12);
		assertEquals("1", a.lastId);
	}

	/** Personal info: empty nickname refused, edits saved by /user/chg, the phone row binds a phone shown on return. */
	@Test
	public void personalInfoEditsAndBindsPhone() throws Exception {
		String uid = login();
		PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		assertEquals(uid, ((TextView) a.findViewById(R.id.uid)).getText().toString());
		assertEquals("用户" + uid, a.nicknameInput.getText().toString());
		assertEquals("未绑定", a.qqInput.getHint().toString());
		// Clicks on titleText pair up: one before the fields are edited and one to save them,
		// which is where an empty nickname is refused.
		a.titleText.performClick();
		a.nicknameInput.setText("");
		a.titleText.performClick();
		assertEquals("昵称不能为空", toast());
		a.titleText.performClick();
		a.nicknameInput.setText("小明");
		a.alipayInput.setText("ming@example.com");
		a.qqInput.setText("123456");
		a.titleText.performClick();
		waitUntil("saved", () -> "修改成功".equals(toast()));
		assertEquals("小明", new UserEntity(app).getNickname());
		JSONObject info = call("/user/userinfo", false, "uid", uid).getJSONObject("data");
		assertEquals("ming@example.com", info.getString("alipay"));
		assertEquals("123456", info.getString("qq"));
		a.findViewById(R.id.phoneLayout).performClick();
		RegistPhoneActivity r = openStarted(RegistPhoneActivity.class);
		((EditText) r.findViewById(R.id.phone)).setText("13800138000");
		r.findViewById(R.id.sendcode).performClick();
		waitUntil("code", () -> api.captchaFor("13800138000") != null);
		((EditText) r.findViewById(R.id.code)).setText(api.captchaFor("13800138000"));
		r.findViewById(R.id.verify).performClick();
		waitUntil("bound", r::isFinishing);
		// Robolectric does not pass a result between separately built activities, so the
		// registration screen's result is handed to a by hand.
		shadowOf(a).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("13800138000", a.phoneView.getText().toString());
	}
}
