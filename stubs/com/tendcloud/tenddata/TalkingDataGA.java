// Stand-in for the TalkingData game analytics SDK: each call is written to the Android log (tag "TalkingData").
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TalkingDataGA {
    static void log(String line) {
        Log.i("TalkingData", line);
    }

    public static void init(Context c, String appId, String channel) {
        log("init appId=" + appId + " channel=" + channel);
    }

    public static void onEvent(String id, Map<String, Object> values) {
        log("onEvent " + id + " " + (values == null ? "{}" : new TreeMap<>(values)));
    }
}
