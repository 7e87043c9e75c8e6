// Stand-in for TalkingData's virtual currency / payment tracking: logs each call.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onReward(double amount, String reason) {
        TalkingDataGA.log("onReward amount=" + amount + " reason=" + reason);
    }

    /**
     * The charge is only logged; no payment reaches TalkingData.
     */
    public static void onChargeRequest(String orderId, String iapId, float amount, String currency,
                                       int virtual, String payType) {
        TalkingDataGA.log("onChargeRequest orderId=" + orderId + " iapId=" + iapId + " amount=" + amount
                + " currency=" + currency + " virtual=" + virtual + " payType=" + payType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.log("onChargeSuccess orderId=" + orderId);
    }
}
