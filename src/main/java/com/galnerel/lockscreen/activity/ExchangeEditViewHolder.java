package com.galnerel.lockscreen.activity;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds the views of a history row that also accepts account input.
 */
class ExchangeEditViewHolder {
	TextView titleView;
	TextView priceView;
	TextView statusView;
	EditText inputView;
	TextView accountView;

	final ExchangeHistoryActivity activity;
	ExchangeEditViewHolder(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
