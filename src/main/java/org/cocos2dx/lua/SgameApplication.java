/*
 * Application subclass that, when the process starts, runs the base setup and then starts Bugly
 * crash reporting with the app id string resource and debug off.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.util.Log;

import com.calvanor.meci.R;
import com.tencent.bugly.crashreport.CrashReport;

public class SgameApplication extends Application {
    private static final String TAG = "SgameApplication";

    @Override
    public void onCreate() {
    	Log.d(TAG, "[SgameApplication] onCreate");
		super.onCreate();
		CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), false);
	}
}
