/*
 * A progress dialog that ignores touches outside it. It keeps the context it was built with, so
 * showMessage can refuse to show over an activity that is finishing or destroyed, and dismiss
 * tolerates a window that has already been torn down.
 */
package com.galnerel.lockscreen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galnerel.lockscreen.R;

/**
 * A small modal dialog with a spinner and a message.
 */
public class LoadingDialog extends Dialog {

	private final Context owner;
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		// Kept so every showMessage call can check the activity's state first, since the window
		// manager rejects a dialog over a dead activity.
		owner = context;
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.loading_message);
	}

	/**
	 * Sets the message and shows the dialog; nothing is shown once the activity is finishing or
	 * gone.
	 */
	public void showMessage(String message) {
		messageView.setText(message);
		if (owner instanceof Activity
				&& (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
			return;
		}
		// An already visible dialog is not shown again, so repeated calls only change the text.
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			try {
				super.dismiss();
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone
			}
		}
	}
}
