// Stand-in for the MoPub SDK's loaded native ad: its renderer makes its view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubAdRenderer renderer;

    public NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    // The stand-in reports no impressions or clicks.
    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    // The stand-in holds no views or connections to release.
    public void destroy() {
    }
}
