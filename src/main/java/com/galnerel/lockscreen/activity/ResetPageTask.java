/*
 * Sets the exchange history activity back to page 1 and reloads it. Page 1 also makes the history
 * callback reset the refresh header.
 */
package com.galnerel.lockscreen.activity;

class ResetPageTask implements Runnable {
	@Override
	public void run() {
		activity.page = 1;
		activity.loadHistory();
	}

	final ExchangeHistoryActivity activity;

	ResetPageTask(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
