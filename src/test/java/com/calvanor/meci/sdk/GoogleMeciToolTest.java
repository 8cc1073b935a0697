/*
 * Robolectric tests of Google Play payment and the store rating link through JniUtils.
 * PlayBilling.setPaying chooses whether a purchase is paid, and PlayBilling.REQUESTS and isOwned
 * show what reached billing. The tests cover the onPayBack message for paid and unpaid orders, an
 * order without orderId being dropped, consuming or keeping a purchase after the server check, and
 * goodGame opening the store and calling back.
 */
package com.calvanor.meci.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.PlayBilling;
import com.calvanor.meci.MainActivity;

import java.util.Arrays;

import org.cocos2dx.lib.ShadowJniNativeUtils;
import org.cocos2dx.lua.jni.JniUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleMeciToolTest {

    private static String order(String goodsId, String orderId) {
        // payMode 1 is PayInfo.PAY_GOOGLE, so dopay hands the order to the Google tool.
        return "{\"payMode\":\"1\",\"goodsID\":\"" + goodsId + "\",\"name\":\"60 gems\",\"price\":\"30\","
                + "\"orderId\":\"" + orderId + "\",\"descr\":\"d\",\"thirdId\":\"t\",\"url\":\"u\"}";
    }

    @Before
    public void start() {
        Robolectric.setupActivity(MainActivity.class);
        // The paying flag is static, so it is reset here and each test starts with unpaid
        // purchases.
        PlayBilling.setPaying(false);
        ShadowJniNativeUtils.CALLS.clear();
    }

    @Test
    public void pay() {
        JniUtils.dopay(order("gem_60", "o-1"));
        assertEquals("gem_60", PlayBilling.REQUESTS.get(PlayBilling.REQUESTS.size() - 1));
        PlayBilling.setPaying(true);
        JniUtils.dopay(order("gem_60", "o-2"));
        // Each order reports pay type 1 and a message holding its order id and paid flag: unpaid
        // for o-1 and paid for o-2.
        assertEquals(Arrays.asList(
                Arrays.<Object>asList("onPayBack", 1, "{\"orderId\":\"o-1\",\"paid\":false}"),
                Arrays.<Object>asList("onPayBack", 1, "{\"orderId\":\"o-2\",\"paid\":true}")), ShadowJniNativeUtils.CALLS);

        int requests = PlayBilling.REQUESTS.size();
        // Without an orderId, the order reaches neither billing nor the game, so both counts stay
        // the same.
        JniUtils.dopay("{\"payMode\":\"1\",\"goodsID\":\"gem_60\",\"name\":\"n\",\"price\":\"30\",\"descr\":\"d\",\"thirdId\":\"t\",\"url\":\"u\"}");
        assertEquals(requests, PlayBilling.REQUESTS.size());
        assertEquals(2, ShadowJniNativeUtils.CALLS.size());
    }

    @Test
    public void purchaseCheck() {
        PlayBilling.setPaying(true);
        JniUtils.dopay(order("gem_300", "o-3"));
        assertTrue(PlayBilling.isOwned("gem_300"));
        JniUtils.googlePayCheckResult(1);
        // A check result of 1 consumes the purchase, so it is no longer owned.
        assertFalse(PlayBilling.isOwned("gem_300"));

        JniUtils.dopay(order("gem_300", "o-4"));
        JniUtils.googlePayCheckResult(0);
        assertTrue(PlayBilling.isOwned("gem_300"));
        JniUtils.dopay(order("gem_300", "o-5"));
        // With 0 the product stays owned, and buying it again is reported unpaid. Index 2 is the
        // third callback, the one for o-5.
        assertEquals("{\"orderId\":\"o-5\",\"paid\":false}", ShadowJniNativeUtils.CALLS.get(2).get(2));
    }

    @Test
    public void goodGame() {
        JniUtils.goodGame();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries the app's package name.
        assertEquals("market://details?id=com.calvanor.meci", store.getDataString());
        assertEquals(Arrays.asList(Arrays.<Object>asList("goodGameResult")), ShadowJniNativeUtils.CALLS);
    }
}
