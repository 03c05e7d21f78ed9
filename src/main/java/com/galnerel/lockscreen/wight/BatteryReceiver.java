/*
 * Turns battery broadcasts into a percentage label on a BatteryView, with a charging prefix when
 * the reported status is charging and a level prefix otherwise.
 */
package com.galnerel.lockscreen.wight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {

    final BatteryView batteryView;

    BatteryReceiver(BatteryView batteryView) {
        this.batteryView = batteryView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Other actions delivered to this receiver are ignored.
        if (Intent.ACTION_BATTERY_CHANGED.equals(action))
        {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            // A missing scale defaults to 100, so the level is shown as-is; e.g. level 45 of scale
            // 50 gives 45 * 100 / 50 = 90, and multiplying before dividing keeps integer division
            // from dropping to 0 for levels below the scale.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING){

                batteryView.setText("充电" + "(" + (level * 100 / scale) + "%)");

            } else {

                batteryView.setText("电量" + "(" + (level * 100 / scale) + "%)");
            }
        }
    }
}
