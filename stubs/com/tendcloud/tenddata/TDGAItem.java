// Stand-in for TalkingData's item tracking: logs each call.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onUse(String item, int number) {
        TalkingDataGA.log("onUse item=" + item + " number=" + number);
    }

    public static void onPurchase(String item, int number, int price) {
        TalkingDataGA.log("onPurchase item=" + item + " number=" + number + " price=" + price);
    }
}
