// Stand-in for the MoPub SDK's native video view binder: the ad's layout.
package com.mopub.nativeads;

public class MediaViewBinder {
    final int layoutId;

    private MediaViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        // The stand-in plays no media, so the media view's id is not kept.
        public Builder mediaLayoutId(int id) {
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(layoutId);
        }
    }
}
