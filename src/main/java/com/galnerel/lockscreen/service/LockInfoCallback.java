/*
 * Callback for the lock info request; it keeps LockDataService.pendingRequests in step and stores
 * the parsed result. On a body code of 200 it builds a LockDataEntity from the "@"-separated
 * sentences and the screens array, hands it to the application, persists the service's currentTime
 * as lastUpdateTime and flags a wallpaper update. Any other code, or a JSONException, leaves the
 * stored data and time untouched, so a later start retries. Failure and each handled response end
 * by stopping the service once no request remains.
 */
package com.galnerel.lockscreen.service;

import com.galnerel.lockscreen.model.LockDataEntity;
import com.galnerel.lockscreen.model.LockDataEntity.LeftDataEntity;
import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.PrefsHelper;
import com.galnerel.lockscreen.util.SettingsPrefs;
import com.galnerel.lockscreen.util.StringUtil;

import java.net.HttpURLConnection;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LockInfoCallback extends AjaxCallBack {
	final LockDataService service;
	LockInfoCallback(LockDataService lockDataService) {
		this.service = lockDataService;
	}
	@Override
	public void onStart() {
		super.onStart();
		service.pendingRequests++;
	}
	
	@Override
	public void onFailure(Throwable exception, int errorNo,
			String message) {
		super.onFailure(exception, errorNo, message);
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
	    // Decremented before parsing, so both the early return and the final check see this
	    // request as finished.
	    service.pendingRequests--;
		super.onSuccess(t);
		LUtils.i("LockDataService:"+t);
		try {
			JSONObject objectRes = new JSONObject(t);
			int code = objectRes.optInt("code");
			if (HttpURLConnection.HTTP_OK == code) {
				LockDataEntity lockDataEntity = new LockDataEntity();
				JSONObject objectData = objectRes.optJSONObject("data");
				if(objectData==null){
					if (service.pendingRequests == 0) {
						service.service.stopSelf();
					}
				    return;
				}

				// 情景语录
				String sentences = objectData.optString("sentences");
				if (!(StringUtil.isEmpty(sentences))) {
					// "a@b" gives "a" and "b"; split drops trailing empty parts, so "a@b@" gives
					// the same two.
					String[] split = sentences.split("@");
					if (split != null) {
						for (int i = 0; i < split.length; i++) {
							lockDataEntity.sentences.add(split[i]);
						}
					}
				}
				// 左滑数据
				JSONArray leftadsArray = objectData.optJSONArray("screens");
				if (leftadsArray != null && leftadsArray.length() > 0) {
					for (int i = 0; i < leftadsArray.length(); i++) {
						LeftDataEntity leftDataEntity = new LockDataEntity().new LeftDataEntity();
						leftDataEntity.adicon = leftadsArray.getJSONObject(i).optString("adicon");
						leftDataEntity.lefttype = leftadsArray.getJSONObject(i).optInt("lefttype");
						// A missing score becomes NaN, and missing strings become "".
						leftDataEntity.score = (float)leftadsArray.getJSONObject(i).optDouble("score");
						leftDataEntity.url = leftadsArray.getJSONObject(i).optString("url");
						leftDataEntity.wallpaper = leftadsArray.getJSONObject(i).optString("wallpaper");
						lockDataEntity.leftDataEntities.add(leftDataEntity);
					}
				}
				
				service.app.setLockDataEntity(lockDataEntity);
				// currentTime is the time of the start that sent this request, unless a later
				// start has overwritten it since.
				service.lastUpdateTime = service.currentTime;
				PrefsHelper.getInstance(service.service).putLong("lastUpdateTime", service.lastUpdateTime);
				SettingsPrefs.setWallUpdate(service.service, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (service.pendingRequests == 0) {
			service.service.stopSelf();
		}
	}
}
