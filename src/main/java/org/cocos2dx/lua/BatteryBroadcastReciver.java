/*
 * Listens for battery, connectivity and Wi-Fi signal broadcasts and writes each reading into
 * static fields of AppActivity.GameInfo. After each recognised action it posts a Runnable to the
 * Cocos2dx GL view's event queue, and every call ends by logging all three fields.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BatteryBroadcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("s-game", "onReceive action=" + action);

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            // Percentage from level over scale, e.g. level 45 with scale 50 gives 4500 / 50 = 90;
            // missing extras default to 0 and 100, and a scale of 0 would throw
            // ArithmeticException.
            AppActivity.GameInfo.batteryLevel = (level * 100) / scale;
            notifyInfo();
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Codes are 0 for no connection, 1 for Wi-Fi and 2 for mobile; states other than
                // DISCONNECTED or CONNECTED, and connected types other than Wi-Fi or mobile, leave
                // the previous value.
                if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                    AppActivity.GameInfo.netWorkState = 0;
                } else if (info.getState() == NetworkInfo.State.CONNECTED) {
	                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
	                    AppActivity.GameInfo.netWorkState = 1;
	                } else if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
	                    AppActivity.GameInfo.netWorkState = 2;
	                }
                }
            } else {
                AppActivity.GameInfo.netWorkState = 0;
            }
    		notifyInfo();
        } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
            int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
            // Buckets the RSSI into levels 0 to 3; a missing extra reads as an RSSI of 0.
            AppActivity.GameInfo.wifiSignal = WifiManager.calculateSignalLevel(rssi, 4);
            notifyInfo();
        }
        Log.i("s-game", "onReceive batteryLevel=" + AppActivity.GameInfo.batteryLevel + ", netWorkState=" + AppActivity.GameInfo.netWorkState + ", wifiSignal=" + AppActivity.GameInfo.wifiSignal);
    }

    private void notifyInfo() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
