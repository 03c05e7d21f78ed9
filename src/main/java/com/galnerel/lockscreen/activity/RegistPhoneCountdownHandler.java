/*
 * Drives the resend countdown on the phone registration screen. Each message whose what is 1
 * lowers the activity's countdown by one and shows the new value on the send-code button.
 */
package com.galnerel.lockscreen.activity;

import android.os.Handler;
import android.os.Message;

class RegistPhoneCountdownHandler extends Handler {

	final RegistPhoneActivity activity;

	RegistPhoneCountdownHandler(RegistPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.countdown--;
			activity.sendCodeButton.setText("重新发送(" + activity.countdown + "s)");
			// Example: a countdown of 1 becomes 0, the label shows 0s, and stopCountdown is
			// called.
			if (activity.countdown <= 0) {
				activity.stopCountdown();
			}
			break;
		}
		super.handleMessage(msg);
	}

}
