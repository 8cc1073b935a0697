/*
 * Extends the Cocos2d-x activity with one receiver, registered in onCreate for battery,
 * connectivity and Wi-Fi signal broadcasts and unregistered in onDestroy. While registered, that
 * receiver keeps the static GameInfo values current for the game to read.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The engine's activity with the device status that the game reads: a BatteryBroadcastReciver
 * keeps GameInfo current while the activity lives.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Static and written by the receiver. AppStartTest expects batteryLevel as a percent,
     * netWorkState as 1 for Wi-Fi, 2 for mobile and 0 for none, and wifiSignal as 3 at full and 0
     * at none.
     */
    public static class GameInfo {
        public static int batteryLevel;
        public static int netWorkState;
        public static int wifiSignal;
    }

    private BatteryBroadcastReciver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        statusReceiver = new BatteryBroadcastReciver();
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }
}
