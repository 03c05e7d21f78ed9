/*
 * Shows the operator name with a signal icon to the right of the text, using a TelephonyHelper
 * built on the system TelephonyManager. The helper listens only between attach and detach, and the
 * displayed state is refreshed from its current level whenever window focus changes.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.util.TelephonyHelper;

public class SignalView extends TextView {
	private TelephonyManager telephonyManager ;
	private TelephonyHelper  signalMonitor ;
	private Drawable signalIcon;

	public SignalView(Context context) {
		super(context);
		initTelephony(context);
	}

	public SignalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTelephony(context);
	}

	public SignalView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTelephony(context);
	}

	private void initTelephony(Context context) {
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The helper is created once per view, so each attach and detach cycle starts and stops
		// the same instance.
		signalMonitor = new TelephonyHelper(telephonyManager);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		signalMonitor.startListening();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		signalMonitor.stopListening();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// This runs on both gaining and losing focus, since the flag is not checked.
		setSignalState(signalMonitor.getSignalLevel());
	}

	public void setSignalState(int level){
		// Text is set before the switch, so every level except -1 keeps the operator name; -1
		// clears it again.
		setText("中国"+signalMonitor.getOperatorName());
		switch (level) {
			// Levels -1 through 4 each map to their own drawable; any other value falls to the
			// default icon.
			case -1:
				setText("");
				signalIcon = getResources().getDrawable(R.drawable.signal_none_4g);
				// setCompoundDrawables draws with the drawable's own bounds, so without setBounds
				// the icon would have zero size; its minimum size is used here.
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			case 0:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_4g);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			case 1:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_4g_2);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			case 2:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_3g_h);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			case 3:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_3g);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			case 4:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_2g);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
			default:
				signalIcon = getResources().getDrawable(R.drawable.signal_meter_not_connect);
				signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
				setCompoundDrawables(null, null, signalIcon, null);
				break;
		}
	}
}
