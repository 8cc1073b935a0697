package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only logs. */
public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
