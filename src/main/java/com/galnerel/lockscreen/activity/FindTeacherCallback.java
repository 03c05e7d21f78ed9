/*
 * Handles the reply to a request to take a teacher. On code 200 it copies the returned recid and
 * nicename onto the activity's user. It then opens HomeActivity, adding InitSettingActivity and
 * clearing the first-use flag on first use, and finishes the activity. Other codes show the
 * server's detail text, and network failures are logged and shown as a toast.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.content.Intent;

import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

/**
 * @Description: 拜师的回调
 */
class FindTeacherCallback extends LoadingAjaxCallBack {
	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				LUtils.i(jsonObject.toString());
				JSONObject data = jsonObject.optJSONObject("data");
				activity.user.setRecid(data.optString("recid"));
				activity.user.setRecName(data.optString("nicename"));
				ToastUtils.showToast(activity.activity, "拜师成功");
				if (SettingsPrefs.isFirstUse(activity.activity)) {
					SettingsPrefs.setFirstUse(activity.activity, false);
					activity.startActivity(new Intent(activity.activity, HomeActivity.class));
					// This is started after HomeActivity, so the settings screen appears above the
					// home screen.
					activity.startActivity(new Intent(activity.activity,
							InitSettingActivity.class));
				} else {
					activity.startActivity(new Intent(activity.activity, HomeActivity.class));
				}
				activity.activity.finish();
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LUtils.i(strMsg);
		ToastUtils.showToast(activity.activity, "网络异常,请稍候再试");
	}

	FindTeacherCallback(FindTeacherActivity findteacheractivity, Context context, String s) {
		super(context, s);
		activity = findteacheractivity;
	}

	final FindTeacherActivity activity;
}
