/*
 * Guides the user through the device settings a lock screen needs: floating-window permission,
 * auto-start, notification access and the system lock screen. Each row tap opens a settings
 * screen, increments clickCount and records that row's request code in lastRequestCode. When the
 * user comes back, onResume marks that row as visited and enables Next once enough taps are
 * counted. deviceInfo, set in onCreate before initViews, decides whether the two extra rows appear
 * and which tap threshold applies. Rows can be tapped in any order.
 */
package com.galnerel.lockscreen.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.util.ToastUtils;

/**
 * 初始化设置界面
 */
public class InitSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout permissionLayout; // 悬浮窗
	private LinearLayout autoStartLayout; // 自启动，小米机型专用
	private LinearLayout notificationLayout; // 通知栏
	private LinearLayout lockLayout; // 系统锁屏界面

	private TextView permissionTitle;
	private TextView permissionDesc;
	private TextView autoStartTitle;
	private TextView autoStartDesc;
	private TextView notificationTitle;
	private TextView notificationDesc;
	private TextView lockTitle;
	private TextView lockDesc;
	private Button nextButton;

	/**
	 * Build.MODEL joined with Build.DEVICE, tested by case-sensitive substring for "MI" or "HM" in
	 * initViews, onClick and onResume.
	 */
	private String deviceInfo;
	private ComponentName componentName;

	private final int permissionRequestCode = 1000; // 悬浮窗请求码
	private final int autoStartRequestCode = 1001; // 自启动请求码
	private final int notificationRequestCode = 1002; // 通知栏请求码
	private final int lockRequestCode = 1003; // 系统锁屏界面请求码

	/**
	 * Counts every row tap, repeats included; for example, on a non-matching device, tapping the
	 * notification row twice already reaches the threshold of 2.
	 */
	private int clickCount = 0; // 累计点击次数
	/**
	 * Only the most recent row's code is kept; 0 means no row has been tapped yet, so the first
	 * onResume changes no styling.
	 */
	private int lastRequestCode = 0; // 上次进入某功能页面的关联请求码

	public void initViews() {
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("初始设置");
		leftText.setOnClickListener(this);

		permissionLayout = (LinearLayout) findViewById(R.id.permission_layout);
		autoStartLayout = (LinearLayout) findViewById(R.id.auto_start_layout);
		notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
		lockLayout = (LinearLayout) findViewById(R.id.lock_layout);

		permissionTitle = (TextView) findViewById(R.id.permission_title);
		permissionDesc = (TextView) findViewById(R.id.permission_desc);
		autoStartTitle = (TextView) findViewById(R.id.auto_start_title);
		autoStartDesc = (TextView) findViewById(R.id.auto_start_desc);
		notificationTitle = (TextView) findViewById(R.id.notification_title);
		notificationDesc = (TextView) findViewById(R.id.notification_desc);
		lockTitle = (TextView) findViewById(R.id.lock_title);
		lockDesc = (TextView) findViewById(R.id.lock_desc);

		nextButton = (Button) findViewById(R.id.btn_next);

		// On matching devices all four rows show; otherwise only notification and lock remain,
		// which is why onResume uses a lower tap threshold for them.
		if (deviceInfo.contains("MI") || deviceInfo.contains("HM")) // 是小米系列手机
		{
			permissionLayout.setVisibility(View.VISIBLE);
			autoStartLayout.setVisibility(View.VISIBLE);
		} else {
			permissionLayout.setVisibility(View.GONE);
			autoStartLayout.setVisibility(View.GONE);
		}

		permissionLayout.setOnClickListener(this);
		autoStartLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
		lockLayout.setOnClickListener(this);

		nextButton.setOnClickListener(this);
		// Next starts disabled; only onResume enables it, once clickCount reaches the threshold.
		nextButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == permissionLayout) {
			clickCount++;
			// First tries the vendor permission editor by explicit class. If starting it throws,
			// the app's standard details settings page opens instead, without the toast.
			try {
				Intent intent = new Intent(
						"miui.intent.action.APP_PERM_EDITOR");
				intent.putExtra("extra_pkgname", activity.getPackageName());
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				startActivityForResult(intent, permissionRequestCode);
				ToastUtils.showCenteredToast(activity, "请勾选显示悬浮窗");
			} catch (Exception e) {
				Uri packageURI = Uri.parse("package:"
						+ activity.getPackageName());
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						packageURI);
				startActivityForResult(intent, permissionRequestCode);
			}
			// Set whether or not a screen actually opened, so onResume highlights this row on
			// return.
			lastRequestCode = permissionRequestCode;
		} else if (v == autoStartLayout) {
			clickCount++;
			// Four explicit components are tried in turn, each only after the previous
			// startActivityForResult threw. If all four fail, the trace is printed and nothing
			// opens, but clickCount and lastRequestCode are still updated.
			try {
				componentName = new ComponentName("com.miui.securitycenter",
						"com.miui.permcenter.autostart.AutoStartManagementActivity");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				startActivityForResult(intent, autoStartRequestCode);
				ToastUtils.showCenteredToast(activity, "请开启开心锁屏自启动开关");
			} catch (Exception e) {
				try {
					Intent intent = new Intent(
							"miui.intent.action.APP_PERM_EDITOR");
					intent.setComponent(new ComponentName(
							"com.android.settings",
							"com.miui.securitycenter.permission.AppPermissionsEditor"));
					intent.putExtra(
							"extra_package_uid",
							activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0).applicationInfo.uid);
					startActivityForResult(intent, autoStartRequestCode);
					ToastUtils.showCenteredToast(activity, "请开启开心锁屏自启动开关");
				} catch (Exception e1) {
					try {
						componentName = new ComponentName(
								"com.android.settings",
								"com.miui.securitycenter.Main");
						Intent intent = new Intent();
						intent.setComponent(componentName);
						startActivityForResult(intent, autoStartRequestCode);
						ToastUtils.showCenteredToast(activity, "请开启开心锁屏自启动开关");
					} catch (Exception e2) {
						try {
							componentName = new ComponentName(
									"com.miui.securitycenter",
									"com.miui.permcenter.MainAcitivty");
							Intent intent = new Intent();
							intent.setComponent(componentName);
							startActivityForResult(intent, autoStartRequestCode);
							ToastUtils.showCenteredToast(activity, "请开启开心锁屏自启动开关");
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}
				}
			}
			lastRequestCode = autoStartRequestCode;
		} else if (v == notificationLayout) {
			clickCount++;
			// Notification listener settings are used from API 18 (JELLY_BEAN_MR2); older versions
			// open accessibility settings instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startActivityForResult(new Intent(
						Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), notificationRequestCode);
			} else {
				startActivityForResult(new Intent(
						Settings.ACTION_ACCESSIBILITY_SETTINGS), notificationRequestCode);
			}
			lastRequestCode = notificationRequestCode;
		} else if (v == lockLayout) {
			clickCount++;
			// Matching devices go to developer options. Others open ChooseLockGeneric with plain
			// startActivity, so no result is requested on that path, though lastRequestCode is
			// still set. If either launch throws, developer options open along with an instruction
			// toast.
			try {
				if (deviceInfo.contains("MI") || deviceInfo.contains("HM")) {
					Intent modifyKgIntent = new Intent();
					modifyKgIntent
							.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
					startActivityForResult(modifyKgIntent, lockRequestCode);
				} else {
					Intent intent = new Intent("/");
					intent.setComponent(new ComponentName(
							"com.android.settings",
							"com.android.settings.ChooseLockGeneric"));
					activity.startActivity(intent);
					ToastUtils.showCenteredToast(activity, "请选择不锁屏或无模式");
				}
			} catch (Exception e) {
				Intent modifyKgIntent = new Intent();
				modifyKgIntent
						.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
				startActivityForResult(modifyKgIntent, lockRequestCode);
				ToastUtils.showCenteredToast(activity,
						"请先开启「开发者选项」开关\n再开启「直接进入系统」开关 \n*需要先关闭系统屏幕密码");
			}
			lastRequestCode = lockRequestCode;
		} else if (v == nextButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_setting);
		// Computed before initViews because initViews reads it to decide row visibility.
		deviceInfo = android.os.Build.MODEL + android.os.Build.DEVICE;
		initTitle();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first display and after each return from a settings screen; only the row for
		// lastRequestCode is restyled. Rows styled on earlier returns keep their look because
		// nothing resets it.
		switch (lastRequestCode) {
		case permissionRequestCode:
			permissionLayout.setBackgroundResource(R.drawable.check_4_2);
			permissionTitle.setTextColor(Color.parseColor("#FFFFFF"));
			permissionDesc.setTextColor(Color.parseColor("#88FFFFFF"));
			break;
		case autoStartRequestCode:
			autoStartLayout.setBackgroundResource(R.drawable.check_4_2);
			autoStartTitle.setTextColor(Color.parseColor("#FFFFFF"));
			autoStartDesc.setTextColor(Color.parseColor("#88FFFFFF"));
			break;
		case notificationRequestCode:
			notificationLayout.setBackgroundResource(R.drawable.check_4_2);
			notificationTitle.setTextColor(Color.parseColor("#FFFFFF"));
			notificationDesc.setTextColor(Color.parseColor("#88FFFFFF"));
			break;
		case lockRequestCode:
			lockLayout.setBackgroundResource(R.drawable.check_4_2);
			lockTitle.setTextColor(Color.parseColor("#FFFFFF"));
			lockDesc.setTextColor(Color.parseColor("#88FFFFFF"));
			break;
		default:
			break;
		}

		// Matching devices show four rows and need four taps; others show two rows and need two.
		// Taps are counted, not distinct rows.
		if (deviceInfo.contains("MI") || deviceInfo.contains("HM")) // 是小米系列手机
		{
			if (clickCount >= 4) {
				nextButton.setBackgroundResource(R.drawable.submit_button_2);
				nextButton.setEnabled(true);
				nextButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
		} else {
			if (clickCount >= 2) {
				nextButton.setBackgroundResource(R.drawable.submit_button_2);
				nextButton.setTextColor(Color.parseColor("#FFFFFF"));
				nextButton.setEnabled(true);
			}
		}
	}
}
