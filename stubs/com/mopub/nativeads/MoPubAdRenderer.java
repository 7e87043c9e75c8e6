// Stand-in for the MoPub SDK's native ad renderer: makes the ad's view from its binder's layout.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MoPubAdRenderer {
    private final int layoutId;

    protected MoPubAdRenderer(int layoutId) {
        this.layoutId = layoutId;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
