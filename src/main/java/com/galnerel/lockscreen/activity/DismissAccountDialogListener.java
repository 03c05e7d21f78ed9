/*
 * A click handler bound to one ExchangeHistoryActivity. It reads the accountDialog field at click
 * time, so it acts on whatever dialog is current then.
 */
package com.galnerel.lockscreen.activity;

import android.view.View;

/**
 * Closes the account dialog when it is present and visible. A null or hidden dialog is left alone.
 */
class DismissAccountDialogListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (null != activity.accountDialog && activity.accountDialog.isShowing()) {
			activity.accountDialog.dismiss();
		}
	}

	final ExchangeHistoryActivity activity;

	DismissAccountDialogListener(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
