/*
 * Loads contact details (qq, alipay, tel) for UserCenterFragment into its UserEntity without
 * updating any view. It counts itself in the shared requestCount, showing the loading dialog when
 * the count leaves zero and dismissing it when the count returns to zero. A code other than 200
 * shows the server's detail text as a toast. A missing data object leaves the stored values
 * unchanged.
 */
package com.galnerel.lockscreen.fragment;

import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallBack extends AjaxCallBack {
	final UserCenterFragment fragment;

	UserInfoCallBack(UserCenterFragment fragment) {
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
					fragment.user.setQq(jo.optString("qq"));
					fragment.user.setAlipay(jo.optString("alipay"));
					fragment.user.setPhone(jo.optString("tel"));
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
