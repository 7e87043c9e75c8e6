// Stand-in for TalkingData's mission tracking: logs each call.
package com.tendcloud.tenddata;

public class TDGAMission {
    /**
     * Missions are only logged; none are reported to TalkingData.
     */
    public static void onBegin(String mission) {
        TalkingDataGA.log("onBegin " + mission);
    }

    public static void onCompleted(String mission) {
        TalkingDataGA.log("onCompleted " + mission);
    }

    public static void onFailed(String mission, String cause) {
        TalkingDataGA.log("onFailed " + mission + " cause=" + cause);
    }
}
