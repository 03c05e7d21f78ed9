/*
 * Handles the server reply to a request that binds the user to a master. On code 200 it copies the
 * returned recid and nicename into the activity's user and shows them in masterName and masterId.
 * It then swaps the bind prompt layout for the bound layout. Any other code shows the server's
 * detail text, and a reply that fails to parse or a transport failure shows a network error toast.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.view.View;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindTeacherHandler extends LoadingAjaxCallBack{

	final MyFriendsActivity activity;
	
	BindTeacherHandler(MyFriendsActivity activity,Context context, String tipMessage) {
		super(context, tipMessage);
		this.activity=activity;
	}
	
	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		try {
			JSONObject result = new JSONObject(response);
			if (200 == result.optInt("code")) {
				JSONObject data = result.optJSONObject("data");
				
				activity.user.setRecid(data.optString("recid"));
				activity.user.setRecName(data.optString("nicename"));
				ToastUtils.showToast(activity.activity, "拜师成功");
				activity.masterName.setText(activity.user.getRecName());
				activity.masterId.setText(activity.user.getRecid());
				
				// The prompt is hidden and the bound layout shown only after both labels hold the
				// new values.
				activity.bindPromptLayout.setVisibility(View.GONE);
				activity.bindLayout.setVisibility(View.VISIBLE);
			}else{
			ToastUtils.showToast(activity.activity, result.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(activity.activity,"网络异常,请稍候再试");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(activity.activity,"网络异常,请稍候再试");
	}

}
