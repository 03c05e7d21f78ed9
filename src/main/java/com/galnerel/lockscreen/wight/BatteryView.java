/*
 * Shows battery information through a BatteryReceiver that is given this view and is registered
 * only while the view is attached to a window. Each constructor builds the receiver once, so
 * attach and detach always register and unregister the same instance.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class  BatteryView extends TextView {

	private BatteryReceiver receiver;

	public BatteryView(Context context) {
		super(context);
		initReceiver();
	}

	public BatteryView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initReceiver();
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initReceiver();
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initReceiver();
	}
	
	public void initReceiver(){
		this.receiver = new BatteryReceiver(this);
	} 
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		
		// Battery-changed is a sticky broadcast, so registering also delivers the latest battery
		// state right away instead of waiting for the next change.
		getContext().registerReceiver(receiver,intentFilter); 
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(receiver);
	}
}
