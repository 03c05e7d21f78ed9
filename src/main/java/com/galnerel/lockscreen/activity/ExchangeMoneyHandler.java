/*
 * Handles the reply to a request that exchanges the user's money. On code 200 it lowers the
 * locally stored balance by the activity's price and shows a success toast; otherwise it shows the
 * server's detail text. A JSON parse error is only logged, while a transport failure shows a
 * network error toast.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeMoneyHandler extends LoadingAjaxCallBack{

	final OutMoneyActivity activity;
	
	ExchangeMoneyHandler(OutMoneyActivity activity,Context context, String tipMessage) {
		super(context, tipMessage);
		this.activity=activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		try {
			JSONObject result = new JSONObject(response);
			if(200==result.optInt("code")){
				try{
					// The balance is kept as a string, so it is parsed, reduced and turned back
					// into text; for example "500" with price 200 becomes "300". If the stored
					// balance is not an integer, the catch below skips both the update and the
					// success toast.
					activity.user.setMoney(Integer.parseInt(activity.user.getMoney())-activity.price+"");
					ToastUtils.showToast(activity.activity, "兑换成功");
				}catch(Exception e){}
			}else{
				ToastUtils.showToast(activity.activity, result.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(activity.activity,"网络异常，请稍候再试。");
	}

	
}
