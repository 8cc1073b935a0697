package com.calvanor.meci.sdk;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the one tool of each type: 1 Google Play, 2 Facebook, 5 picture upload. MainActivity
 * creates them at start and hands them its onResume and onActivityResult.
 */
public class SDKMeciUtils {
    public static final int TYPE_GOOGLE = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_ALIYUN = 5;

    private static final Map<Integer, BaseMeciTool> tools = new LinkedHashMap<Integer, BaseMeciTool>();

    /**
     * The tool of that type, or null for a type that has none.
     */
    public static BaseMeciTool getInstance(int type) {
        return tools.get(type);
    }

    public static void init() {
        tools.put(TYPE_GOOGLE, new GoogleMeciTool());
        tools.put(TYPE_FACEBOOK, new FacebookMeciTool());
        tools.put(TYPE_ALIYUN, new AliyunMeciTool());
        for (BaseMeciTool tool : tools.values()) {
            tool.init();
        }
    }

    public static void onResume() {
        for (BaseMeciTool tool : tools.values()) {
            tool.onResume();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseMeciTool tool : tools.values()) {
            tool.onActivityResult(requestCode, resultCode, data);
        }
    }
}
