// Stand-in for the MoPub SDK's rewarded video API: every load fills, a shown unit is used up.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    static void reset() {
        loaded.clear();
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
        listener = l;
    }

    /**
     * Every load succeeds without a network check, unlike MoPub, which can report
     * onRewardedVideoLoadFailure.
     */
    public static void loadRewardedVideo(final String adUnitId) {
        post(() -> {
            loaded.add(adUnitId);
            if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!loaded.remove(adUnitId)) {
            post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                }
            });
            return;
        }
        post(() -> {
            if (listener != null) listener.onRewardedVideoStarted(adUnitId);
        });
        post(() -> {
            // No reward is configured for the unit: empty label, amount 0.
            if (listener != null) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("", 0));
            }
        });
        post(() -> {
            if (listener != null) listener.onRewardedVideoClosed(adUnitId);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
