/*
 * Turns system broadcasts into start commands for CoreService, where "action.screen.off" dismisses
 * the floating view and "action.screen.on" shows it. Boot dismisses it, screen off shows it, and
 * screen on shows it unless the stored call flag is true, in which case it dismisses it. Any other
 * action dismisses it and installs a call-state listener that writes the flag to the preferences
 * key read here.
 */
package com.galnerel.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galnerel.lockscreen.service.CoreService;
import com.galnerel.lockscreen.util.PrefsHelper;

public class LockScreenReceiver extends BroadcastReceiver {
	private final String phoneStatusKey = "key_phone_status";
	private final String tag = "LockScreenReceiver";
	// 保存电话状态：true为正在通话；false为非通话状态
	boolean phoneStatus = false;
	// The one call-state listener; each call broadcast replaces it rather than adding another.
	private static PhoneStateListener phoneListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloaded on each broadcast because the flag lives in preferences, and the call listener
		// may have changed it since this instance was made.
		phoneStatus = PrefsHelper.getInstance(context).getBoolean(phoneStatusKey, false);

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action", "action.screen.off"));
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {// 如果是锁屏操作
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action", "action.screen.on"));
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {// 如果是点亮屏幕操作

			if (phoneStatus) {// 如果正在通话,则点亮屏幕时，锁屏界面不会像通常情况一样消失，会继续保持
				context.startService(new Intent(context, CoreService.class)
						.putExtra("action",
								"action.screen.off"));
			} else {
				context.startService(new Intent(context, CoreService.class)
						.putExtra("action", "action.screen.on"));
			}
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {// 如果是去电
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action",
							"action.screen.off"));
			// Changes only this instance's flag; nothing is written to preferences here.
			phoneStatus = false;
		} else {// 来电处理
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action",
							"action.screen.off"));
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Removing the previous listener first keeps a single one registered, since
			// TelephonyManager would otherwise go on notifying the old one as well.
			if (phoneListener != null) {
				manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			}
			phoneListener = new PhoneStateReceiverListener(LockScreenReceiver.this, context);
			manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	

}
