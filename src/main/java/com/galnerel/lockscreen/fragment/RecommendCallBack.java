/*
 * Requests the user's recommender for UserCenterFragment and counts itself in the shared
 * requestCount that shows and dismisses the loading dialog. On code 200 it stores the
 * recommender's uid and nickname in the fragment's UserEntity, or blanks both when data is absent.
 * Any other code shows the server's detail text as a toast.
 */
package com.galnerel.lockscreen.fragment;

import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendCallBack extends AjaxCallBack {
	final UserCenterFragment fragment;

	RecommendCallBack(UserCenterFragment fragment) {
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
			if (200 == jo.optInt("code")) {
				jo = jo.optJSONObject("data");
				if (jo != null) {
					fragment.user.setRecid(jo.optString("uid"));
					fragment.user.setRecName(jo.optString("nickname"));
				} else {
					// Writing empty strings makes a response without data overwrite any
					// recommender values set earlier.
					fragment.user.setRecid("");
					fragment.user.setRecName("");
				}
			} else {
				ToastUtils.showToast(fragment.activity,
						jo.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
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
