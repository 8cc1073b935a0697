/*
 * Both tests launch through launch(), which finds the launcher activity from the package's launch
 * intent instead of naming MainActivity, so the manifest's choice is what runs.
 * statusBroadcastsKeepGameInfoCurrent then sends real system broadcasts, runs the main looper
 * after each, and reads the static GameInfo values that the registered receiver writes.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.calvanor.meci.MainActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Starts the app as Android does, from its manifest: the application, then the launcher activity.
 * The README's start command runs startsFromTheManifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the intent's component, so whatever activity the
        // manifest declares as launcher is started.
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so it is resumed when
        // returned.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void startsFromTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch, because MainActivity reads ANDROID_ID into UUID in onCreate.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity activity = launch();
        assertTrue(app instanceof SgameApplication);
        assertSame(activity, MainActivity.STATIC_ACTIVITY);
        assertTrue(activity.isResumed());
        assertEquals("a1b2c3", MainActivity.UUID);
        assertNotNull(Cocos2dxGLSurfaceView.getInstance());
        // get(0) expects the receiver AppActivity registered to be the first one for battery
        // intents.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).get(0) instanceof BatteryBroadcastReciver);
        System.out.println("Started " + app.getClass().getName() + " and " + activity.getClass().getName() + ", resumed");
    }

    private void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so it is idled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect(NetworkInfo network) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With null, no network is active.
        shadowOf(cm).setActiveNetworkInfo(network);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void statusBroadcastsKeepGameInfoCurrent() throws Exception {
        launch();
        // A level of 45 on a scale of 50 gives a batteryLevel of 90, as a percent.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        assertEquals(90, AppActivity.GameInfo.batteryLevel);

        // Wi-Fi gives 1, mobile gives 2, and no active network gives 0.
        connect(network(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, AppActivity.GameInfo.netWorkState);
        connect(network(ConnectivityManager.TYPE_MOBILE));
        assertEquals(2, AppActivity.GameInfo.netWorkState);
        connect(null);
        assertEquals(0, AppActivity.GameInfo.netWorkState);

        // Robolectric's WifiManager.calculateSignalLevel gives the level set here, whatever the RSSI.
        ShadowWifiManager.setSignalLevelInPercent(1f);
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        // Full signal reads as 3 and no signal as 0.
        assertEquals(3, AppActivity.GameInfo.wifiSignal);
        ShadowWifiManager.setSignalLevelInPercent(0f);
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -100));
        assertEquals(0, AppActivity.GameInfo.wifiSignal);
    }
}
