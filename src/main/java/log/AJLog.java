/*
 * Forwards game analytics callbacks to the Adjust SDK as tracked events. Event names and ad
 * network names are mapped to Adjust event tokens through two substring lookup tables. The
 * constructor runs init, which starts Adjust, hooks an attribution listener that hands attribution
 * fields to the GALog instance, and registers activity lifecycle callbacks that resume and pause
 * Adjust. Only onEvent and onMissionCompleted produce events; the other callbacks do nothing here.
 */
package log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import org.cocos2dx.javascript.SDKWrapper;

public class AJLog implements LogBase {
    /**
     * Shared instance; only instance(Context) assigns it, so building an AJLog with the public
     * constructor does not make instance() return that object.
     */
    private static AJLog _ins_;

    private static boolean istest = false;

    /**
     * Returns null until instance(Context) has run once.
     */
    public static AJLog instance(){
        return _ins_;
    }

    /**
     * Creates the shared instance on the first call; later calls ignore the context passed in.
     */
    public static AJLog instance(Context c){
        if(null == _ins_) {
            _ins_ = new AJLog(c, "");
        }
        return _ins_;
    }

    @Override
    public void init(Context c, String appKey) {
        SDKWrapper.n7jlog("Adjust log init");
        // Production is used unless istest is true, which selects the sandbox environment.
        String env = AdjustConfig.ENVIRONMENT_PRODUCTION;
        if (istest) {
            env = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        AdjustConfig config = new AdjustConfig(c,"YOUR_ADJUST_APP_TOKEN", env, true);
        config.setLogLevel(LogLevel.VERBOSE);
        // When attribution changes, the network, campaign, adgroup and creative are passed to
        // GALog, which logs them as a Firebase event; if no GALog has been constructed yet, the
        // attribution is dropped.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                SDKWrapper.n7jlog("Adjust onAttributionChanged");
                GALog c = GALog.getInstance();
                if (c != null) {
                    c.adjust_conversion(attribution.network,
                            attribution.campaign, attribution.adgroup,
                            attribution.creative);
                }
            }
        });


        Adjust.onCreate(config);
        // The context must be an Application; otherwise this cast throws ClassCastException after
        // Adjust has already been started.
        Application application = (Application) c;
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public AJLog(Context c, String appKey){
        init(c, appKey);
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onLogin(String[] p)
    {

    }
    @Override
    public void onLevelUp(String index)
    {
    }
    @Override
    public void onReward(String[] p)
    {

    }
    @Override
    public void onEvent(String [] p)
    {
        // p[0] "AD" tracks the fixed ad token, "JAD" reads the ad network name from p[1], and
        // anything else is checked for a day-landing prefix.
        if (p[0].equals("AD")) {
            AdjustEvent ad = new AdjustEvent(skuToToken("AD"));
            Adjust.trackEvent(ad);
        } else if (p[0].equals("JAD")) {
            // AdToToken lowercases and matches by substring, so p = {"JAD", "UnityAds"} becomes
            // "unityads", matches "unity" and is tracked; unknown networks return null and nothing
            // is sent.
            String token = AdToToken(p[1]);
            if (null != token){
                SDKWrapper.n7jlog("AJLog:" + p[1] +"=>"+token);
                AdjustEvent ad = new AdjustEvent(token);
                Adjust.trackEvent(ad);
            }
        } else{
            String v = null;
            // Matched as a prefix, so "DAYLANDING10" also maps to DAYLANDING1; the uppercase value
            // still matches because AdToToken lowercases it.
            if (p[0].indexOf("DAYLANDING1") == 0){
                v = "DAYLANDING1";
            }
            if (p[0].indexOf("DAYLANDING6") == 0){
                v = "DAYLANDING6";
            }
            if (null != v){
                String token = AdToToken(v);
                if (null != token){
                    SDKWrapper.n7jlog("AJLog:" + p[0] +"=>"+token);
                    AdjustEvent ad = new AdjustEvent(token);
                    Adjust.trackEvent(ad);
                }
            }
        }

    }
    @Override
    public void onItemUse(String[] p)
    {

    }

    @Override
    public void onPurchase(String[] p)
    {

    }

    @Override
    public void onMissionBegin(String[] p)
    {

    }
    @Override
    public void onMissionCompleted(String[] p)
    {
        // Only sku names known to skuToToken are tracked; other missions are just written to the
        // log.
        String token = skuToToken(p[0]);
        SDKWrapper.n7jlog("AJLog:onMissionCompleted:" + p[0]);
        if (null != token){
            SDKWrapper.n7jlog("AJLog:onMissionCompleted:" +p[0] + "=>"+token);
            AdjustEvent ad = new AdjustEvent(token);
            Adjust.trackEvent(ad);
        }
    }

    @Override
    public void onMissionFailed(String[] p)
    {

    }

    /**
     * Case-sensitive substring tests in a fixed order, and the first match wins: "battle_90_pack"
     * returns the battle_90 token, and any sku containing "AD" returns the ad token before the
     * battle checks run. Returns null when nothing matches.
     */
    private String skuToToken(String sku){
        if(sku.indexOf("AD") >= 0) {
            return "gwx5wy";
        }
        if(sku.indexOf("battle_5") >= 0) {
            return "x89bfv";
        }
        if(sku.indexOf("battle_30") >= 0) {
            return "a7eofc";
        }
        if(sku.indexOf("battle_90") >= 0) {
            return "5h30y7";
        }
        if(sku.indexOf("battle_250") >= 0) {
            return "b9ihmw";
        }
        if(sku.indexOf("battle_400") >= 0) {
            return "xail76";
        }
        if(sku.indexOf("battle_600") >= 0) {
            return "qn35rg";
        }
        return null;
    }

    /**
     * Same first-match substring lookup as skuToToken, but on the lowercased input, covering ad
     * network names and the two day-landing keys.
     */
    private String AdToToken(String sku){
        sku = sku.toLowerCase();
        if(sku.indexOf("facebook") >= 0) {
            return "8y4fwp";
        }
        if(sku.indexOf("vungle") >= 0) {
            return "9t2uxa";
        }
        if(sku.indexOf("unity") >= 0) {
            return "bk536g";
        }
        if(sku.indexOf("ironsource") >= 0) {
            return "ievunl";
        }
        if(sku.indexOf("admob") >= 0) {
            return "j7mtbi";
        }
        if(sku.indexOf("chartboost") >= 0) {
            return "licrum";
        }
        if(sku.indexOf("daylanding1") >= 0) {
            return "wf04v5";
        }
        if(sku.indexOf("daylanding6") >= 0) {
            return "13kjlf";
        }
        return null;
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

    private static String ntoemtpy(String s){
        return (s == null) ? "" : s;
    }

    /**
     * Keeps Adjust's session state in step with every activity of the application; only resume and
     * pause are forwarded.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

}
