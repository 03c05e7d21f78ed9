/*
 * Handles the reply to the account change request sent from ExchangeHistoryActivity. The base
 * class closes the loading dialog first. Then the code field in the JSON body picks either a
 * success toast or the server's detail message.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

/**
 * Reports the account submission result and closes the account dialog after a success or a server
 * error.
 */
class ChangeAccountCallback extends LoadingAjaxCallBack {

	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			// optInt reads a missing code as 0, so a body without a code takes the detail branch.
			int code = jsonObject.optInt("code");
			if (200 == code) {
				ToastUtils.showToast(activity.activity, "提交成功");
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
			// Only reached once the body parses. A non-JSON reply leaves the dialog open.
			activity.accountDialog.dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ChangeAccountCallback(ExchangeHistoryActivity exchangehistoryactivity, Context context,
			String s) {
		super(context, s);
		activity = exchangehistoryactivity;
	}

	/**
	 * Kept so the handler can reach the activity's dialog and use its context for toasts.
	 */
	final ExchangeHistoryActivity activity;
}
