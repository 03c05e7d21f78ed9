/*
 * Dismisses the keyguard, if one is showing, and then closes itself at once. Its window is flagged
 * to show over the lock screen with translucent bars. On its first window focus change it
 * finishes.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.galnerel.lockscreen.base.BaseActivity;

public class DismissKeyguardActivity extends BaseActivity {
	private static final String TAG = DismissKeyguardActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

		getWindow().addFlags(flags);
		getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		finish();
		// Passing zero for both animations makes the close happen without any transition.
		overridePendingTransition(0, 0);
	}
}
