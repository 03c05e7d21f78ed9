/*
 * Image view showing Wi-Fi status: hidden when Wi-Fi is off, an empty icon when it is on but not
 * connected, and one of four strength icons chosen from the RSSI when connected. Every constructor
 * calls init to create the helper and receiver. The receiver is registered for Wi-Fi state changes
 * while the view is attached and unregistered on detach, and the icon is also refreshed whenever
 * window focus changes.
 */
package com.galnerel.lockscreen.wight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.util.WifiHelper;

public class WifiView extends ImageView {

    private WifiHelper wifiHelper;

    private BroadcastReceiver wifiReceiver;

    private IntentFilter intentFilter;

    public WifiView(Context context) {

        super(context);

        init();
    }

    public WifiView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public WifiView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public WifiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Must run before refreshIcon or attach, since both use the helper and receiver created here.
     */
    public void init() {

        this.wifiHelper = new WifiHelper(this.getContext());

        this.wifiReceiver = new WifiChangeReceiver(this);
    }

    public void refreshIcon() {

        if (this.wifiHelper.isWifiEnabled()) {

            this.setVisibility(View.VISIBLE);

            if (this.wifiHelper.isWifiConnected()) {

                int rssi = this.wifiHelper.getWifiRssi();

                // Thresholds are in dBm, lower meaning weaker: e.g. -80 gives wifi_1, -60 gives
                // wifi_2, -40 gives wifi_3 and -30 gives wifi_4.
                if (rssi < -70) {
                    this.setImageResource(R.drawable.wifi_1);
                } else if (rssi < -50) {
                    this.setImageResource(R.drawable.wifi_2);
                } else if (rssi < -35) {
                    this.setImageResource(R.drawable.wifi_3);
                } else {
                    this.setImageResource(R.drawable.wifi_4);
                }
            } else {
                this.setImageResource(R.drawable.wifi_0);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Only WIFI_STATE_CHANGED_ACTION is registered, so broadcasts refresh the icon on enable
        // and disable changes, not on each RSSI change.
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.getContext().registerReceiver(wifiReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
        // registered throws, so the two callbacks must stay balanced.
        this.getContext().unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);

        this.refreshIcon();
    }
}
