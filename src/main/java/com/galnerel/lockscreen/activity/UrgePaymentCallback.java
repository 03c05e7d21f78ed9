/*
 * Handles the reply to the payment reminder request from ExchangeHistoryActivity. The base class
 * hides the loading dialog, then the code in the JSON body picks the toast. A body that does not
 * parse as JSON is only logged, so the user sees no toast for it. A network failure always ends
 * with the generic toast.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

/**
 * Reports the result of the payment reminder request. Any non-200 code shows the server's detail
 * text instead.
 */
class UrgePaymentCallback extends LoadingAjaxCallBack {
	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			// A missing code field reads as 0, which shows the detail text.
			int code = jsonObject.optInt("code");
			if (200 == code) {
				ToastUtils.showToast(activity.activity, "已经为您催款啦");
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// The base class handles the failure first, then the generic network toast follows.
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	UrgePaymentCallback(ExchangeHistoryActivity exchangehistoryactivity, Context context, String s) {
		super(context, s);
		activity = exchangehistoryactivity;
	}	
	final ExchangeHistoryActivity activity;
}
