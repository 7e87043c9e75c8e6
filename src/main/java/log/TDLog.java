/*
 * Forwards split analytics fields from JLog to the TalkingData game SDK. The constructor
 * initialises the SDK with the given channel. onLogin stores the account in a static field that
 * onLevelUp then updates, and the other methods map fixed array positions onto item, mission,
 * reward, custom-event and charge calls. Most fields are read by index without range checks, so a
 * short array throws ArrayIndexOutOfBoundsException and a non-numeric field throws
 * NumberFormatException back to the caller.
 */
package log;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class TDLog implements LogBase {

    /**
     * Static, so shared across instances. It stays null until onLogin runs, which keeps onLevelUp
     * a no-op before login.
     */
    private static TDGAAccount account;
    private static final String _SP_ = "!";

    public TDLog(Context ctx, String channel) {
        init(ctx, channel);
    }

    public void init(Context ctx, String channel) {
        SDKWrapper.n7jlog("TDLog:init:" + channel);
        TalkingDataGA.init(ctx, "YOUR_TALKINGDATA_APP_ID", channel);
    }

    /**
     * The argument is ignored; every account is reported as REGISTERED.
     */
    private static TDGAAccount.AccountType GETACCTYPE(int sex) {
        return TDGAAccount.AccountType.REGISTERED;
    }


    /**
     * Fields are 0 account id, 1 name (default "name"), 2 level parsed as int (default 1), 3
     * server and 4 suffix. With three or fewer fields the game server is not set.
     */
    public void onLogin(String[] strary) {

        if (strary == null)
            return;
        account = TDGAAccount.setAccount(strary[0]);
        String name = strary.length > 1 ? strary[1] : "name";
        account.setAccountName(name);

        int levelint = strary.length > 2 ? Integer.parseInt(strary[2]) : 1;
        account.setLevel(levelint);
        account.setAccountType(GETACCTYPE(0));
        if (strary.length <= 3)
            return;

        // Server tag: first char, the char after '_' if any, then the optional fifth field
        String agestr = strary.length > 4 ? strary[4] : "";
        // Worked example: server "s12_3" with field 4 "x" gives "s", then '3', then "x", i.e.
        // "s3x". An empty server field, or one ending in '_', makes charAt throw.
        String serverstr = strary[3];
        String final_serverstr = "" + serverstr.charAt(0);
        int underscore = serverstr.indexOf('_');
        // The test is underscore > 0, so an underscore at position 0 adds nothing.
        final_serverstr = underscore > 0 ? final_serverstr + serverstr.charAt(underscore + 1) : final_serverstr;
        final_serverstr = final_serverstr + agestr;
        account.setGameServer(final_serverstr);
        SDKWrapper.n7jlog("TDGA:setGameServer:" + final_serverstr);
    }

    public void onLevelUp(String index) {
        if (account != null)
            account.setLevel(Integer.parseInt(index));
    }

    public void onReward(String[] strary) {
        // Field 1 is the amount as a double and field 2 the reason. Field 0 is not read, and fewer
        // than three fields are ignored.
        if (strary.length >= 3)
            TDGAVirtualCurrency.onReward(Double.parseDouble(strary[1]), strary[2]);
    }

    /**
     * JSON errors are swallowed, so a malformed payload drops the event silently.
     */
    public void onEvent(String[] strary){
        try {
            _onEvent(strary);
        }
        catch (JSONException e){}
    }

    /**
     * Field 0 is the event id and field 1 must be a JSON object. Each value is read with getString
     * and stored in the map under its key.
     */
    public void _onEvent(String[] strary) throws JSONException {

        Map<String, Object> map = new HashMap();
        JSONObject jo = new JSONObject(strary[1]);
        Iterator<String> it = jo.keys();
        while(it.hasNext()){
            String key =it.next();
            map.put(key, jo.getString(key)) ;
        }
        TalkingDataGA.onEvent(strary[0],map);
    }

    public void onItemUse(String[] strary) {
        String itemid = strary[0];
        int count = Integer.parseInt(strary[1]);
        TDGAItem.onUse(itemid, count);
    }

    public void onPurchase(String[] strary) {
        String itemid = strary[0];
        int count = Integer.parseInt(strary[1]);
        // Sends a fixed 1 as the second argument and field 1, parsed as int, as the third.
        TDGAItem.onPurchase(itemid, 1, count);
    }

    public void onMissionBegin(String[] strary) {
        String missionData = strary[0];
        TDGAMission.onBegin(missionData);
    }

    public void onMissionCompleted(String[] strary) {
        String missionData = strary[0];
        TDGAMission.onCompleted(missionData);
    }

    public void onMissionFailed(String[] strary) {
        String missionData = strary[0];
        // Needs two fields: the mission id and the failure reason.
        String failid = strary[1];
        TDGAMission.onFailed(missionData, failid);
    }

    public void onChargeRequest(JLog.PAY_DATA p) {
        SDKWrapper.n7jlog("TDGA:VirtualCurrency.onChargeRequest:" + p.orderid);
        // Currency is always "USD". The values come from the shared PAY_DATA filled by
        // JLog.onChargeRequest.
        TDGAVirtualCurrency.onChargeRequest(p.orderid, p.cpoint, p.price, "USD", p.cu_gold, p.pf);
    }

    public void onChargeSuccess(String[] strary) {
        String oid = strary[0];
        // Long order ids are shortened to their last 20 chars
        if (oid.length() > 30) {
            // For example, a 40-character id keeps characters 20 to 39, which gives a 23-character
            // id starting "GP-".
            oid = "GP-" + oid.substring(oid.length() - 20);
        }
        SDKWrapper.n7jlog("TDGA:VirtualCurrency.onChargeRequest:" + oid + ",suk:" + strary[1]);
        // The request is logged before the success under the same id. As in PAY_DATA, field 2 is
        // the gold and field 3 the price; they must parse as int and float.
        TDGAVirtualCurrency.onChargeRequest(oid, strary[1], Float.parseFloat(strary[3]), "USD", Integer.parseInt(strary[2]), "google play");
        // Success is reported under the same, possibly shortened, id as the request just sent,
        // whose payment type is fixed to "google play".
        TDGAVirtualCurrency.onChargeSuccess(oid);
    }

    /**
     * Lifecycle and payment hooks are empty for this logger.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onPayOK_java(Object pay) {

    }
}
