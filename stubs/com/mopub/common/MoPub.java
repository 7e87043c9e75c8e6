// Stand-in for the MoPub SDK entry point: initialisation finishes later on the main looper.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPub {
    public static void initializeSdk(Activity activity, SdkConfiguration config,
                                     final SdkInitializationListener listener) {
        Log.d("MoPub", "initializeSdk:" + config.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationFinished();
        });
    }
}
