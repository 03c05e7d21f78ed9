/*
 * Checks the SMS code entered in RegistPhoneActivity. A loading message shows while the request
 * runs and is dismissed on every outcome. A 200 reply leads straight into the activity's bindPhone
 * call.
 */
package com.galnerel.lockscreen.activity;

import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback extends AjaxCallBack {
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.loadingDialog.dismiss();
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingDialog.showMessage("正在验证...");
	}

	@Override
	public void onSuccess(Object t) {
		handleVerifyResponse((String) t);
	}

	public void handleVerifyResponse(String t) {
		super.onSuccess(t);
		activity.loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				ToastUtils.showToast(activity.activity, "验证成功");
				// Binding starts only after a 200 verify reply, so a rejected code never reaches
				// the bind request.
				activity.bindPhone();
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			// Bad JSON is only logged, and the user gets no toast.
			e.printStackTrace();
		}
	}

	VerifyCodeCallback(RegistPhoneActivity registphoneactivity) {
		super();
		activity = registphoneactivity;
	}
	final RegistPhoneActivity activity;
}
