/*
 * Handles the request that sends an SMS verification code for RegistPhoneActivity, showing a
 * loading message while it runs. A 200 reply starts the activity's countdown and disables the send
 * button with a gray background. Other codes show the server's detail text, and failures show a
 * network-error toast.
 */
package com.galnerel.lockscreen.activity;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback extends AjaxCallBack {
	final RegistPhoneActivity activity;

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.loadingDialog.dismiss();
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.loadingDialog.showMessage("正在发送验证码...");
	}

	@Override
	public void onSuccess(Object t) {
		// The afinal callback passes the body as an Object, and this cast expects a String.
		handleSendCodeResponse((String) t);
	}

	@SuppressWarnings("deprecation")
	public void handleSendCodeResponse(String t) {
		super.onSuccess(t);
		activity.loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				// The countdown is started before the button is disabled, and both happen only on
				// success, so a failed send leaves the button usable.
				activity.startCountdown();
				activity.sendCodeButton.setEnabled(false);
				activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.shape_gray_button));
				ToastUtils.showToast(activity.activity, "验证码已发送到手机，请注意查收。");
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the loading dialog has already been dismissed by
			// this point.
			e.printStackTrace();
		}
	}

	SendCodeCallback(RegistPhoneActivity registphoneactivity) {
		super();
		activity = registphoneactivity;
	}
}
