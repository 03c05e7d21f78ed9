/*
 * Short-lived service that, on each start, posts any lock-screen reward carried in the "money"
 * extra and refreshes lock data from the server when due. pendingRequests is raised by each
 * callback's onStart and lowered when that callback finishes; whichever of this method or a
 * callback finds it at zero calls stopSelf. A successful refresh writes currentTime back as
 * lastUpdateTime through LockInfoCallback.
 */
package com.galnerel.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.AppUtil;
import com.galnerel.lockscreen.util.LUtils;
import com.galnerel.lockscreen.util.Md5Utils;
import com.galnerel.lockscreen.util.NetWorkUtils;
import com.galnerel.lockscreen.util.ParamSigner;
import com.galnerel.lockscreen.util.PrefsHelper;
import com.galnerel.lockscreen.util.SettingsPrefs;

import net.tsz.afinal.http.AjaxParams;

public class LockDataService extends Service {

	ColorsLockScreenApplication app;
	Service service;
	long lastUpdateTime;
	long currentTime;
	private int notificationId = 10086;
	private float money;

	/**
	 * Minimum gap between refreshes, in milliseconds.
	 */
	private long updateInterval = 60000;// 60s
	int pendingRequests = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ColorsLockScreenApplication) getApplication();
		service = this;
		pendingRequests = 0;
		LUtils.i("LockDataService"+">onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		currentTime = System.currentTimeMillis();
		// Defaulting to currentTime makes a missing stored time equal the current one, which the
		// check below treats as never updated.
		lastUpdateTime = PrefsHelper.getInstance(service).getLong(
				"lastUpdateTime", currentTime);
		if(intent!=null&& intent.hasExtra("money")){
			money = intent.getFloatExtra("money", 0);
		}else{
			money = 0;
		}
		LUtils.i("lockScreenMoney:"+money);
		// A start without the extra posts nothing, so an amount is never posted twice.
		if (money != 0) {
			AjaxParams params = new AjaxParams();
			params.put("taoid", AppUtil.getTaoId(service));
			params.put("app", GlobalUtil.APP_NAME);
			params.put("version", GlobalUtil.APP_VERSION);
			params.put("uid", new UserEntity(service).getUid());
			// The float becomes text; for example 2f is sent as "2.0".
			params.put("score", money + "");
			params.put("sign",
					Md5Utils.md5(ParamSigner.sortAndConcat(params.toString(),
							service)));
			app.getFinalHttp().post(
					GlobalUtil.HOST + "/screen/rslide",
					params,
					new SlideRewardCallback(this));
		}

		// 如果锁屏数据未更新过，或者距上次更新已超过更新间隔
		if (lastUpdateTime == currentTime
				|| currentTime - lastUpdateTime > updateInterval) {
			// For example, a stored 100000 and a current 170000 differ by 70000, which is above
			// 60000, so a refresh is due. With the wallpaper-change setting on and a network type
			// other than 1, the refresh is skipped.
			if (SettingsPrefs.isChangeWallpaper(app)
					&& NetWorkUtils.getNetWork(service) != 1) {
				// With no request in flight no callback is left to stop the service.
				if (pendingRequests == 0) {
					stopSelf();
				}
				return super.onStartCommand(intent, flags, startId);
			}

			AjaxParams params = new AjaxParams();
			params.put("taoid", AppUtil.getTaoId(service));
			params.put("app", GlobalUtil.APP_NAME);
			params.put("version", GlobalUtil.APP_VERSION);
			app.getFinalHttp().get(GlobalUtil.HOST + "/screen/info", params,
					new LockInfoCallback(this));

		}
		if (pendingRequests == 0) {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
