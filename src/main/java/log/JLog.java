/*
 * Fans game analytics calls out to a static list of LogBase loggers. vinit fills the list once.
 * Each later onX method logs the raw text through SDKWrapper.n7jlog, splits it on "!" into fields
 * and hands the array to every logger in list order. Charge requests are parsed into one shared
 * PAY_DATA that all loggers see and that onChargeSuccess resets afterward. The onGAEvent methods
 * skip the list and go straight to the GALog singleton. Until vinit runs the list is empty, so the
 * fan-out methods only log.
 */
package log;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.LinkedList;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;

public class JLog {
    /**
     * Separator for every incoming field string. String.split treats it as a regex, but "!" has no
     * special meaning there, so it splits literally; trailing empty fields are dropped by split.
     */
    final private static String _SP_ = "!";
    /**
     * Static and shared by all fan-out methods; only vinit adds to it, and list order is the order
     * loggers are called.
     */
    private static LinkedList<LogBase> logs = new LinkedList<LogBase>();
    /**
     * One payment record reused for every charge: onChargeRequest overwrites it and
     * onChargeSuccess clears its order id, so loggers reading it in between see the latest
     * request.
     */
    private static PAY_DATA _pardata_ = new PAY_DATA();

    /**
     * Loggers are added in a fixed order. An exception from any constructor is swallowed, which
     * keeps the loggers added before it and skips the rest. Calling this twice adds a second set.
     */
    public static void vinit(Context ctx) {
        try {
            logs.add(new TDLog(ctx, "cstep"));
            logs.add(new GALog(ctx, ""));
            logs.add(new FBLog(ctx, ""));
            logs.add(AJLog.instance());

        } catch (Exception e) {
        }

    }

    public static void onLogin(String str) {

        // Null input is reported and ignored here; the other methods call split without such a
        // check, so null there throws.
        if (str == null)
        {
            SDKWrapper.n7jlog("error:TDLog:onLogin Missing parameters str = null");
            return;
        }
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onLogin(strary);
        }
    }


    public static void onLevelUp(String index) {
        SDKWrapper.n7jlog("TDLog:onLevelUp" + index);
        for (LogBase iter : logs) {
            iter.onLevelUp(index);
        }
    }


    public static void onReward(String str) {

        SDKWrapper.n7jlog("TDLog:onReward" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onReward(strary);
        }
    }

    public static void onEvent(String str) throws JSONException {
        SDKWrapper.n7jlog("TDLog:onEvent" + str);
        String strary[] = str.split(_SP_);
        // Events need at least an event name and a payload field; shorter input is dropped before
        // any logger runs.
        if (strary == null || strary.length < 2)
            return;
        for (LogBase iter : logs) {
            iter.onEvent(strary);
        }
    }

    public static void onGAEvent(String str) {
        onGAEvent2(str, null);
    }

    /**
     * A null res is passed through unchanged, and any exception from GALog is swallowed so the
     * caller never sees it.
     */
    public static void onGAEvent2(String event, String[] res) {
        try {
            GALog.getInstance().onJavaEvent(event, res);
        } catch (Exception e) {

        }
    }

    public static void onGAEvent3(String event, Bundle bundle) {
        try {
            GALog.getInstance().onJavaEventBundle(event, bundle);
        } catch (Exception e) {

        }
    }


    public static void onItemUse(String str) {
        SDKWrapper.n7jlog("TDLog:onItemUse" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onItemUse(strary);
        }

    }

    public static void onPurchase(String str) {
        SDKWrapper.n7jlog("TDLog:onPurchase" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onPurchase(strary);
        }
    }

    public static void onMissionBegin(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionBegin" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onMissionBegin(strary);
        }
    }

    public static void onMissionCompleted(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionCompleted" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onMissionCompleted(strary);
        }
    }

    public static void onMissionFailed(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionFailed" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onMissionFailed(strary);
        }
    }

    public static void onChargeRequest(String str) {
        SDKWrapper.n7jlog("TDLog:onChargeRequest" + str);
        String strary[] = str.split(_SP_);
        // set needs at least five fields with field 2 an int and field 3 a float. For example
        // "o1!pack!100!0.99!gp" gives orderid "o1", cu_gold 100 and price 0.99f. Bad input throws
        // here, before any logger is called.
        _pardata_.set(strary);
        for (LogBase iter : logs) {
            // Every logger receives the same instance, not a copy.
            iter.onChargeRequest(_pardata_);
        }

    }

    public static void onChargeSuccess(String str) {
        SDKWrapper.n7jlog("TDLog:onChargeSuccess" + str);
        String strary[] = str.split(_SP_);
        for (LogBase iter : logs) {
            iter.onChargeSuccess(strary);
        }
        // Runs after the loop, so is() turns false only once every logger has handled the success.
        _pardata_.clean();
    }


    /**
     * Joins device model, API level, release string and manufacturer with "|" in that order.
     */
    public static String dump() {
        return Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER;
    }

    public static void onResume() {
        for (LogBase iter : logs) {
            iter.onResume();
        }

    }

    public static void onPause() {
        for (LogBase iter : logs) {
            iter.onPause();
        }
    }

    public static void onDestroy() {

    }

    /**
     * The payment object is handed unchanged to each logger's onPayOK_java.
     */
    public static void onPayOK(Object pay) {
        for (LogBase iter : logs) {
            iter.onPayOK_java(pay);
        }
    }


    /**
     * Payment fields in the order set reads them from the split request string.
     */
    public static class PAY_DATA {
        String orderid = "";
        String cpoint;
        int cu_gold;
        float price;
        String pf;

        void set(String[] pardata) {
            orderid = pardata[0];
            cpoint = pardata[1];
            cu_gold = Integer.parseInt(pardata[2]);
            price = Float.parseFloat(pardata[3]);
            pf = pardata[4];
        }

        /**
         * True when the order id has at least two characters; clean makes it false.
         */
        boolean is() {
            return orderid.length() > 1;
        }

        void clean() {
            orderid = "";
        }

        /**
         * Field-by-field copy, so the result is unaffected by later set or clean calls on the
         * shared instance.
         */
        PAY_DATA jclone() {
            PAY_DATA _keep = new PAY_DATA();
            _keep.orderid = orderid;
            _keep.cpoint = cpoint;
            _keep.cu_gold = cu_gold;
            _keep.price = price;
            _keep.pf = pf;
            return _keep;
        }

    }

}
