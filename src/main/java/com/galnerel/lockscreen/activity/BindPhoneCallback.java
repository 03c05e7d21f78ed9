/*
 * Handles the server reply to a phone-binding request from RegistPhoneActivity. A loading message
 * shows when the request starts and is dismissed on failure or success. On code 200 the bound
 * phone is stored on the activity's user, and the activity's from value picks the next screen. Any
 * other code shows the server's detail text.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;

import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback extends AjaxCallBack {
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.loadingDialog.dismiss();
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingDialog.showMessage("正在绑定手机...");
	}

	@Override
	public void onSuccess(Object t) {
		// The afinal callback delivers the body as an Object, and this cast expects a String body.
		handleBindResponse((String) t);
	}

	public void handleBindResponse(String t) {
		super.onSuccess(t);
		activity.loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				ToastUtils.showToast(activity.activity, "绑定成功");
				activity.user.setPhone(activity.phone);
				// A from value of 1 returns the phone to the caller with result code 100. A value
				// of 0 routes onward: an isNew of "0" goes to HomeActivity, otherwise the user
				// goes to FindTeacherActivity. Any other from value only finishes the activity.
				if (activity.from == 1) {
					activity.setResult(100, new Intent().putExtra("phone", activity.phone));
				} else if (activity.from == 0) {
					if ("0".equals(activity.user.getIsNew())) {
						if (SettingsPrefs.isFirstUse(activity.activity)) {
							SettingsPrefs.setFirstUse(activity.activity, false);
							// HomeActivity is started before InitSettingActivity, so the settings
							// screen appears above home. The first-use flag is cleared so this
							// pair opens only once.
							activity.startActivity(new Intent(activity.activity,
									HomeActivity.class));
							activity.startActivity(new Intent(activity.activity,
									InitSettingActivity.class));
						} else {
							activity.startActivity(new Intent(activity.activity,
									HomeActivity.class));
						}
					} else {
						activity.startActivity(new Intent(activity.activity,
								FindTeacherActivity.class));
					}
				}
				activity.activity.finish();
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
		}
	}

	BindPhoneCallback(RegistPhoneActivity registphoneactivity) {
		super();
		activity = registphoneactivity;
	}
	final RegistPhoneActivity activity;
}
