// Stand-in for the MoPub SDK's native video view binder: a layout and its media view id.
package com.mopub.nativeads;

public class MediaViewBinder {
    final int layoutId;
    final int mediaLayoutId;

    private MediaViewBinder(Builder b) {
        layoutId = b.layoutId;
        mediaLayoutId = b.mediaLayoutId;
    }

    public static class Builder {
        private final int layoutId;
        private int mediaLayoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
