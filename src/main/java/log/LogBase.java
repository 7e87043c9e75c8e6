package log;

import android.content.Context;

/**
 * One analytics backend. JLog splits each event string on "!" and hands the fields to every
 * registered LogBase.
 */
public interface LogBase {
    void init(Context c, String appKey);

    void onResume();

    void onPause();

    void onLogin(String[] p);

    void onLevelUp(String index);

    void onReward(String[] p);

    void onEvent(String[] p);

    void onItemUse(String[] p);

    void onPurchase(String[] p);

    void onMissionBegin(String[] p);

    void onMissionCompleted(String[] p);

    void onMissionFailed(String[] p);

    void onPayOK_java(Object pay);

    void onChargeRequest(JLog.PAY_DATA d);

    void onChargeSuccess(String[] p);
}
