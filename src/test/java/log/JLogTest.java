/*
 * Drives JLog's static entry points with '!'-separated event strings and checks what each
 * analytics backend wrote, read back per log tag through AppTestBase: TalkingData,
 * FirebaseAnalytics, FBAppEvents and the n7sdk tag. Every test runs against an app that
 * AppTestBase has just launched. Most assertions compare whole messages, so the exact text the
 * backends print is part of what is tested. Several tests trace derived values through the calls,
 * such as rounded mission time, shortened order ids and server tags.
 */
package log;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Test;

public class JLogTest extends AppTestBase {
    /**
     * These are the log tags the backends write under; SDK is the tag that SDKWrapper.n7jlog uses.
     */
    static final String TD = "TalkingData", GA = "FirebaseAnalytics", FB = "FBAppEvents", SDK = "n7sdk";

    /**
     * log(tag) returns a list, so contains means one message equals the part exactly, not that the
     * part appears as a substring.
     */
    static void has(String tag, String... parts) {
        for (String p : parts) assertTrue(tag + ": " + p, log(tag).contains(p));
    }

    /**
     * This is the opposite granularity from has: no message under the tag may contain the part
     * anywhere.
     */
    static void none(String tag, String part) {
        for (String m : log(tag)) assertFalse(tag + ": " + m, m.contains(part));
    }

    @Test
    public void loginAndLevelUpReachLoggersAndJsGetsLevelConfig() {
        // The fields are id, nickname and level. The expected value A appears both as a GA user
        // property and in the JS call onFirebaseRemoteCfg.
        JLog.onLogin("u1!Bob!3");
        has(TD, "setAccount u1", "account u1 name=Bob", "account u1 level=3");
        has(GA, "setUserId u1", "setUserProperty nkname=Bob", "setUserProperty level_100_type=A", "logEvent login {level=3}");
        has(FB, "EVENT_USER_LOGIN {pid=u1, level=3}");
        assertTrue(js().contains("onFirebaseRemoteCfg(\"A\");"));
        // This level-up carries no id, yet TD's account line still names u1, the id from the login
        // above.
        JLog.onLevelUp("5");
        has(TD, "account u1 level=5");
        has(GA, "logEvent select_content {level=5}");
        // FB logs the level as a float, which is why it prints 5.0.
        has(FB, "fb_level 5.0");
    }

    @Test
    public void rewardItemUseAndPurchaseReachLoggers() {
        // The fields are amount added, current total and reason. GA and FB split the reason at its
        // first underscore, so diamond_task gives the prefix diamond and why=task, while TD keeps
        // the whole reason.
        JLog.onReward("10!110!diamond_task");
        assertTrue(log(TD).stream().anyMatch(m -> m.endsWith(" reason=diamond_task")));
        has(GA, "logEvent Reward {diamond_add=10, diamond_cu=110, diamond_why=task}");
        has(FB, "EVENT_GAME_REWARD {diamond_cu=110, diamond_add=10, diamond_why=task}");
        // The fields are item, count and way. GA and FB record a use amount of 1 no matter the
        // count of 3, and FB also keeps the count as item_count.
        JLog.onItemUse("hammer!3!boost");
        has(TD, "onUse item=hammer number=3");
        has(GA, "logEvent prop_consum {prop_amount=1, prop_name=hammer, prop_way=boost}");
        has(FB, "EVENT_GAME_USEITEM_boost {item_count=3, use_num=1, item_id=hammer}");
        // Only FB splits the id gem:pack1 at the colon: pack1 names the event and gem becomes
        // currency_type.
        JLog.onPurchase("gem:pack1!50");
        has(TD, "onPurchase item=gem:pack1 number=1 price=50");
        has(GA, "logEvent purchase {price=50, prop_amount=1, prop_name=gem:pack1}");
        has(FB, "EVENT_GAME_PURCHASED_pack1 {amount=50, currency_type=gem}");
    }

    @Test
    public void missionsReachLoggers() {
        // FB appends the mission name straight onto the event name, with no separator.
        JLog.onMissionBegin("L1");
        has(TD, "onBegin L1");
        has(GA, "logEvent level_enter {level_name=L1}");
        has(FB, "EVENT_BATTLE_STARTL1");
        JLog.onMissionCompleted("battle_30");
        has(TD, "onCompleted battle_30");
        has(GA, "logEvent level_win {level_name=battle_30}");
        has(FB, "EVENT_BATTLE_COMPLETEDbattle_30");
        // Completing a battle_ mission also writes an n7sdk line ending in an arrow and a code,
        // and the code is compared literally.
        has(SDK, "AJLog:onMissionCompleted:battle_30=>a7eofc");
        // GA splits the cause timeout_1_collect on underscores into why, add_status and goal,
        // while TD and FB keep it whole.
        JLog.onMissionFailed("L1!timeout_1_collect");
        has(TD, "onFailed L1 cause=timeout_1_collect");
        has(GA, "logEvent level_fail {add_status=1, goal=collect, level_name=L1, why=timeout}");
        has(FB, "EVENT_BATTLE_FAILEDL1 {why=timeout_1_collect}");
    }

    @Test
    public void eventGaEventsAndDump() throws Exception {
        // GA maps scene_game_v2 to the levelPlay screen with c=1 and ignores the payload, while TD
        // and FB get the JSON parsed into a map.
        JLog.onEvent("scene_game_v2!{\"a\":1}");
        has(TD, "onEvent scene_game_v2 {a=1}");
        has(GA, "logEvent ui_screen_levelPlay {c=1}");
        has(FB, "EVENT_GAME_CUSTOM {a=1}");
        JLog.onGAEvent("x");
        // The trailing odd key has no value and is dropped, so only k=v remains.
        JLog.onGAEvent2("y", new String[]{"k", "v", "odd"});
        Bundle b = new Bundle();
        b.putInt("n", 1);
        JLog.onGAEvent3("z", b);
        has(GA, "logEvent x {c=1}", "logEvent y {k=v}", "logEvent z {n=1}");
        // dump joins four values with '|'; the expected string is the one Robolectric's emulated
        // device gives.
        assertEquals("robolectric|35|15|robolectric", JLog.dump());
    }

    @Test
    public void chargeRequestAndSuccessReachTdAndGa() {
        // The fields are order id, product, virtual amount, price and pay type. TD prints the
        // price as amount, the virtual amount as virtual, and always writes currency USD.
        JLog.onChargeRequest("ord1!gem100!100!2.5!gp");
        has(TD, "onChargeRequest orderId=ord1 iapId=gem100 amount=2.5 currency=USD virtual=100 payType=gp");
        // A success also writes a TD charge request before onChargeSuccess, with gp written as
        // google play. GA puts the order id under the key currency and joins product and pay type
        // with a dot.
        JLog.onChargeSuccess("ord1!gem100!100!0.99!gp");
        has(TD, "onChargeRequest orderId=ord1 iapId=gem100 amount=0.99 currency=USD virtual=100 payType=google play",
                "onChargeSuccess orderId=ord1");
        has(GA, "logEvent iap_pay_success {currency=ord1, currency_type=USD, location=main_1, price=0.99, product_name=gem100.gp}");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pauseAndResumeReachEveryLogger() throws Exception {
        // Reaches the private static logs list so the test can register a recording proxy and see
        // which LogBase methods the lifecycle triggers.
        Field f = JLog.class.getDeclaredField("logs");
        f.setAccessible(true);
        List<String> calls = new ArrayList<>();
        ((List<Object>) f.get(null)).add(Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LogBase.class}, (p, m, a) -> calls.add(m.getName()) ? null : null));
        // The proxy records each method name and returns null, which suits LogBase's all-void
        // methods. Pause followed by resume must reach it as exactly those two calls, in that
        // order.
        controller.pause().resume();
        assertEquals(asList("onPause", "onResume"), calls);
    }

    @Test
    public void gaMapsScreensByPrefixAndFirstLoginLogsExitOnNextPauseOnce() throws Exception {
        // The level is set to 7 first because the first-pay event below reports its location as
        // game_7.
        JLog.onLevelUp("7");
        int n = log(GA).size();
        // There are nine events but only seven GA lines are expected, in order: gateEntrance and
        // setup log their screen on show but not on hide, while the shop dialog logs even for
        // action x.
        for (String e : new String[]{"scene_tile_map1!{}", "dlg_dialog_gateEntrance!hide", "dlg_dialog_gateEntrance!show",
                "dlg_dialog_setup!hide", "dlg_dialog_setup!show", "dlg_dialog_shop!x",
                "onAddItem!{\"name\":\"gem\",\"why\":\"task\",\"chg\":\"5\"}", "scene_game_v2!{}", "firstRecharge!{\"cpoint\":\"p1\"}"})
            JLog.onEvent(e);
        assertEquals(asList("logEvent ui_screen_home {c=1}", "logEvent ui_screen_levelSelect {c=1}",
                "logEvent ui_screen_setting {c=1}", "logEvent ui_screen_shop {c=1}",
                "logEvent prop_obtain {prop_amount=5, prop_name=gem, prop_source=task}", "logEvent ui_screen_levelPlay {c=1}",
                "logEvent iap_firstPay_success {location=game_7, product_name=p1}"), log(GA).subList(n, log(GA).size()));
        controller.pause().resume();
        // A LoginOk with NU=1 leads to the exit event, and malformed JSON must not throw. More
        // pauses and later LoginOk events with NU=1 or NU=0 must still leave exactly one
        // firstOpenFirstExit line.
        JLog.onEvent("LoginOk!{\"NU\":\"1\"}");
        JLog.onEvent("LoginOk!bad");
        controller.pause().resume().pause().resume();
        JLog.onEvent("LoginOk!{\"NU\":\"1\"}");
        JLog.onEvent("LoginOk!{\"NU\":\"0\"}");
        controller.pause().resume();
        assertEquals(1, Collections.frequency(log(GA), "logEvent firstOpenFirstExit_location {location=game}"));
    }

    @Test
    public void missionTimeIsRoundedToSecondsAndUsedOnce() throws Exception {
        JLog.onMissionBegin("L2");
        Field f = GALog.class.getDeclaredField("m_InMissionTm");
        f.setAccessible(true);
        // Backdates the private mission start by 1600 ms. The expected use time of 2 shows the
        // value is rounded to seconds, not truncated to 1.
        f.set(GALog.getInstance(), System.currentTimeMillis() - 1600);
        JLog.onMissionCompleted("L2");
        // This failure, right after the completion, must carry no level_usetime, because the start
        // time is used only once. quit_0 gives add_status 0 and an empty goal.
        JLog.onMissionFailed("L2!quit_0");
        has(GA, "logEvent level_win {level_name=L2, level_usetime=2}",
                "logEvent level_fail {add_status=0, goal=, level_name=L2, why=quit}");
    }

    @Test
    public void orderIdsOver30CharsBecomeGpAndLast20() {
        // id30 is exactly 30 characters long. Adding K makes 31, which turns into GP- plus the
        // last 20 characters, bcdefghijABCDEFGHIJK, while the 30-character id is kept unchanged.
        String id30 = "0123456789abcdefghijABCDEFGHIJ";
        JLog.onChargeSuccess(id30 + "K!gem!1!2!gp");
        JLog.onChargeSuccess(id30 + "!gem!1!2!gp");
        has(TD, "onChargeSuccess orderId=GP-bcdefghijABCDEFGHIJK", "onChargeSuccess orderId=" + id30);
        has(SDK, "GALog:onChargeSuccess:GP-bcdefghijABCDEFGHIJK", "GALog:onChargeSuccess:" + id30);
    }

    @Test
    public void fbSplitsRewardTypeAndPurchaseCurrency() {
        // A reason whose part before the underscore is empty, such as _x, falls back to currency
        // gold and keeps the whole reason. An item id with no colon, or with nothing before the
        // colon, also gets currency gold and keeps its whole id in the event name.
        JLog.onReward("1!2!gem_daily_login");
        JLog.onReward("1!2!_x");
        JLog.onPurchase("pack2!9");
        JLog.onPurchase(":pack3!9");
        has(FB, "EVENT_GAME_REWARD {gem_cu=2, gem_add=1, gem_why=daily_login}",
                "EVENT_GAME_REWARD {gold_cu=2, gold_add=1, gold_why=_x}", "EVENT_GAME_PURCHASED_pack2 {amount=9, currency_type=gold}",
                "EVENT_GAME_PURCHASED_:pack3 {amount=9, currency_type=gold}");
    }

    @Test
    public void tdServerTagIsFirstCharCharAfterUnderscoreAndSuffix() {
        // The expected tags are: s1_abc with 7 gives sa7, s1 alone gives s, and _ab with 9 gives
        // _9, so a leading underscore adds no character after it. A login with no fourth field
        // writes no server line.
        JLog.onLogin("u1!Bob!3!s1_abc!7");
        JLog.onLogin("u2!Bob!3!s1");
        JLog.onLogin("u3!Bob!3!_ab!9");
        JLog.onLogin("u4!Bob!3");
        has(TD, "account u1 server=sa7", "account u2 server=s", "account u3 server=_9");
        none(TD, "u4 server");
    }

    @Test
    public void ajMapsMissionsAndEventsToTokens() throws Exception {
        // Only battle_ names, with or without the xAD_ prefix, get a code after the arrow. L1 is
        // logged with no code, and an unmapped JAD value logs nothing.
        for (String m : new String[]{"battle_5", "xAD_battle_5", "L1"}) JLog.onMissionCompleted(m);
        for (String e : new String[]{"JAD!FacebookBidder", "JAD!Chartboost", "JAD!nobody", "DAYLANDING10!{}", "DAYLANDING6!{}"}) JLog.onEvent(e);
        has(SDK, "AJLog:onMissionCompleted:battle_5=>x89bfv", "AJLog:onMissionCompleted:xAD_battle_5=>gwx5wy",
                "AJLog:onMissionCompleted:L1", "AJLog:FacebookBidder=>8y4fwp", "AJLog:Chartboost=>licrum",
                "AJLog:DAYLANDING10=>wf04v5", "AJLog:DAYLANDING6=>13kjlf");
        none(SDK, "L1=>");
        none(SDK, "AJLog:nobody");
    }

    @Test
    public void eventWithFewerThanTwoFieldsReachesNoLogger() throws Exception {
        // Events without a '!' have only one field and must reach no backend, the n7sdk lines
        // included.
        JLog.onEvent("DAYLANDING1");
        JLog.onEvent("LoginOk");
        none(TD, "onEvent");
        none(FB, "EVENT_GAME_CUSTOM");
        none(SDK, "AJLog:DAYLANDING1");
        none(SDK, "GALog:LoginOk");
    }

    @Test
    public void badChargeRequestReachesNoLogger() {
        // A non-numeric virtual amount and too few fields must each throw, and they must throw
        // before TD logs anything.
        assertThrows(RuntimeException.class, () -> JLog.onChargeRequest("ord2!gem!x!1!gp"));
        assertThrows(RuntimeException.class, () -> JLog.onChargeRequest("ord3!gem"));
        none(TD, "onChargeRequest");
    }

    @Test
    public void remoteConfigServesXmlDefaults() throws Exception {
        // Reads the default XML from the source tree, with the path relative to the directory the
        // test runs from. Each of its five keys must be served with its default value, after the
        // logged fetch failure.
        Matcher m = Pattern.compile("<key>(\\w+)</key>\\s*<value>([^<]*)</value>").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res/xml/remote_config_default.xml")), "UTF-8"));
        int n = 0;
        for (; m.find(); n++) assertEquals(m.group(1), m.group(2), GALog.getInstance().getString(m.group(1)));
        assertEquals(5, n);
        has(SDK, "GALog Fetch failed", "GALog:FirebaseRemoteConfig:0.05", "GALog:FirebaseRemoteConfig:A");
    }
}
