/*
 * Launcher activity that publishes itself and the device's ANDROID_ID in static fields, creates
 * the SDK tools, and forwards its resume and activity-result callbacks to every tool. It also asks
 * for SMS permission for the game and sends the answer back to native code on the GL thread. In
 * onCreate, STATIC_ACTIVITY must be set before SDKMeciUtils.init, because AliyunMeciTool.init
 * reads it as its context.
 */
package com.calvanor.meci;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.calvanor.meci.sdk.SDKMeciUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.jni.JniNativeUtils;

/**
 * The launcher activity. JniUtils and the SDK tools reach it through STATIC_ACTIVITY.
 */
public class MainActivity extends AppActivity {
    public static MainActivity STATIC_ACTIVITY;
    public static String UUID;

    private static final int SMS_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STATIC_ACTIVITY = this;
        // Read on each onCreate. AppStartTest expects this field to equal the ANDROID_ID setting.
        UUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Builds and initialises all tools, so it runs only after STATIC_ACTIVITY above is set.
        SDKMeciUtils.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKMeciUtils.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKMeciUtils.onActivityResult(requestCode, resultCode, data);
    }

    public boolean checkSMSPermission() {
        return checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public void setSmsPayPermission() {
        requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant counts, and an empty array reports "0". The request code is not
        // checked, so every permission result is reported this way.
        final String result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "0";
        // queueEvent runs the callback on the GL thread, where the native game runs, not on the UI
        // thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                JniNativeUtils.onSmsPermissionResult(result);
            }
        });
    }
}
