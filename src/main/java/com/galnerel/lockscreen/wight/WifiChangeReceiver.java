/*
 * Broadcast receiver that refreshes a WifiView's icon on each broadcast it gets, without looking
 * at the intent's action or extras.
 */
package com.galnerel.lockscreen.wight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiChangeReceiver extends BroadcastReceiver {

    final WifiView wifiView;

    WifiChangeReceiver(WifiView wifiView) {
        this.wifiView = wifiView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        wifiView.refreshIcon();
    }
}
