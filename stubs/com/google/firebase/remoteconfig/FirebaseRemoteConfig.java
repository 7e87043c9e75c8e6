// Stand-in for Firebase Remote Config: defaults come from the app's XML resource; fetches fail (no server).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    /**
     * Stored but never read, so the minimum fetch interval has no effect here, unlike Firebase,
     * which throttles fetches by it.
     */
    private FirebaseRemoteConfigSettings settings;
    private final Map<String, String> values = new HashMap<>();

    /**
     * Needs no Firebase setup, unlike Firebase, whose getInstance throws when the default app has
     * not been initialised.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings s) {
        settings = s;
        return Tasks.forResult(null);
    }

    /** Reads <defaultsMap><entry><key/><value/></entry>...</defaultsMap> from the current app. */
    public void setDefaults(int resourceId) {
        values.clear();
        try (XmlResourceParser p = FirebaseAnalytics.appContext.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (ev == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = p.getText();
                } else if (ev == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = p.getText();
                } else if (ev == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(p.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "setDefaults failed: " + e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new Exception("Remote Config fetch failed: no server"));
    }

    public String getString(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
