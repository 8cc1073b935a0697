package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.jni.JniNativeUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native side behind JniNativeUtils (the game's C++ and Lua, not rebuilt
 * here): a Robolectric shadow that prints each call the Java side makes, with its arguments, and
 * keeps it in CALLS as [name, arguments...] for tests to read.
 */
@Implements(JniNativeUtils.class)
public class ShadowJniNativeUtils {
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<List<Object>>());

    private static void record(Object... call) {
        System.out.println("JniNativeUtils." + Arrays.toString(call));
        CALLS.add(Arrays.asList(call));
    }

    @Implementation
    protected static void goodGameResult() {
        record("goodGameResult");
    }

    @Implementation
    protected static void sdkLoginSuccessCallback(int loginType, String loginJson) {
        record("sdkLoginSuccessCallback", loginType, loginJson);
    }

    @Implementation
    protected static void loadFriendsFinish() {
        record("loadFriendsFinish");
    }

    @Implementation
    protected static void onPayBack(int payWay, String msg) {
        record("onPayBack", payWay, msg);
    }

    @Implementation
    protected static void onSmsPermissionResult(String result) {
        record("onSmsPermissionResult", result);
    }

    @Implementation
    protected static void onUploadPic(String url) {
        record("onUploadPic", url);
    }
}
