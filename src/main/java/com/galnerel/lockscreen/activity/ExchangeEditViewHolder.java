package com.galnerel.lockscreen.activity;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds the views of the account dialog: title, detail text, account input, confirm and cancel.
 */
class ExchangeEditViewHolder {
	TextView titleView;
	TextView detailView;
	TextView confirmView;
	EditText inputView;
	TextView cancelView;

	final ExchangeHistoryActivity activity;
	ExchangeEditViewHolder(ExchangeHistoryActivity exchangehistoryactivity) {
		activity = exchangehistoryactivity;
	}
}
