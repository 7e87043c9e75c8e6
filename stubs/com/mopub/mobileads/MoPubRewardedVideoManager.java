// Stand-in for the MoPub SDK's rewarded video setup: init starts with no units loaded.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubRewardedVideoManager {
    public static void init(Activity activity) {
        MoPubRewardedVideos.reset();
    }
}
