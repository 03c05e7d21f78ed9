/*
 * Call-state listener that mirrors calls into LockScreenReceiver's phoneStatus flag and drives
 * CoreService. Ringing sets the flag and dismisses the floating view, off-hook dismisses it
 * without touching the flag, and idle clears a set flag and shows the view again.
 */
package com.galnerel.lockscreen.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galnerel.lockscreen.service.CoreService;
import com.galnerel.lockscreen.util.PrefsHelper;

class PhoneStateReceiverListener extends PhoneStateListener {
	
	final LockScreenReceiver lockScreenReceiver;
private Context context;

	public PhoneStateReceiverListener(LockScreenReceiver lockScreenReceiver, Context context) {
		super();
		this.lockScreenReceiver = lockScreenReceiver;
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// An idle report with the flag already false does nothing, so the view is shown again
			// only after a ringing call.
			if (lockScreenReceiver.phoneStatus) {
				
					// 将电话状态修改为非通话
					lockScreenReceiver.phoneStatus = false;
					context.startService(new Intent(context, CoreService.class)
							.putExtra("action", "action.screen.on"));
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			
			// 设置通话状态为true
				lockScreenReceiver.phoneStatus = true;
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action",
							"action.screen.off"));
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			context.startService(new Intent(context, CoreService.class)
					.putExtra("action",
							"action.screen.off"));
			break;
		}
		// Written after each state, including those that leave the flag unchanged, under the key
		// LockScreenReceiver reads.
		PrefsHelper.getInstance(context).putBoolean("key_phone_status",
				lockScreenReceiver.phoneStatus);
	}
}
