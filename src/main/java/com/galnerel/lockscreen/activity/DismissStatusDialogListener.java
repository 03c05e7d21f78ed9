/*
 * A click handler tied to one ExchangeHistoryActivity. It reads statusDialog when clicked, so it
 * acts on the dialog current at that moment.
 */
package com.galnerel.lockscreen.activity;

import android.view.View;

/**
 * Closes the status dialog when it exists and is showing. Otherwise it does nothing.
 */
class DismissStatusDialogListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (null != activity.statusDialog && activity.statusDialog.isShowing()) {
			activity.statusDialog.dismiss();
		}
	}

	final ExchangeHistoryActivity activity;

	DismissStatusDialogListener(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
