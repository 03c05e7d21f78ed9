/*
 * Callback for the slide reward post; it keeps LockDataService.pendingRequests in step and, on a
 * body code of 200 whose data score is above zero, posts a notification with fixed reward text.
 */
package com.galnerel.lockscreen.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.LUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class SlideRewardCallback extends AjaxCallBack {
	final LockDataService service;

	SlideRewardCallback(LockDataService lockDataService) {
		this.service = lockDataService;
	}

	@Override
	public void onStart() {
		LUtils.i("onStart");
		service.pendingRequests++;
	}

	@Override
	public void onFailure(Throwable exception, int errorNo,
			String message) {
	    LUtils.i(message);
			service.pendingRequests--;
			if (service.pendingRequests == 0) {
				service.service.stopSelf();
			}
	}
	@Override
	    public void onSuccess(Object t) {
		handleResponse((String) t);
	    }
	
	public void handleResponse(String t){
		service.pendingRequests--;
		UserEntity user = new UserEntity(service.service);
		// Any parse or notification exception is swallowed, so the stop check below still runs.
		try{
		    JSONObject jsonObject = new JSONObject(t);
		    LUtils.i(jsonObject.toString());
		    int code = jsonObject.optInt("code");
		    if(200==code){
			JSONObject data = jsonObject.optJSONObject("data");
			// A missing score gives NaN, and NaN > 0 is false, so no notification is posted.
			if(data!=null && (float)data.optDouble("score")>0){// 处理收益返回
			    	NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis());
				notification.setLatestEventInfo(service.service, service.service.getString(R.string.app_name), "您获得了2金币的解锁奖励", null);
				// The fixed id 10086 means a new reward replaces the previous notification instead
				// of stacking.
				notificationManager.notify(10086, notification);
			}
			
		    }
		}catch(Exception e){
		}
		if (service.pendingRequests == 0) {
		    service.service.stopSelf();
		}
	
	}
	
}
