// Stand-in for the MoPub AdMob adapter's native renderer: inflates the binder's layout.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(MediaViewBinder binder) {
        super(binder.layoutId);
    }
}
