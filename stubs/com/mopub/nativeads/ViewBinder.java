// Stand-in for the MoPub SDK's native view binder: a layout and its main image view id.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int mainImageId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        mainImageId = b.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int mainImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
