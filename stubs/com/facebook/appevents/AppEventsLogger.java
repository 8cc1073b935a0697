package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only logs. */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
