package com.galnerel.lockscreen.activity;

import android.widget.TextView;

/**
 * Holds the title, detail text and confirm button of the exchange status dialog.
 */
class ExchangeRecordViewHolder {
	TextView titleView;
	TextView confirmView;
	TextView detailView;

	final ExchangeHistoryActivity activity;
	ExchangeRecordViewHolder(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
