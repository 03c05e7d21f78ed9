/*
 * Caches the phone's service state and data network type from a PhoneStateListener and turns them
 * into SignalView's icon index and a carrier label. The cached values change only between
 * startListening and stopListening. Before the first callback the level reads -1. The operator
 * label is read fresh from TelephonyManager on every call.
 */
package com.galnerel.lockscreen.util;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * Service state and data network type for SignalView, kept by a listener while it is attached.
 */
public class TelephonyHelper {

	private final TelephonyManager telephonyManager;
	/**
	 * Null until the first service-state callback, and getSignalLevel treats null as no service.
	 */
	private ServiceState serviceState;
	/**
	 * Replaced by the type argument of each data-connection callback; the state argument is
	 * ignored.
	 */
	private int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

	private final PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState state) {
			serviceState = state;
		}

		@Override
		public void onDataConnectionStateChanged(int state, int type) {
			networkType = type;
		}
	};

	public TelephonyHelper(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}

	public void startListening() {
		// Both events are asked for in one mask; stopListening passes this same listener object,
		// which is what unregisters it.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	public void stopListening() {
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * -1 without service; else SignalView's icon index by network generation: 0 4G, 1 4G+ (LTE
	 * carrier aggregation, 5G), 2 3G H (HSPA), 3 3G, 4 2G, 5 no data connection.
	 */
	public int getSignalLevel() {
		// Example: a device in service on HSPAP returns 2. A device in service whose type is still
		// unknown falls to the default and returns 5.
		if (serviceState == null || serviceState.getState() != ServiceState.STATE_IN_SERVICE) {
			return -1;
		}
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 0;
		case 19: // LTE_CA
		case TelephonyManager.NETWORK_TYPE_NR:
			return 1;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return 3;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 4;
		default:
			return 5;
		}
	}

	/** The carrier's short name (SignalView puts "中国" before it), from the operator code. */
	public String getOperatorName() {
		// String.valueOf turns a null operator code into "null", which reaches the default instead
		// of throwing in the string switch.
		switch (String.valueOf(telephonyManager.getNetworkOperator())) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return "移动";
		case "46001":
		case "46006":
		case "46009":
			return "联通";
		case "46003":
		case "46005":
		case "46011":
			return "电信";
		default:
			// Codes outside the three groups use the name the network reports, so the label is not
			// always a short name.
			return telephonyManager.getNetworkOperatorName();
		}
	}
}
