// Stand-in for the yifants purchase SDK's server verification: no server is reachable, so every verification ends in onVerifyError (unpaid).
package com.yifants.sdk.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    public static final int ERROR_NO_SERVER = -1;
    private static final VerifyPurchaseUtil INSTANCE = new VerifyPurchaseUtil();
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);
        void onVerifyError(int responseCode, GooglePurchase purchase);
    }

    public static VerifyPurchaseUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The time limit is ignored in this stub.
     */
    public VerifyPurchaseUtil setMaxVerifyTime(int seconds) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener l) {
        listener = l;
        return this;
    }

    /**
     * The context is ignored in this stub.
     */
    public VerifyPurchaseUtil build(Context context) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        Log.d("VerifyPurchaseUtil", "verify " + purchase.getSku() + ": no server");
        final GooglePurchase p = GooglePurchase.of(purchase, -1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVerifyError(ERROR_NO_SERVER, p);
            }
        });
    }
}
