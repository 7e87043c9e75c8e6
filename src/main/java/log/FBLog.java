/*
 * Sends game analytics callbacks to the Facebook App Events logger, building a Bundle from the
 * string array each callback receives and sometimes encoding values into the event name itself.
 * init creates the logger and turns on debug logging of app events. The constructor calls init, so
 * every other method relies on the logger already existing. Resume, pause and the payment
 * callbacks log nothing.
 */
package log;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class FBLog implements LogBase {
    private AppEventsLogger logger;
    private Context c;
    public FBLog(Context c, String appKey){
        init(c, appKey);
    }

    @Override
    public void init(Context c, String appKey) {
        this.c = c;
        logger = AppEventsLogger.newLogger(c);
        SDKWrapper.n7jlog("facebook log init");
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onLogin(String[] p)
    {
        Bundle parameters = new Bundle();
        parameters.putString("pid", p[0]);
        // p[2] must be an integer string; otherwise parseInt throws and no login event is logged.
        parameters.putInt("level", Integer.parseInt(p[2]));
        logger.logEvent("EVENT_USER_LOGIN", parameters);
    }
    @Override
    public void onLevelUp(String index)
    {
        logger.logEvent("fb_level", Integer.parseInt(index));
    }
    @Override
    public void onReward(String[] p)
    {
        Bundle parameters = new Bundle();
        String tp = "gold";

        // p[2] may carry a currency type before the first underscore: "diamond_quest" gives keys
        // diamond_add, diamond_cu and diamond_why with why "quest". With no underscore, or one at
        // position 0, the type stays "gold".
        String why = p[2];
        int nrx = why.indexOf("_");
        if (nrx > 0) {
            tp = why.substring(0, nrx);
            why = why.substring(nrx + 1);
        }
        parameters.putString(tp+"_add", p[0]);
        parameters.putString(tp+"_cu", p[1]);
        parameters.putString(tp+"_why", why);
        logger.logEvent("EVENT_GAME_REWARD", parameters);
    }


    @Override
    public void onEvent(String [] p)
    {
        Bundle params = new Bundle();
        try {
            // p[1] is read as a flat JSON object and each value is stored as a string; a parse
            // failure is swallowed and the event is still logged with whatever keys were added.
            JSONObject oj = new JSONObject(p[1]);
            Iterator it = oj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                params.putString(key, oj.getString(key));
            }
        }
        catch (Exception ee){}

        logger.logEvent("EVENT_GAME_CUSTOM",params);
    }
    @Override
    public void onItemUse(String[] p)
    {
        String item_id = p[0];
        String item_count = p[1];
        String why = p[2];
        Bundle parameters = new Bundle();
        parameters.putString("item_id", item_id);
        parameters.putInt("use_num", 1);
        parameters.putString("item_count", item_count);

        // The reason from p[2] becomes part of the event name rather than a parameter.
        logger.logEvent("EVENT_GAME_USEITEM_"+why, parameters);
    }

    @Override
    public void onPurchase(String[] p)
    {
        String id = p[0];
        // Example: p = {"gem:pack1", "99"} logs EVENT_GAME_PURCHASED_pack1 with amount 99 and
        // currency_type "gem"; without a prefix before the separator the type stays "gold".
        int realPrice = Integer.parseInt(p[1]);
        String tp = "gold";
        int nrx = id.indexOf(0x3a);//:

        if (nrx > 0) {
            tp = id.substring(0, nrx);
            id = id.substring(nrx + 1);
        }
        Bundle parameters = new Bundle();
        parameters.putInt("amount", realPrice);
        parameters.putString("currency_type", tp);
        logger.logEvent("EVENT_GAME_PURCHASED_" + id, parameters);
    }

    @Override
    public void onMissionBegin(String[] p)
    {
        // The mission id is appended with no separator, so "3" gives EVENT_BATTLE_START3.
        logger.logEvent("EVENT_BATTLE_START"+p[0]);
    }
    @Override
    public void onMissionCompleted(String[] p)
    {
        logger.logEvent("EVENT_BATTLE_COMPLETED"+p[0]);
    }

    @Override
    public void onMissionFailed(String[] p)
    {
        Bundle parameters = new Bundle();
        parameters.putString("why", p[1]);
        logger.logEvent("EVENT_BATTLE_FAILED"+p[0], parameters);
    }
    @Override
    public void onPayOK_java(Object self)
    {
    }

    @Override
    public void onChargeRequest(JLog.PAY_DATA d) {

    }

    @Override
    public void onChargeSuccess(String[] p)
    {
    }
}
