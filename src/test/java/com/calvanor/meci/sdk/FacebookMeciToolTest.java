/*
 * Robolectric tests of the Facebook tool through JniUtils. The Graph accounts come from a JSON
 * file named by a system property, and each sign-in screen is answered by hand. Setup grants
 * phone-state permission and a device id so the login payload carries an imei, then logs out so
 * that no token from an earlier test is current. The tests cover the login payload, skipping
 * sign-in when a token is current, loading friends and finishing even when that fails, and
 * dropping a pending login on logout.
 */
package com.calvanor.meci.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calvanor.meci.MainActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.ShadowJniNativeUtils;
import org.cocos2dx.lua.jni.JniUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookMeciToolTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Set before the activity starts, so the tool's Graph requests read the accounts file.
        System.setProperty(GraphRequest.ACCOUNTS_PROPERTY, "src/test/resources/facebook-accounts.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Leaves every test signed out, so its first sdkLogin opens the sign-in screen.
        JniUtils.sdkLogout();
        ShadowJniNativeUtils.CALLS.clear();
    }

    private static void idle() {
        // Runs work queued on the main looper, which is where the Graph answers arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the sign-in screen that the last sdkLogin opened, then lets the Graph answers come. */
    private void answerSignIn(int resultCode, String account) {
        // If sdkLogin opened no sign-in screen, this is null and the next line throws.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, resultCode, new Intent().putExtra(LoginManager.EXTRA_USER_ID, account));
        idle();
    }

    private static List<Object> calls(String name) {
        List<Object> found = new ArrayList<Object>();
        for (List<Object> call : ShadowJniNativeUtils.CALLS) {
            if (call.get(0).equals(name)) {
                // For calls with more than two entries this collects entry 2, the payload;
                // otherwise it collects the name. The list's size therefore always counts the
                // calls.
                found.add(call.size() > 2 ? call.get(2) : call.get(0));
            }
        }
        return found;
    }

    @Test
    public void login() throws Exception {
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_CANCELED, null);
        // A cancelled sign-in sends the game nothing, not even a failure callback.
        assertTrue(ShadowJniNativeUtils.CALLS.isEmpty());

        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "11");
        assertEquals(0, ShadowJniNativeUtils.CALLS.get(0).get(1));
        JSONObject user = new JSONObject((String) calls("sdkLoginSuccessCallback").get(0));
        // The account id fills unionid, openid and userId alike.
        assertEquals("11", user.getString("unionid"));
        assertEquals("11", user.getString("openid"));
        assertEquals("11", user.getString("userId"));
        assertEquals("Ann", user.getString("nickname"));
        assertEquals("female", user.getString("sex"));
        assertEquals("https://pic.example/11.jpg", user.getString("headimg"));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), user.getString("token"));
        // The imei field is the device id set in start.
        assertEquals("356938035643809", user.getString("imei"));

        // With a token already current, sdkLogin opens no sign-in screen and reports success
        // again, making a second callback.
        JniUtils.sdkLogin("");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, calls("sdkLoginSuccessCallback").size());
    }

    private static String describe(JSONObject friend) throws Exception {
        return friend.getString("name") + " " + friend.getString("headimg") + " " + friend.getString("id");
    }

    @Test
    public void friends() throws Exception {
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "7");
        JniUtils.facebookProfile();
        idle();
        // facebookProfile ends in one loadFriendsFinish and sends no extra login callback.
        assertEquals(1, calls("loadFriendsFinish").size());
        assertEquals(1, calls("sdkLoginSuccessCallback").size());
        JSONArray friends = new JSONArray(JniUtils.getFacebookFriends());
        assertEquals(2, friends.length());
        assertEquals("Ann https://pic.example/11.jpg 11", describe(friends.getJSONObject(0)));
        assertEquals("Bob https://pic.example/1.jpg 1", describe(friends.getJSONObject(1)));
        JniUtils.sdkLogin("");
        idle();
        // Signing in again while the token is current keeps the loaded friend list.
        assertEquals(2, new JSONArray(JniUtils.getFacebookFriends()).length());

        JniUtils.sdkLogout();
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "11");
        JniUtils.facebookProfile();
        idle();
        assertEquals(2, calls("loadFriendsFinish").size());
        // After logout and sign-in as another account, the finished load gives "[]" rather than
        // the earlier account's two friends.
        assertEquals("[]", JniUtils.getFacebookFriends());
    }

    @Test
    public void friendsThatFailToLoadStillFinish() throws Exception {
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "3");
        JniUtils.facebookProfile();
        idle();
        assertEquals(1, calls("loadFriendsFinish").size());
        JSONArray friends = new JSONArray(JniUtils.getFacebookFriends());
        assertEquals(2, friends.length());
        // The second friend has an empty headimg, so the description has two spaces between name
        // and id.
        assertEquals("Fay  4", describe(friends.getJSONObject(1)));

        JniUtils.sdkLogout();
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "5");
        JniUtils.facebookProfile();
        idle();
        // When the load fails for this account, loadFriendsFinish still comes and the list is
        // "[]".
        assertEquals(2, calls("loadFriendsFinish").size());
        assertEquals("[]", JniUtils.getFacebookFriends());
    }

    @Test
    public void logout() {
        JniUtils.sdkLogin("");
        answerSignIn(Activity.RESULT_OK, "11");
        // The second sdkLogin's success is still pending when sdkLogout runs. After idle only the
        // first callback is there, and no token remains.
        JniUtils.sdkLogin("");
        JniUtils.sdkLogout();
        idle();
        assertEquals(1, calls("sdkLoginSuccessCallback").size());
        assertNull(AccessToken.getCurrentAccessToken());

        JniUtils.sdkLogin("");
        // Once logged out, sdkLogin opens the sign-in screen again.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
