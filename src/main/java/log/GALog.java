/*
 * Reports game analytics to Firebase Analytics and reads Firebase Remote Config, keeping some
 * session state across callbacks: the current scene, the player level, the start time of the
 * running mission and a first-login flag. The constructor sets up analytics and Remote Config and
 * publishes itself as the shared instance returned by getInstance, which AJLog uses to forward
 * attribution data. onEvent turns scene and dialog names into screen events and updates the scene,
 * while login and level-up set the level; both later fill the location parameter of payment
 * events. onMissionBegin must run before a mission ends for a play time to be reported.
 */
package log;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lansavex.dd.R;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class GALog implements LogBase {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Must be an Activity; it scopes the Remote Config completion listener.
     */
    private Activity _c_ = null;
    /**
     * Set by the LoginOk event when NU is not "0", and cleared by the next onPause, which logs the
     * exit location once.
     */
    private boolean _firstlogin_ = false;
    /**
     * Either "main" or "game", depending on the last scene event; combined with _ulev into
     * locations such as "game_12".
     */
    private String _scene_ = "main";
    private  FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private int _ulev = 1;
    /**
     * Wall-clock start of the current mission in milliseconds; 0 means no mission is being timed.
     */
    private long m_InMissionTm = 0;

    private static GALog _ins = null;
    /**
     * When true, an installation auth token is fetched and written to the log during setup.
     */
    private static boolean isDebug = true;

    public GALog(Context c, String appKey){
        // Any setup failure, including a context that is not an Activity, is only logged; the
        // instance is still published below, so its analytics or config fields may be null.
        try {
            _c_ = (Activity)c;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
            SDKWrapper.n7jlog("GALog:init");
            __initFirebaseConfig();
        }catch (Exception e){
            SDKWrapper.n7jlog("GALog:init:error:" + e.getMessage());
        }
        _ins = this;
    }

    public static GALog getInstance(){
        return _ins;
    }

    private void __initFirebaseConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Minimum fetch interval in seconds.
        long cacheExpiration = 1800;

        // With an 1800-second minimum interval, fetchAndActivate reuses cached values if the last
        // fetch is younger than that.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Set default Remote Config parameter values.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_default);
        // Fetch parameter values from the Firebase console, then activate them.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(_c_, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Runs on completion whether or not the fetch succeeded, so the values
                        // logged below are the activated ones or the XML defaults. Because the
                        // listener is tied to the activity, it is dropped once that activity
                        // stops.
                        if (task.isSuccessful()) {
                            Boolean updated = task.getResult();
                            SDKWrapper.n7jlog("GALog result = " + String.valueOf(updated));
                        } else {
                            SDKWrapper.n7jlog("GALog Fetch failed");
                        }
                        SDKWrapper.n7jlog( "GALog:FirebaseRemoteConfig:" + mFirebaseRemoteConfig.getDouble("ads_roi_day"));
                        SDKWrapper.n7jlog( "GALog:FirebaseRemoteConfig:" + mFirebaseRemoteConfig.getDouble("ads_value_high"));
                        SDKWrapper.n7jlog( "GALog:FirebaseRemoteConfig:" + mFirebaseRemoteConfig.getDouble("ads_value_midle"));
                        SDKWrapper.n7jlog( "GALog:FirebaseRemoteConfig:" + mFirebaseRemoteConfig.getDouble("ads_value_low"));
                        SDKWrapper.n7jlog( "GALog:FirebaseRemoteConfig:" + mFirebaseRemoteConfig.getString("level_config"));
                    }
                });
        if(isDebug) {
            // Get Installations auth token
            FirebaseInstallations.getInstance().getToken( /* forceRefresh */ true)
                    .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                SDKWrapper.n7jlog("GALog:Installation auth token:" + task.getResult().getToken());
                            } else {
                                SDKWrapper.n7jlog("GALog:Unable to get Installation auth token");
                            }
                        }
                    });
        }
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig(){
        return mFirebaseRemoteConfig;
    }

    /**
     * Returns the active Remote Config value, falling back to the XML defaults until a fetch is
     * activated; throws NullPointerException if setup failed and the config is null.
     */
    public  String getString(String key){
        return mFirebaseRemoteConfig.getString(key);
    }



    @Override
    public void onLogin(String[] p)
    {
        mFirebaseAnalytics.setUserId(p[0]);
        // Read at login so the level_config value, default or fetched, is set as a user property
        // and also sent to the JavaScript side through onFirebaseRemoteCfg.
        String levCfg = getString("level_config");
        String name = "name";
        // p[1] is an optional nickname and p[2] an optional level; missing values fall back to
        // "name" and 1.
        if(p.length > 1 ){
            name = p[1];
        }
        mFirebaseAnalytics.setUserProperty("nkname", name);
        mFirebaseAnalytics.setUserProperty("level_100_type", levCfg);
        _ulev = 1;
        if(p.length > 2){
            _ulev = Integer.parseInt(p[2]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("level", _ulev);

        mFirebaseAnalytics.logEvent("login", bundle);
        SDKWrapper.n7jlog("GALog:onLogin:"+name+",levcfg:"+levCfg);
        SDKWrapper.n7calltojs("onFirebaseRemoteCfg", levCfg);

    }
    @Override
    public void onLevelUp(String index)
    {
        // Updates the level used in later payment locations before logging; a non-numeric index
        // throws here and nothing is logged.
        _ulev = Integer.parseInt(index);
        Bundle bundle = new Bundle();
        bundle.putString("level", index);
        mFirebaseAnalytics.logEvent("select_content", bundle);
    }
    @Override
    public void onReward(String[] p)
    {
        Bundle parameters = new Bundle();
        String tp = "gold";

        // Same currency-type split as the Facebook logger: "diamond_quest" yields keys
        // diamond_add, diamond_cu and diamond_why with why "quest".
        String why = p[2];
        int nrx = why.indexOf("_");
        if (nrx > 0) {
            tp = why.substring(0, nrx);
            why = why.substring(nrx + 1);
        }
        parameters.putString(tp+"_add", p[0]);
        parameters.putString(tp+"_cu", p[1]);
        parameters.putString(tp+"_why", why);
        mFirebaseAnalytics.logEvent("Reward", parameters);
        SDKWrapper.n7jlog("GALog:onReward:"+why);

    }

    @Override
    public void onPurchase(String[] p)
    {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", p[0]);
        bundle.putInt("prop_amount", 1);
        bundle.putInt("price", Integer.parseInt(p[1]));
        mFirebaseAnalytics.logEvent("purchase", bundle);
        SDKWrapper.n7jlog("GALog:onPurchase:" + p[0] );
    }


    /**
     * p[0] is matched as a prefix in this order and the first match returns. For dialog events,
     * p[1] must contain "show" for a screen event to be logged; names that match nothing are
     * ignored.
     */
    @Override
    public void onEvent(String [] p)
    {
        String e = p[0];
        if (e.indexOf("scene_tile_map") == 0){
            // Entering the map sets the scene to "main" and entering a level sets "game"; the shop
            // and dialogs leave it unchanged.
            _scene_ = "main";
            _onEvent("ui_screen_home");
            return;
        }
        if (e.indexOf("dlg_dialog_gateEntrance") == 0){
            if(p[1].indexOf("show") >= 0){
                _onEvent("ui_screen_levelSelect");
            }
            return;
        }
        if (e.indexOf("scene_game_v2") == 0){
            _scene_ = "game";
            _onEvent("ui_screen_levelPlay");
            return;
        }
        if (e.indexOf("dlg_dialog_setup") == 0){
            if(p[1].indexOf("show") >= 0){
                _onEvent("ui_screen_setting");
            }
            return;
        }
        if (e.indexOf("dlg_dialog_shop") == 0){
            _onEvent("ui_screen_shop");
            return;
        }
        if (e.indexOf("onAddItem") == 0){
            _onAddItem(p[1]);
            return;
        }
        if (e.indexOf("firstRecharge") == 0){
            try {
                // p[1] is JSON with an optional cpoint product name; any parse failure skips the
                // event.
                JSONObject oj = new JSONObject(p[1]);
                Bundle bundle = new Bundle();
                if (oj.has("cpoint")) {
                    bundle.putString("product_name", oj.getString("cpoint"));
                }
                bundle.putString("location", _scene_+"_"+_ulev);
                mFirebaseAnalytics.logEvent("iap_firstPay_success", bundle);
                SDKWrapper.n7jlog("GALog:_onEvent:" + "iap_firstPay_success" );

            }catch (Exception ee){}
            return;
        }

        if (e.indexOf("LoginOk") == 0){
            try{
                SDKWrapper.n7jlog("GALog:LoginOk:" + p[1]);

                // Parsing happens before the flag reset, so malformed JSON leaves the previous
                // flag value, while valid JSON without NU clears it.
                JSONObject oj = new JSONObject(p[1]);
                _firstlogin_ = false;
                if(oj.has("NU")){
                    String v = oj.getString("NU");
                    if(! v.equals("0")){  //如果是0 的话 改成false
                        _firstlogin_ = true;
                    }
                }
            }catch (Exception ee){
            }
            return;
        }


    }

    /**
     * Each non-null field is added to the bundle and to a log string, so network "n1" with the
     * rest null logs "network=n1;". An all-null call still logs the event with an empty bundle.
     */
    public void adjust_conversion(String network, String campaign, String adgroup,String creative){
        String ss = "";
        Bundle bundle = new Bundle();
        if(null != network){
            bundle.putString("network", network);
            ss += "network="+network+";";
        }
        if(null != campaign){
            bundle.putString("campaign", campaign);
            ss += "campaign="+campaign+";";
        }
        if(null != adgroup){
            bundle.putString("adgroup", adgroup);
            ss += "adgroup="+adgroup+";";
        }
        if(null != creative){
            bundle.putString("creative", creative);
            ss += "creative="+creative+";";
        }
        SDKWrapper.n7jlog("GALog:_onEvent:" + "adjust_conversion"+":"+ss );
        mFirebaseAnalytics.logEvent("adjust_conversion", bundle);
    }

    public void onJavaEvent(String e, String[] p){
        _onEvent(e, p);
    }

    public void onJavaEventBundle(String e, Bundle p){
        mFirebaseAnalytics.logEvent(e, p);
        SDKWrapper.n7jlog("GALog:onJavaEvent:"+e);
    }

    /**
     * p holds alternating keys and values: {"a","1","b"} stores a=1, then reading the missing
     * value for b throws and is swallowed, keeping pairs already added. A null array logs the
     * single parameter c=1 instead.
     */
    private void _onEvent(String e, String[] p){
        Bundle bundle = new Bundle();
        if (p != null) {
            try {
                for (int i = 0; i < p.length; i += 2) {
                    bundle.putString(p[i], p[i + 1]);
                }
            }catch (Exception ee){}
        }else{
            bundle.putInt("c", 1);
        }
        onJavaEventBundle(e, bundle);
    }

    private void _onEvent(String e){
        _onEvent(e, null);
    }

    /**
     * event is JSON that needs name, why and chg; if any is missing the JSONException is swallowed
     * and nothing is logged.
     */
    private void _onAddItem(String event){

        try {
            JSONObject oj = new JSONObject(event);
            Bundle bundle = new Bundle();
            bundle.putString("prop_name", oj.getString("name"));
            bundle.putString("prop_source", oj.getString("why"));
            bundle.putString("prop_amount", oj.getString("chg"));
            mFirebaseAnalytics.logEvent("prop_obtain", bundle);
            SDKWrapper.n7jlog("GALog:_onAddItem:" + event );
        }catch (Exception ee){}
    }


    @Override
    public void onItemUse(String[] p)
    {
        Bundle bundle = new Bundle();
        bundle.putString("prop_name", p[0]);
        bundle.putInt("prop_amount", 1);
        bundle.putString("prop_way", p[2]);
        mFirebaseAnalytics.logEvent("prop_consum", bundle);
        SDKWrapper.n7jlog("GALog:onItemUse:" + p[0] );

    }

    /**
     * Returns elapsed mission time in whole seconds, rounded to nearest: 2600 ms gives
     * (2600+500)/1000 = 3. It resets the start time, so a second call returns 0. Anything under
     * 500 ms also gives 0, which callers treat as no time.
     */
    private long get_mission_tm(){
        if(m_InMissionTm > 0){
            long tm = System.currentTimeMillis() - m_InMissionTm;
            m_InMissionTm = 0;
            return (tm + 500)/1000;
        }
        return 0;
    }

    @Override
    public void onMissionBegin(String[] p)
    {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", p[0]);
        mFirebaseAnalytics.logEvent("level_enter", bundle);
        SDKWrapper.n7jlog("GALog:onMissionBegin:" + p[0] );
        // Recorded after logging so the timer measures from here; a new begin overwrites the start
        // time of an unfinished mission.
        m_InMissionTm = System.currentTimeMillis();
    }
    @Override
    public void onMissionCompleted(String[] p)
    {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", p[0]);
        long tm = get_mission_tm();
        if ( tm > 0) {
            bundle.putInt("level_usetime", (int)tm);
        }
        mFirebaseAnalytics.logEvent("level_win", bundle);
        SDKWrapper.n7jlog("GALog:onMissionCompleted:" + p[0] );
    }

    @Override
    public void onMissionFailed(String[] p)
    {
        Bundle bundle = new Bundle();
        bundle.putString("level_name", p[0]);
        // p[1] must hold at least two underscore-separated parts, why then add_status, plus an
        // optional goal: "timeout_1_gold" gives why "timeout", add_status "1", goal "gold". With
        // no underscore, ax[1] throws.
        String[] ax = p[1].split("_");
        bundle.putString("why", ax[0]);
        bundle.putString("add_status", ax[1]);
        String goal = "";
        if(ax.length > 2){
            goal = ax[2];
        }
        bundle.putString("goal", goal);
        long tm = get_mission_tm();
        if (tm > 0){
            bundle.putInt("level_usetime", (int)tm);
        }
        mFirebaseAnalytics.logEvent("level_fail", bundle);
        SDKWrapper.n7jlog("GALog:onMissionFailed:" + p[0] );
    }

    /**
     * Setup is done in the constructor, so this does nothing.
     */
    @Override
    public void init(Context c, String appKey) {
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
        String id = p[0];
        // Ids longer than 30 characters are cut to their last 20 and prefixed with "GP-", so a
        // 40-character id becomes 23 characters.
        if (id.length() > 30){
            id = id.substring(id.length() - 20);
            id = "GP-" + id;
        }
        // p[3] is the price
        Bundle bundle = new Bundle();
        // product_name joins p[1] and p[4] with a dot, and p[3] must parse as a float or no event
        // is logged.
        bundle.putString("product_name", p[1]+"."+p[4]);
        bundle.putFloat("price", Float.parseFloat(p[3]));
        bundle.putString("currency", id);
        bundle.putString("currency_type", "USD");
        bundle.putString("location", _scene_+"_"+_ulev);
        mFirebaseAnalytics.logEvent("iap_pay_success", bundle);
        SDKWrapper.n7jlog("GALog:onChargeSuccess:" + id);
    }
    private void onChargeFail(String id){
        Bundle bundle = new Bundle();
        bundle.putString("product_name", id);
        bundle.putString("location", _scene_+"_"+_ulev);
        mFirebaseAnalytics.logEvent("iap_pay_fail", bundle);
        SDKWrapper.n7jlog("GALog:onChargeFail:" + id );
    }

    @Override
    public void onResume() {
    }
    @Override
    public void onPause() {
        // Fires on the first pause after a first login, then clears the flag.
        if(_firstlogin_) {
            _firstlogin_ = false;
            Bundle bundle = new Bundle();
            // The scene recorded at that moment, "main" or "game", tells where a first-time player
            // left.
            bundle.putString("location", _scene_);
            mFirebaseAnalytics.logEvent("firstOpenFirstExit_location", bundle);
            SDKWrapper.n7jlog("GALog:_onEvent:" + "firstOpenFirstExit_location" + ":" + _scene_);
        }
    }
}
