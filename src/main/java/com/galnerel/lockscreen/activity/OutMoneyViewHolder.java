/*
 * Holds the row layout and title view for one list item, along with the adapter that created it.
 */
package com.galnerel.lockscreen.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class OutMoneyViewHolder {
	
	final OutMoneyActivity.MyAdapter adapter;
	
	RelativeLayout itemLayout;
	
	TextView titleView;
	
	OutMoneyViewHolder(OutMoneyActivity.MyAdapter adapter){
		
		this.adapter = adapter;
	}
}
