/*
 * Hosts the main screen: a three-page ViewPager kept in step with a three-button RadioGroup, plus
 * start-up of the push, update and offer-wall SDKs. onCreate sets the window type, inflates the
 * layout and calls initViews. initViews builds the fragments, registers the user's uid as the push
 * alias, sets up and triggers the update check, and initialises the offer walls. A tab click moves
 * the pager in onCheckedChanged, and a page change checks the matching button in onPageSelected,
 * so each control drives the other. onPause and onResume forward to JPush, and onDestroy releases
 * the offer-wall managers.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.aow.android.DAOW;
import cn.jpush.android.api.JPushInterface;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.MainPagerAdapter;
import com.galnerel.lockscreen.base.BaseFragmentActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.fragment.ExchangeFragment;
import com.galnerel.lockscreen.fragment.SettingFragment;
import com.galnerel.lockscreen.fragment.UserCenterFragment;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.taokaitkx.DevInit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import zz.yy.xx.CommonManager;
import zz.yy.xx.OWManager;
import zz.yy.xx.diy.DiyOfferWallManager;

public class HomeActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private ViewPager viewPager;
	private RadioGroup tabGroup;
	private RadioButton firstTabButton;
	private RadioButton secondTabButton;
	private RadioButton thirdTabButton;
	private MainPagerAdapter pagerAdapter;

	private UserCenterFragment firstFragment; // 内容页0
	private ExchangeFragment secondFragment; // 内容页1
	SettingFragment settingFragment;

	/**
	 * Order matters: index 0 is the user centre, 1 exchange and 2 settings, matching rb_1 to rb_3
	 * in both listener methods.
	 */
	private List fragments; // Fragment页面列表

	private UserEntity user;
	String forcedUpdate;

	private final String tag = "HomeActivity";

	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabGroup = (RadioGroup) findViewById(R.id.rgs);
		firstTabButton = (RadioButton) findViewById(R.id.rb_1);
		secondTabButton = (RadioButton) findViewById(R.id.rb_2);
		thirdTabButton = (RadioButton) findViewById(R.id.rb_3);
		tabGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);

		user = new UserEntity(activity);
		fragments = new ArrayList<>();
		firstFragment = new UserCenterFragment();
		secondFragment = new ExchangeFragment();
		settingFragment = new SettingFragment();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(settingFragment);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		// 推送别名、友盟更新与在线参数
		JPushInterface.setAliasAndTags(getApplicationContext(), user.getUid(),
				null, new TagAliasResultCallback(this));
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		forcedUpdate = MobclickAgent.getConfigParams(activity, "ForcedUpdate");
		// The update-toast preference is switched off before the check below starts.
		SettingsPrefs.setShowUpdateToast(context, false);
		UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
		// Auto popup is off before update() runs, so the result goes to the UpdateResultListener
		// registered just above.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(activity);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setDialogListener(new HomeUpdateListener(this));
		// 积分墙初始化
		DAOW.getInstance(activity).init("YOUR_DAOW_APP_ID", user.getUid(),
				new HomeLoadListener(this));
		DevInit.initGoogleContext(this, GlobalUtil.dl_id);
		CommonManager.getInstance(activity).init(GlobalUtil.ym_appId,
				GlobalUtil.ym_appSecret);
		OWManager.getInstance(activity).initOfferWall();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button id to a page index. When the page changes, the pager fires
		// onPageSelected, which re-checks the same button.
		if (checkedId == R.id.rb_1) {
			viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_2) {
			viewPager.setCurrentItem(1);
		} else if (checkedId == R.id.rb_3) {
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在 super.onCreate() 之前设置窗口类型
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both offer-wall managers are released after super.onDestroy, using the same activity
		// reference passed at init.
		DiyOfferWallManager.getInstance(activity).onAppExit();
		OWManager.getInstance(activity).releaseOfferWall();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// All three buttons are cleared first and then only the one for the selected page is
		// checked; a position outside 0 to 2 leaves none checked.
		this.firstTabButton.setChecked(false);
		this.secondTabButton.setChecked(false);
		this.thirdTabButton.setChecked(false);
		switch (position) {
		case 0:
			this.firstTabButton.setChecked(true);
			break;
		case 1:
			this.secondTabButton.setChecked(true);
			break;
		case 2:
			this.thirdTabButton.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
