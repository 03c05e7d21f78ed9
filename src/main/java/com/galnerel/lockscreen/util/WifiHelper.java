/*
 * Answers Wi-Fi questions: whether the radio is on and the signal strength come from WifiManager,
 * and whether Wi-Fi is connected comes from NetWorkUtils' check of the active network.
 */
package com.galnerel.lockscreen.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {

	private final Context context;
	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		this.context = context;
		// The service is looked up on the application context, while the given context is kept for
		// NetWorkUtils.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return wifiManager != null && wifiManager.isWifiEnabled();
	}

	public boolean isWifiConnected() {
		// True only when the active connected network is Wi-Fi; Wi-Fi that is switched on but has
		// no connection gives false.
		return NetWorkUtils.getNetWork(context) == 1;
	}

	/** Signal strength of the current connection in dBm. */
	public int getWifiRssi() {
		return wifiManager.getConnectionInfo().getRssi();
	}
}
