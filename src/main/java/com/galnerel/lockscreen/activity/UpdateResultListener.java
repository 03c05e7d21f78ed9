/*
 * Reacts to a Umeng update check for HomeActivity. Status 0 shows the update dialog and records
 * that an update exists, while statuses 1 to 3 record that none exists. A result toast appears
 * only while the show-update-toast flag is set, and showing it clears that flag. The settings
 * fragment's progress dialog is then dismissed if it exists.
 */
package com.galnerel.lockscreen.activity;

import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse response) {
		// A status outside 0 to 3 changes neither preference and only dismisses the dialog.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity.activity, response);
			SettingsPrefs.setHasUpdate(activity.activity, true);
			break;
		case 1: // has no update
			if (SettingsPrefs.isShowUpdateToast(activity.activity)) {
				ToastUtils.showToast(activity.activity, "当前已是最新版本");
				SettingsPrefs.setShowUpdateToast(activity.context, false);
			}
			SettingsPrefs.setHasUpdate(activity.activity, false);
			break;
		case 2:
			// Statuses 2 and 3 are handled the same way: a network-error toast if flagged, and no
			// update recorded.
			if (SettingsPrefs.isShowUpdateToast(activity.activity)) {
				ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
				SettingsPrefs.setShowUpdateToast(activity.context, false);
			}
			SettingsPrefs.setHasUpdate(activity.activity, false);

			break;
		case 3:
			if (SettingsPrefs.isShowUpdateToast(activity.activity)) {
				ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
				SettingsPrefs.setShowUpdateToast(activity.context, false);
			}
			SettingsPrefs.setHasUpdate(activity.activity, false);

			break;
		}
		if (activity.settingFragment.mProgressDialogManager != null) {
			activity.settingFragment.mProgressDialogManager.dismiss();
		}
	}

	UpdateResultListener(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}
	final HomeActivity activity;
}
