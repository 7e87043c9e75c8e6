// Stand-in for the yifants purchase SDK's order record; the stand-in answers unpaid, so only tests make one.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private final String productId, purchaseToken, orderId, skuType;
    private final int purchaseState;

    public GooglePurchase(String productId, String purchaseToken, String orderId, String skuType, int purchaseState) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.skuType = skuType;
        this.purchaseState = purchaseState;
    }

    // The stand-in's Purchase has no order id, so its token serves as one.
    static GooglePurchase of(Purchase p, int state) {
        return new GooglePurchase(p.getSku(), p.getPurchaseToken(), p.getPurchaseToken(),
                GoogleBillingUtil.getInstance().typeOf(p.getSku()), state);
    }

    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }
    public String getSkuType() { return skuType; }
    public int getPurchaseState() { return purchaseState; }
}
