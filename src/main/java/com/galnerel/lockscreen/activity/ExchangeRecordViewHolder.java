package com.galnerel.lockscreen.activity;

import android.widget.TextView;

/**
 * Holds the title, status and price views of one history row.
 */
class ExchangeRecordViewHolder {
	TextView titleView;
	TextView statusView;
	TextView priceView;

	final ExchangeHistoryActivity activity;
	ExchangeRecordViewHolder(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
