/*
 * Handles the server reply to a profile update on the personal information screen. It copies the
 * edited values into the activity's user object only after the server accepts them.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalInformationCallback extends LoadingAjaxCallBack {

	final PersonalInformationActivity activity;

	public PersonalInformationCallback(PersonalInformationActivity activity, Context context, String msg) {
		super(context, msg);

		this.activity = activity;
	}

	@Override
	public void handleResponse(String result) {

		super.handleResponse(result);

		try {
			JSONObject object = new JSONObject(result);
			int code = object.optInt("code");
			// A missing or non-numeric code makes optInt return 0, so such replies take the else
			// branch and show the detail text. On success, the four values come from the current
			// field contents, not from the request that was sent.
			if (200 == code) {

				activity.user.setNickname(activity.nicknameInput.getText().toString());
				activity.user.setPhone(activity.phoneView.getText().toString());
				activity.user.setAlipay(activity.alipayInput.getText().toString());
				activity.user.setQq(activity.qqInput.getText().toString());

				ToastUtils.showToast(activity.activity, "修改成功");
			} else {
				ToastUtils.showToast(activity.activity, object.optString("detail"));
			}
		} catch (JSONException e) {
			// Unparsable JSON only prints the stack trace: the user sees no message and the user
			// object stays unchanged.
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}
}
