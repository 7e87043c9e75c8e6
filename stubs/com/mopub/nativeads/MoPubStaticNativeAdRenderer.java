// Stand-in for the MoPub SDK's static native renderer: inflates the binder's layout.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        super(binder.layoutId);
    }
}
