/*
 * On each timer tick, this posts a message with what = 1 to the registration activity's handler,
 * so UI updates run on the handler's thread.
 */
package com.galnerel.lockscreen.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

	final RegistPhoneActivity activity;

	CountdownTask(RegistPhoneActivity registphoneactivity) {
		super();
		activity = registphoneactivity;
	}
}
