package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONObject;

class MoneyStatsHandler extends LoadingAjaxCallBack{

	final MyMoneyActivity activity;
	
	MoneyStatsHandler(MyMoneyActivity activity,Context context, String tipMessage) {
		super(context, tipMessage);
		this.activity=activity;
	}
	
	/**
	 * The empty override keeps the superclass start handling from running for this request.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void handleResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			LUtils.i(result.toString());
			if(200==result.optInt("code")){
				JSONObject data = result.optJSONObject("data");
				if(data != null){
					activity.rankView.setText("右滑今日收入\n"+data.optString("todoy"));
					activity.totalScoreView.setText("右滑总收入\n"+data.optString("total"));
				} else {
					ToastUtils.showToast(activity.activity, result.optString("detail"));
				}
			}
		} catch (Exception e) {
			LUtils.i(e.toString());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A failure is only logged; super.onFailure is not called and no toast is shown.
		LUtils.i(strMsg);
	}

}
