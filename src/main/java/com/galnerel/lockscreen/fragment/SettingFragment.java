/*
 * Settings screen with four navigation rows and four check boxes backed by SettingsPrefs. onResume
 * copies stored preference values into the boxes, and onPause writes the boxes back. Edits are
 * therefore persisted only when the fragment pauses. The version label reflects whether
 * SettingsPrefs records an available update. The update row starts a Umeng update check behind a
 * loading dialog. initTitle must run before init because init changes the title views it sets up.
 */
package com.galnerel.lockscreen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.AboutUsActivity;
import com.galnerel.lockscreen.activity.InitSettingActivity;
import com.galnerel.lockscreen.activity.WebViewLocationActivity;
import com.galnerel.lockscreen.base.BaseFragment;
import com.galnerel.lockscreen.util.LoadingDialog;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.umeng.update.UmengUpdateAgent;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout initSettingRow;
	private LinearLayout webViewRow;
	private LinearLayout aboutUsRow;
	private LinearLayout checkUpdateRow;
	private CheckBox autoLockCheck;
	private CheckBox vibrateCheck;
	private CheckBox notifyCheck;
	private CheckBox soundCheck;
	private TextView versionText;
	/**
	 * Shown when the update row is tapped; nothing in this class dismisses it.
	 */
	public LoadingDialog mProgressDialogManager;
	public void init() {

		initSettingRow = (LinearLayout) rootView.findViewById(R.id.init_setting_row);
		webViewRow = (LinearLayout) rootView.findViewById(R.id.web_view_row);
		aboutUsRow = (LinearLayout) rootView.findViewById(R.id.about_us_row);
		checkUpdateRow = (LinearLayout) rootView.findViewById(R.id.check_update_row);
		autoLockCheck = (CheckBox) rootView.findViewById(R.id.auto_lock_check);
		vibrateCheck = (CheckBox) rootView.findViewById(R.id.vibrate_check);
		notifyCheck = (CheckBox) rootView.findViewById(R.id.notify_check);
		soundCheck = (CheckBox) rootView.findViewById(R.id.sound_check);
		versionText = (TextView) rootView.findViewById(R.id.version_text);

		initSettingRow.setOnClickListener(this);
		webViewRow.setOnClickListener(this);
		aboutUsRow.setOnClickListener(this);
		checkUpdateRow.setOnClickListener(this);

		rightText.setText("设 置");
		leftText.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		mProgressDialogManager = new LoadingDialog(activity);

	}

	@Override
	public void onClick(View v) {
		if (v == aboutUsRow) {
			startActivity(new Intent(activity, AboutUsActivity.class));
		} else if (v == webViewRow) {
			Intent intent = new Intent(activity, WebViewLocationActivity.class);
			intent.putExtra("loadType", 1);
			intent.putExtra("loadUrl", "file:///android_asset/secret.html");
			startActivity(intent);
		} else if (v == initSettingRow) {
			startActivity(new Intent(activity, InitSettingActivity.class));
		} else if (v == checkUpdateRow) {
			// The show-update-toast flag is stored before UmengUpdateAgent.update is called, so it
			// is already set when the check begins.
			SettingsPrefs.setShowUpdateToast(activity,true);
			mProgressDialogManager.showMessage("检查更新中...");
			UmengUpdateAgent.update(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_main_setting, null);
		initTitle();
		init();
		return rootView;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Each box is stored under a preference whose name differs from the box's own. notifyCheck
		// goes to change-wallpaper, vibrateCheck to keep-notification and soundCheck to vibrator.
		// onResume reads the same pairs back. Any change to one mapping must be mirrored in the
		// other, or values will move between boxes on each pause and resume.
		SettingsPrefs.setChangeWallpaper(activity, notifyCheck.isChecked());
		SettingsPrefs.setLockscreen(activity, autoLockCheck.isChecked());
		SettingsPrefs.setKeepNotification(activity, vibrateCheck.isChecked());
		SettingsPrefs.setVibrator(activity, soundCheck.isChecked());
	}
	@Override
	public void onResume() {
		super.onResume();
		vibrateCheck.setChecked(SettingsPrefs.isKeepNotification(activity));
		autoLockCheck.setChecked(SettingsPrefs.isLockscreen(activity));
		notifyCheck.setChecked(SettingsPrefs.isChangeWallpaper(activity));
		soundCheck.setChecked(SettingsPrefs.isVibrator(activity));
		// Checked on every resume, so the label follows the stored update flag each time the user
		// comes back to this screen.
		if (SettingsPrefs.isHasUpdate(activity)) {
			versionText.setText("有新版本");
		} else {
			versionText.setText("已是最新版本");
		}
	}
}
