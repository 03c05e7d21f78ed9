/*
 * On click, asks the exchange history activity to change the account for the record id currently
 * held in its selectedId field.
 */
package com.galnerel.lockscreen.activity;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		activity.changeAccount(activity.selectedId);
	}

	final ExchangeHistoryActivity activity;

	ExchangeClickListener(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
