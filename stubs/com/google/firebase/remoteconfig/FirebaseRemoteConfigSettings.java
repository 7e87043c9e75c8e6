// Stand-in for Firebase Remote Config settings: holds the minimum fetch interval.
package com.google.firebase.remoteconfig;

/**
 * A negative interval is kept here, while Firebase's builder throws IllegalArgumentException.
 */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(long interval) {
        minimumFetchInterval = interval;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchInterval;
    }

    public static class Builder {
        private long interval = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            interval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(interval);
        }
    }
}
