// Stand-in for Firebase Analytics: each call is written to the Android log (tag "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    /** Application context of the last getInstance call; FirebaseRemoteConfig reads resources with it. */
    public static Context appContext;

    public static FirebaseAnalytics getInstance(Context c) {
        appContext = c.getApplicationContext();
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> m = new TreeMap<>();
        if (params != null) {
            for (String k : params.keySet()) {
                m.put(k, params.get(k));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + m);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}
