/*
 * Robolectric tests that drive JGooglePlay's static entry points (login, logout, pay, subs,
 * inGame, evaluateApp) against the stubbed sign-in and billing classes, then check the JS calls
 * and log lines that come out. Sign-in is faked by taking the Intent the activity started for
 * result and feeding a result Intent back to it. GoogleBillingUtil state and the signed-in account
 * are static, so clean() wipes them both before each start and after each stop. Clearing ShadowLog
 * also resets what js() returns, as the assertions after each clear show.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.google.android.gms.auth.api.signin.GoogleSignIn.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class JGooglePlayTest extends AppTestBase {
    /**
     * Full product-id prefix. Tests pass short names such as "gift_gd_1" to JGooglePlay, expect P
     * + name in analytics and granted purchases, and expect the short name back in JS.
     */
    private static final String P = "com.yunbu.puppy.blast.crush.free.";

    /**
     * Null context and options are fine here because the stub's getClient ignores both, and
     * signOut just nulls the static last account.
     */
    private static void clean() {
        GoogleBillingUtil.reset();
        getClient(null, null).signOut();
    }

    @Before
    @Override
    public void startApp() throws Exception {
        // Clean first so the app starts with no account and no purchases.
        clean();
        super.startApp();
        // Drops start-up output so each test's js() and log() hold only what the test itself
        // triggers.
        ShadowLog.clear();
    }

    @After
    @Override
    public void stopApp() {
        super.stopApp();
        // Clean after stopping as well, so a test that seeds state directly leaves none behind.
        clean();
    }

    /**
     * Throws IndexOutOfBoundsException when no JS call was logged, because get(size - 1) becomes
     * get(-1).
     */
    private static String lastJs() {
        List<String> js = js();
        return js.get(js.size() - 1);
    }

    /**
     * With no remembered account, login must start the sign-in screen for result. If nothing was
     * started, the chained .intent throws NullPointerException.
     */
    private Intent signInScreen() {
        JGooglePlay.login("");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ACTION_SIGN_IN, started.getAction());
        return started;
    }

    private void signIn(int resultCode, Intent data) {
        // Delivers the result under the request code the app itself used, so it reaches
        // JGooglePlay's result handling.
        shadowOf(activity).receiveResult(signInScreen(), resultCode, data);
    }

    /**
     * Result Intent in the form the stub GoogleSignIn reads. For example, account("u1", "p1.png")
     * gives token "t-u1" and name "Nu1", which JS sees as "u1,t-u1,Nu1,p1.png". Photo may be null.
     */
    private static Intent account(String id, String photo) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_TOKEN, "t-" + id)
                .putExtra(EXTRA_NAME, "N" + id).putExtra(EXTRA_PHOTO, photo);
    }

    @Test
    public void signInResultReachesJsAndIsRememberedForNextLogin() {
        signIn(RESULT_OK, account("u1", "p1.png"));
        assertEquals("sdk_gp.logined(\"u1,t-u1,Nu1,p1.png\");", lastJs());
        ShadowLog.clear();
        // A second login reports the same account again, and starting no new activity shows it
        // came from the remembered sign-in.
        JGooglePlay.login("");
        assertEquals(asList("sdk_gp.logined(\"u1,t-u1,Nu1,p1.png\");"), js());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void signInErrorsReachJsCode8AlsoToastsOtherRequestsIgnored() {
        // Null data leaves the stub's default code 12501, named SIGN_IN_CANCELLED. A cancel must
        // not toast.
        signIn(RESULT_CANCELED, null);
        assertEquals("sdk_gp.onerror(\"12501,SIGN_IN_CANCELLED\");", lastJs());
        assertNull(ShadowToast.getTextOfLatestToast());
        // An explicit status overrides RESULT_OK, and code 8 is the one case that also shows the
        // toast.
        signIn(RESULT_OK, new Intent().putExtra(EXTRA_STATUS, 8));
        assertEquals("sdk_gp.onerror(\"8,INTERNAL_ERROR\");", lastJs());
        assertEquals("Please check google play sevices", ShadowToast.getTextOfLatestToast());
        ShadowLog.clear();
        // A result under any other request code must produce no JS at all.
        shadowOf(activity).callOnActivityResult(10001, RESULT_CANCELED, null);
        assertEquals(asList(), js());
    }

    @Test
    public void logoutReachesJsAndForgetsAccount() {
        signIn(RESULT_OK, account("u2", null));
        // With a null photo, the app puts "1" in the last field.
        assertEquals("sdk_gp.logined(\"u2,t-u2,Nu2,1\");", lastJs());
        JGooglePlay.logout("");
        assertEquals("sdk_gp.logout(\"1\");", lastJs());
        // Logout must also reach the push module, which logs under the n7sdk tag.
        assertTrue(log("n7sdk").contains("N7Push:logout"));
        // signInScreen asserts that a new sign-in screen starts, which proves logout forgot the
        // account.
        signInScreen();
    }

    @Test
    public void unpaidPayOrSubsOrUnknownSkuReachJsAsErrorAndGa() {
        // Nothing has been granted, so pay fails with -1002 and "error-3". The stub
        // FirebaseAnalytics prints params from a TreeMap, so product_name always comes before
        // respondcode.
        JGooglePlay.pay("gift_gd_1");
        assertEquals("sdk_gp.payok(\"-1002,error-3\");", lastJs());
        assertTrue(log("FirebaseAnalytics").contains(
                "logEvent iap_pay_fail {product_name=" + P + "gift_gd_1, respondcode=error-3}"));
        // A subscription fails the same way as an in-app purchase.
        JGooglePlay.subs("noadsweek");
        assertEquals("sdk_gp.payok(\"-1002,error-3\");", lastJs());
        assertTrue(log("FirebaseAnalytics").contains(
                "logEvent iap_pay_fail {product_name=" + P + "noadsweek, respondcode=error-3}"));
        // An unknown short name fails with the full id in the message.
        JGooglePlay.pay("nosuch");
        assertEquals("sdk_gp.payok(\"-1002,error-unknown inapp sku " + P + "nosuch\");", lastJs());
    }

    @Test
    public void paidPurchaseReachesPayok() {
        // A granted purchase under the full id makes the next pay succeed. The exact list shows
        // that no other JS call is made.
        GoogleBillingUtil.grantPurchase(new Purchase(P + "gift_gd_1", "tok1", 1));
        JGooglePlay.pay("gift_gd_1");
        assertEquals(asList("sdk_gp.payok(\"0,gift_gd_1,tok1\");"), js());
    }

    @Test
    public void paidNoadsSubscriptionReachesSubsok() {
        GoogleBillingUtil.grantPurchase(new Purchase(P + "noadsweek", "tokW", 2));
        // A subscription reports through subsok, not payok.
        JGooglePlay.subs("noadsweek");
        assertEquals(asList("sdk_gp.subsok(\"0,noadsweek,tokW\");"), js());
    }

    @Test
    public void inGameReportsOwnedSubsElseNone() {
        // With no owned subscription, inGame reports queryed("subs"). Once one is owned, it
        // reports that subscription alone.
        JGooglePlay.inGame(null);
        assertEquals(asList("sdk_gp.queryed(\"subs\");"), js());
        ShadowLog.clear();
        GoogleBillingUtil.addOwnedSubs(new Purchase(P + "noadsmonth", "tokM", 3));
        JGooglePlay.inGame(null);
        assertEquals(asList("sdk_gp.subsok(\"0,noadsmonth,tokM\");"), js());
    }

    @Test
    public void startReportsUnconsumedOrdersAndValidSubs() throws Exception {
        // Tears down the first activity, seeds one unconsumed in-app order and one owned
        // subscription, and restarts. super.startApp skips the overriding startApp, whose clean()
        // would wipe the seeded state and whose log clear would drop start-up JS.
        controller.pause().stop().destroy();
        GoogleBillingUtil.addUnconsumed(new GooglePurchase(P + "gift_gd_2", "tokU", "ordU", "inapp", 0));
        GoogleBillingUtil.addOwnedSubs(new Purchase(P + "noadsyear", "tokY", 4));
        super.startApp();
        List<String> js = js();
        // Uses contains, not an exact list, because start-up emits other JS too.
        assertTrue(js.toString(), js.contains("sdk_gp.pay_consume(\"gift_gd_2,tokU\");"));
        assertTrue(js.toString(), js.contains("sdk_gp.subsok(\"0,noadsyear,tokY\");"));
    }

    /**
     * Minimal ResolveInfo, enough for the shadow package manager to resolve an Intent to some app.
     */
    private static ResolveInfo app(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        return ri;
    }

    @Test
    public void evaluateAppOpensStoreElseWebPageElseNothing() {
        // When nothing can handle either Intent, evaluateApp starts nothing.
        JGooglePlay.evaluateApp("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        String id = "details?id=" + activity.getPackageName();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + id));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, app("com.web"));
        JGooglePlay.evaluateApp("");
        // filterEquals compares action, data, type, package, component and categories, but not
        // extras or flags.
        assertTrue(web.filterEquals(shadowOf(activity).getNextStartedActivity()));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + id)).setPackage("com.android.vending");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, app("com.android.vending"));
        // The web handler is still registered here, so this checks that the store app is preferred
        // over it.
        JGooglePlay.evaluateApp("");
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.filterEquals(it));
        // Flags are outside filterEquals, so FLAG_ACTIVITY_NEW_TASK is checked separately.
        assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
