/*
 * Fetches the user's profile for WelcomeActivity. On code 200 it copies isnew, nickname, recid,
 * status and uid from data into the activity's userEntity; the isNew value is the one
 * WelcomeRedirectTask checks. Failures are only logged, while other codes show the server's detail
 * text.
 */
package com.galnerel.lockscreen.activity;

import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends AjaxCallBack {
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LUtils.i(strMsg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		handleUserInfoResponse((String) t);
	}

	public void handleUserInfoResponse(String t) {
		super.onSuccess(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			LUtils.i(jsonObject.toString());
			int code = jsonObject.optInt("code");
			if (200 == code) {
				JSONObject object = jsonObject.optJSONObject("data");
				activity.userEntity.setIsNew(object.optString("isnew"));
				activity.userEntity.setNickname(object.optString("nickname"));
				activity.userEntity.setRecid(object.optString("recid"));
				activity.userEntity.setStatus(object.optString("status"));
				activity.userEntity.setUid(object.optString("uid"));

			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and userEntity keeps its previous values.
			e.printStackTrace();
		}
	}

	UserInfoCallback(WelcomeActivity welcomeactivity) {
		super();
		activity = welcomeactivity;
	}

	final WelcomeActivity activity;
}
