/*
 * Loads the user's status for UserCenterFragment. On code 200 it stores tgnum as friends, plus
 * status, and score as money in the UserEntity, then copies money and friends into the fragment's
 * text views. The shared requestCount controls the loading dialog as in the other user-center
 * callbacks. The parsed JSON and failure messages are passed to LUtils.i.
 */
package com.galnerel.lockscreen.fragment;

import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserStatusCallBack extends AjaxCallBack {
	final UserCenterFragment fragment;

	UserStatusCallBack(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void handleResponse(String t) {
		super.onSuccess(t);
		 --fragment.requestCount;
		if (fragment.requestCount == 0) {
			fragment.progressDialog.dismiss();
		}
		try {
			JSONObject jo = new JSONObject(t);
			LUtils.i(jo.toString());
			if (200 == jo.optInt("code")) {
				jo = jo.optJSONObject("data");
				fragment.user.setFriends(jo.optString("tgnum"));
				fragment.user.setStatus(jo.optString("status"));
				fragment.user.setMoney(jo.optString("score"));
				// The views are updated here because onResume only redisplays cached values on the
				// next resume. Reading back through the getters keeps the text equal to what was
				// just stored.
				fragment.moneyText.setText(fragment.user.getMoney());
				fragment.friendsText.setText( fragment.user.getFriends());
			}else {
				ToastUtils.showToast(fragment.activity, jo.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LUtils.i(strMsg);
		 --fragment.requestCount;
		if (fragment.requestCount == 0) {
			fragment.progressDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (fragment.requestCount == 0) {
			fragment.progressDialog.showMessage("加载中...");
		}
		 ++fragment.requestCount;
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}
}
