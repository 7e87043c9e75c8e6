// Stand-in for the MoPub SDK's native ad loader: a request fills with a static ad, drawn by the static renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;
    private boolean destroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    // Every fill is a static ad, so only a static renderer can draw it.
    public void registerAdRenderer(MoPubAdRenderer renderer) {
        if (renderer instanceof MoPubStaticNativeAdRenderer) this.renderer = renderer;
    }

    public void makeRequest() {
        final MoPubAdRenderer r = renderer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (r == null) {
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            } else {
                listener.onNativeLoad(new NativeAd(r));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
