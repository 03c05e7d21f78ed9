/*
 * Loads point-earning entries for FreeMoneyActivity. Each object in the data array becomes an
 * IntegralEntity appended to integralList, and then the adapter is refreshed. An empty or missing
 * array hides the content layout, and a non-200 code shows the server's detail text.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.view.View;

import com.galnerel.lockscreen.model.IntegralEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

class FreeMoneyCallback extends LoadingAjaxCallBack {

	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if (null != jsonArray && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						IntegralEntity entity = new IntegralEntity();
						entity.desc = jsonArray.optJSONObject(i).optString("desc");
						entity.title = jsonArray.optJSONObject(i).optString("title");
						entity.name = jsonArray.optJSONObject(i).optString("name");
						entity.keys = jsonArray.optJSONObject(i).optString("keys");
						// Entries are appended to whatever integralList already holds, and nothing
						// here clears it first.
						activity.integralList.add(entity);
					}
					activity.adapter.notifyDataSetChanged();
				} else {
					activity.contentLayout.setVisibility(View.GONE);
				}
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (JSONException e) {
			// Bad JSON is only logged, and the content layout is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// A network failure hides the content the same way an empty list does, and also shows a
		// network-error toast.
		activity.contentLayout.setVisibility(View.GONE);
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public FreeMoneyCallback(FreeMoneyActivity freemoneyactivity, Context context, String s) {
		super(context, s);
		activity = freemoneyactivity;
	}

	final FreeMoneyActivity activity;
}
