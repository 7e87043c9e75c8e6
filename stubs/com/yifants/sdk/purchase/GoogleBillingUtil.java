// Stand-in for the yifants purchase SDK's billing helper: answers unpaid; only a test's grantPurchase/addOwnedSubs/addUnconsumed make anything paid or owned.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleBillingUtil {
    public static final int BILLING_UNAVAILABLE = 3;
    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();
    private static final List<Purchase> granted = new ArrayList<>(), owned = new ArrayList<>();
    private static final List<GooglePurchase> unconsumed = new ArrayList<>();
    private String[] inAppSkus = {}, subsSkus = {};
    private VerifyPurchaseUtil verifier;
    private boolean autoConsume;
    private OnStartSetupFinishedListener setupL;
    private OnQueryUnConsumeOrderListener unconsumedL;
    private OnPurchaseFinishedListener purchaseL;
    private OnConsumeFinishedListener consumeL;
    private OnQueryHistoryQurchaseListener historyL;
    private OnQuerySubValidListener subValidL;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int responseCode);
        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);
        void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetails);
        void onQueryError();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int responseCode, String purchaseToken);
        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);
        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);
        void onPurchasePending(int responseCode, Purchase purchase);
        void onPurchaseCanceled();
        void onPurchaseFailed(int responseCode);
        void onPurchaseError(String error);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase purchase);
        void onQuerySubValidFail(String purchaseToken, int responseCode, String skuType);
    }

    public static GoogleBillingUtil getInstance() { return INSTANCE; }

    // Test hooks: the next purchase of p's SKU is paid; an owned subscription; an unconsumed order; clear all three.
    public static synchronized void grantPurchase(Purchase p) { granted.add(p); }
    public static synchronized void addOwnedSubs(Purchase p) { owned.add(p); }
    public static synchronized void addUnconsumed(GooglePurchase p) { unconsumed.add(p); }
    public static synchronized void reset() {
        granted.clear();
        owned.clear();
        unconsumed.clear();
    }

    /**
     * The debug flag is dropped; this stub's Log.d calls run whatever it is set to.
     */
    public GoogleBillingUtil setDebugAble(boolean debug) { return this; }
    public GoogleBillingUtil setInAppSKUS(String[] skus) { inAppSkus = skus; return this; }
    public GoogleBillingUtil setSubsSKUS(String[] skus) { subsSkus = skus; return this; }
    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil v) { verifier = v; return this; }
    public GoogleBillingUtil setAutoConsumeAsync(boolean b) { autoConsume = b; return this; }
    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) { setupL = l; return this; }
    /**
     * This listener is not stored, so no SKU detail query ever answers in this stub.
     */
    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) { return this; }
    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener l) { unconsumedL = l; return this; }
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) { purchaseL = l; return this; }
    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener l) { consumeL = l; return this; }
    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener l) { historyL = l; return this; }
    public GoogleBillingUtil setOnQuerySubValidListener(OnQuerySubValidListener l) { subValidL = l; return this; }

    /**
     * The activity is unused and nothing connects to Google Play; setup always succeeds, and the
     * order and subscription queries answer with code 0.
     */
    public GoogleBillingUtil build(Activity activity) {
        Log.d(TAG, "setup; then query unconsumed orders and valid subs");
        post(new Runnable() {
            @Override
            public void run() {
                if (setupL != null) setupL.onSetupSuccess();
                if (unconsumedL != null) unconsumedL.onQueryUnConsumeSuccess(0, new ArrayList<>(unconsumed));
                for (Purchase p : queryPurchasesSubs()) {
                    if (subValidL != null) subValidL.onQuerySubValidFinish(GooglePurchase.of(p, 0));
                }
            }
        });
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) { purchase(sku, "inapp"); }
    public void purchaseSubs(Activity activity, String sku) { purchase(sku, "subs"); }

    /**
     * No Google Play purchase screen opens; a known SKU that was not granted fails with
     * BILLING_UNAVAILABLE instead.
     */
    private void purchase(final String sku, final String type) {
        final boolean known = Arrays.asList("subs".equals(type) ? subsSkus : inAppSkus).contains(sku);
        final Purchase paid = known ? takeGranted(sku) : null;
        Log.d(TAG, "purchase " + type + " " + sku + (paid != null ? ": paid" : known ? ": unpaid" : ": unknown sku"));
        post(new Runnable() {
            @Override
            public void run() {
                if (purchaseL == null) return;
                if (!known) {
                    purchaseL.onPurchaseError("unknown " + type + " sku " + sku);
                } else if (paid == null) {
                    purchaseL.onPurchaseFailed(BILLING_UNAVAILABLE);
                } else {
                    if ("subs".equals(type)) addOwnedSubs(paid);
                    purchaseL.onPurchaseCompleted(0, paid);
                    if (verifier != null) verifier.verifyPurchase(0, paid);
                    if (autoConsume && consumeL != null && "inapp".equals(type)) consumeL.onConsumeSuccess(paid.getPurchaseToken());
                }
            }
        });
    }

    private static synchronized Purchase takeGranted(String sku) {
        for (Purchase p : granted) {
            if (sku.equals(p.getSku())) {
                granted.remove(p);
                return p;
            }
        }
        return null;
    }

    public synchronized List<Purchase> queryPurchasesSubs() {
        return new ArrayList<>(owned);
    }

    public void queryHistorySubs() {
        Log.d(TAG, "query subs history");
        post(new Runnable() {
            @Override
            public void run() {
                if (historyL != null) historyL.onPurchaseHistoryResponse("subs", 0, queryPurchasesSubs());
            }
        });
    }

    String typeOf(String sku) {
        return Arrays.asList(subsSkus).contains(sku) ? "subs" : "inapp";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
