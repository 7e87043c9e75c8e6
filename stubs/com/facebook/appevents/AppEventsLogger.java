// Stand-in for the Facebook SDK's App Events logger: writes each event to the Android log while APP_EVENTS logging is on.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class AppEventsLogger {
    public static final String TAG = "FBAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logEvent(String name) { write(name); }

    /** Logged as "NAME {key=value, ...}". */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                sb.append(sb.length() == 0 ? "{" : ", ").append(key).append('=').append(params.get(key));
            }
        }
        write(sb.length() == 0 ? name : name + " " + sb.append('}'));
    }

    /** Logged as "NAME value". */
    public void logEvent(String name, double valueToSum) { write(name + " " + valueToSum); }

    private void write(String line) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.i(TAG, line);
        }
    }
}
