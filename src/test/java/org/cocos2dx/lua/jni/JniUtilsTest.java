/*
 * Robolectric tests of the static JniUtils bridge that the game calls, each run against a started
 * MainActivity. Setup fixes ANDROID_ID, grants phone-state permission, and keeps the telephony
 * shadow so tests can set device and SIM values. It then starts the activity and empties
 * ShadowJniNativeUtils.CALLS, where each native callback is kept as its name followed by its
 * arguments.
 */
package org.cocos2dx.lua.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvanor.meci.MainActivity;
import com.calvanor.meci.WebViewActivity;

import java.util.Arrays;

import org.cocos2dx.lib.ShadowJniNativeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class JniUtilsTest {
    private Application app;
    private MainActivity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Set before the activity starts, because MainActivity reads it in onCreate.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Kept so that each test can set what the telephony getters return.
        telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowJniNativeUtils.CALLS.clear();
    }

    @Test
    public void deviceAndAppInfo() {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setBrand("google");
        telephony.setDeviceId("356938035643809");
        assertEquals("a1b2c3", JniUtils.getDeviceUUID());
        // The expected version code and name are the ones the app is built with.
        assertEquals("12", JniUtils.getVersionCode());
        assertEquals("1.2.0", JniUtils.getVersionName());
        assertEquals(Build.VERSION.RELEASE, JniUtils.getSystemVersion());
        assertEquals("Pixel 9", JniUtils.getSystemModel());
        assertEquals("google", JniUtils.getMachine());
        // The device id is readable because READ_PHONE_STATE was granted in start. Without it,
        // getIMEI would give "".
        assertEquals("356938035643809", JniUtils.getIMEI());
    }

    @Test
    public void simInfo() {
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimCountryIso("th");
        telephony.setSimOperatorName("AIS");
        telephony.setLine1Number("0812345678");
        telephony.setSimSerialNumber("8966001234");
        // Fields are key:value pairs joined by commas in this order, and the SIM state is given as
        // a label.
        assertEquals("SimState:SIM卡良好,Country:th,OperatorName:AIS,PhoneNumber:0812345678,SimSerial:8966001234",
                JniUtils.getSimInfo());
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // An absent SIM gets a different state label, and the rest of the string still follows it.
        assertTrue(JniUtils.getSimInfo().startsWith("SimState:无SIM卡,"));
    }

    @Test
    public void openWebViewShowsTheGmPage() {
        JniUtils.openWebView("gm", "https://gm.example/help");
        // openWebView starts WebViewActivity with the URL as an extra instead of loading the page
        // itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The WebView is the only child of the content frame, because WebViewActivity sets it as
        // the whole content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://gm.example/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void clipboard() {
        // An empty clipboard reads as "".
        assertEquals("", JniUtils.getClipboardContent(0));
        JniUtils.setClipboardContent("invite-42");
        assertEquals("invite-42", JniUtils.getClipboardContent(0));
    }

    @Test
    public void smsPermission() {
        // The answers are the strings "1" and "0", not booleans.
        assertEquals("0", JniUtils.checkSMSPermission());
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        assertEquals("1", JniUtils.checkSMSPermission());

        JniUtils.setSmsPayPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS), Arrays.asList(request.requestedPermissions));
        // A denial and then a grant each queue one onSmsPermissionResult, in order: "0" and then
        // "1".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(Arrays.<Object>asList("onSmsPermissionResult", "0"), Arrays.<Object>asList("onSmsPermissionResult", "1")),
                ShadowJniNativeUtils.CALLS);

        // Follows shouldShowRequestPermissionRationale for SEND_SMS: "0" when false and "1" when
        // true.
        assertEquals("0", JniUtils.checkPermissionTipsState());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        assertEquals("1", JniUtils.checkPermissionTipsState());

        JniUtils.tipsOpenPermission();
        // The dialog comes from posted work, so the looper is idled before it is read, and idled
        // again after the click so that the settings screen has been started.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in system settings.
        assertEquals("package:com.calvanor.meci", settings.getDataString());
    }
}
