// Stand-in for Play Billing's Purchase (3.x form): only a test's own constructor call makes one.
package com.android.billingclient.api;

public class Purchase {
    private final String sku, purchaseToken;
    private final long purchaseTime;

    public Purchase(String sku, String purchaseToken, long purchaseTime) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() { return sku; }
    public String getPurchaseToken() { return purchaseToken; }
    public long getPurchaseTime() { return purchaseTime; }
}
