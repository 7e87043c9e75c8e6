/*
 * Exercises the ad layer through SDKWrapper's static JS entry points. It checks the results
 * through n7sdk and FirebaseAnalytics log lines, the JS scripts run, and the view tree under the
 * activity's content view. Tests call idle() to run posted main-thread work, such as load
 * callbacks, before they assert. The revenue test feeds impressions straight into
 * ImpressionsEmitter and moves the stored first-open time through SpHelper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansavex.dd.R;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionsEmitter;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;

import ad.intf.SpHelper;

public class AdsTest extends AppTestBase {
    /**
     * This is the prefix of the n7sdk line written when a rewarded unit is requested; the unit
     * number follows it.
     */
    private static final String REQ = "ADMOPUB:loadRewardedVideo:mopub-rewarded-";

    /**
     * Counts messages that match exactly, so each repeated identical line adds one.
     */
    private static int count(String tag, String msg) {
        return Collections.frequency(log(tag), msg);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first search that returns the first view of class c, starting with v itself, or null
     * if there is none.
     */
    private static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Builds impression JSON carrying network, ad group, format, precision and revenue. One test
     * removes precision from it to check that the impression is not logged.
     */
    private static JSONObject imp(String group, double revenue) throws Exception {
        return new JSONObject().put("network_name", "Facebook").put("adgroup_type", group)
                .put("adunit_format", "Rewarded Video").put("precision", "exact")
                .put("publisher_revenue", revenue);
    }

    /**
     * Every impression is sent under rewarded unit 1.
     */
    private static void send(JSONObject j) {
        ImpressionsEmitter.send("mopub-rewarded-1", new ImpressionData(j));
    }

    @Test
    public void rewardedShowsEachLoadedUnitThenRefuses() {
        // The two rewarded units load at launch, so two shows succeed and the third returns false.
        // Each show sends adsStart and then adsFinish to JS with "0".
        assertTrue(SDKWrapper.showRewardAd("shop"));
        assertTrue(SDKWrapper.showRewardAd("shop"));
        assertFalse(SDKWrapper.showRewardAd("shop"));
        assertTrue(log("n7sdk").containsAll(Arrays.asList(
                "ADMOPUB:showRewardAd:mopub-rewarded-1", "ADMOPUB:showRewardAd:mopub-rewarded-2")));
        String start = "sdk_ad.adsStart(\"0\");", finish = "sdk_ad.adsFinish(\"0\");";
        assertEquals(Arrays.asList(start, finish, start, finish), js());
    }

    @Test
    public void interstitialShowsWhenReadyAndReloadsOnDismissOrNextCallAfterFailure() {
        // lv1 shows the loaded interstitial. lv2, called before any idle, finds none ready.
        SDKWrapper.showIntersitialAd("lv1");
        SDKWrapper.showIntersitialAd("lv2");
        idle();
        assertEquals(1, count("n7sdk", "ADMOPUB:onInterstitialShown"));
        assertEquals(1, count("n7sdk", "ADMOPUB:intersitial not ready"));
        assertTrue(log("FirebaseAnalytics").contains("logEvent ads_interstitial_show {location=lv1}"));
        SDKWrapper.showIntersitialAd("lv3");
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo up = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // The network is dropped before the reload that follows lv3's dismissal, so that load
        // fails with NO_CONNECTION.
        net.setActiveNetworkInfo(null);
        idle();
        assertEquals(2, count("n7sdk", "ADMOPUB:onInterstitialShown"));
        assertEquals(1, count("n7sdk", "ADMOPUB:onInterstitialFailed,errorCode = NO_CONNECTION"));
        net.setActiveNetworkInfo(up);
        // With the network back, lv4 starts the load that the failure left undone, and lv5 shows
        // it, which makes the third shown line.
        SDKWrapper.showIntersitialAd("lv4");
        idle();
        SDKWrapper.showIntersitialAd("lv5");
        idle();
        assertEquals(3, count("n7sdk", "ADMOPUB:onInterstitialShown"));
    }

    @Test
    public void interstitialAndExitBeforeSdkStartedThenRelaunchCountImpressionOnce() throws Exception {
        // Swaps the launched activity for one that is only created, so the interstitial is
        // requested and the activity destroyed before the SDK has finished starting.
        stopApp();
        controller = Robolectric.buildActivity(AppActivity.class).create();
        SDKWrapper.showIntersitialAd("lv1");
        controller.destroy();
        idle();
        assertEquals(1, count("n7sdk", "ADMOPUB:intersitial not ready"));
        // After the relaunch, a single impression must produce exactly one GA impression line.
        startApp();
        send(imp("network", 0.01));
        assertEquals(1, log("FirebaseAnalytics").stream().filter(s -> s.startsWith("logEvent ads_mopub_impression")).count());
    }

    @Test
    public void bottomBannerTogglesWrapperAndReloadsEveryTenthShow() {
        // The banner sits in a wrapper added directly to the content view, and the wrapper starts
        // out hidden.
        View wrapper = (View) find(content(), MoPubView.class).getParent();
        assertEquals(content(), wrapper.getParent());
        assertEquals(View.GONE, wrapper.getVisibility());
        for (int i = 1; i <= 10; i++) {
            SDKWrapper.shBanners(true);
            assertEquals(View.VISIBLE, wrapper.getVisibility());
            SDKWrapper.shBanners(false);
            assertEquals(View.GONE, wrapper.getVisibility());
            idle();
            // Only the tenth show makes a second banner load, so the count stays at 1 for shows
            // one through nine.
            assertEquals(i < 10 ? 1 : 2, count("n7sdk", "ADMOPUB:onBannerLoaded,bannerId = mopub-banner"));
        }
    }

    @Test
    public void centerBannerPlacesScaledContainerWithNativeAdAndHides() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The params give a 720 by 1280 design size, which is mapped to the screen width and the
        // visible frame height.
        float xs = dm.widthPixels / 720f, ys = frame.height() / 1280f;
        int n = content().getChildCount();
        // With only three fields, no box is added.
        SDKWrapper.centerBanner("1,720,1280");
        assertEquals(n, content().getChildCount());

        // The fields after the design size are left, top, width and height. Each is scaled by xs
        // or ys and truncated to an int; for example, a scale of 1.5 would turn 90 into 135.
        SDKWrapper.centerBanner("1,720,1280,90,640,360,320");
        ViewGroup box = (ViewGroup) content().getChildAt(n);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertArrayEquals(new int[]{(int) (90 * xs), (int) (640 * ys), (int) (360 * xs), (int) (320 * ys)},
                new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height});
        idle();
        assertNotNull(box.findViewById(R.id.iv_native_image));

        // "0" hides the box. The next show reuses the same box, so the content view keeps just one
        // extra child and the box keeps one child.
        SDKWrapper.centerBanner("0");
        assertEquals(View.GONE, box.getVisibility());
        SDKWrapper.centerBanner("1,720,1280,0,0,10,10");
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(n + 1, content().getChildCount());
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void onMainShowedRequestsOnlyUnitsNeitherLoadedNorInFlight() {
        // One request line per unit is expected after the first call. After unit 1 is shown, the
        // next call requests only unit 1, and the call after that requests nothing because that
        // load is still in flight.
        SDKWrapper.onMainShowed();
        assertEquals(1, count("n7sdk", REQ + 1));
        assertEquals(1, count("n7sdk", REQ + 2));
        SDKWrapper.showRewardAd("x");
        SDKWrapper.onMainShowed();
        SDKWrapper.onMainShowed();
        assertEquals(2, count("n7sdk", REQ + 1));
        assertEquals(1, count("n7sdk", REQ + 2));
    }

    @Test
    public void impressionRevenueBandsLoggedOnceEachOnlyWithinRoiDays() throws Exception {
        // Polls every 10 ms, for up to about five seconds, until the current-time line appears, so
        // the first-open time is stored before the test changes it.
        for (int i = 0; i < 500 && log("n7sdk").stream()
                .noneMatch(s -> s.startsWith("ADMOPUB:GALog:currentTime")); i++) {
            Thread.sleep(10);
        }
        SpHelper sp = SpHelper.getInstance(activity);
        long first = sp.getLongInfo("firstOpen_time");
        // Backdating first open by one day places the marketplace impression a day after first
        // open. Its AJLog line is still expected, and the original time is restored straight
        // after.
        sp.setLongInfo("firstOpen_time", first - 86400000L);
        send(imp("marketplace", 0.3));
        assertTrue(log("n7sdk").contains("AJLog:Facebook=>8y4fwp"));
        sp.setLongInfo("firstOpen_time", first);
        JSONObject bad = imp("network", 0.3);
        // An impression without precision gives no GA impression line, which is why six lines are
        // counted instead of seven.
        bad.remove("precision");
        send(bad);
        for (double r : new double[]{0.06, 0.01, 0.05, 0.1, 0.1}) {
            send(imp("network", r));
        }
        // GA's network field holds the ad group for marketplace impressions and the network name
        // for the others.
        String ga = "FirebaseAnalytics", ev = "logEvent ads_mopub_impression {format=Rewarded Video, network=";
        assertTrue(log(ga).contains(ev + "marketplace, precision=exact, revenue=0.3}"));
        assertTrue(log(ga).contains(ev + "Facebook, precision=exact, revenue=0.05}"));
        assertEquals(6, log(ga).stream().filter(s -> s.startsWith(ev)).count());
        // Each revenue band event is expected exactly once, even though 0.1 is sent twice.
        for (String band : new String[]{"low", "midle", "high"}) {
            assertEquals(band, 1, count(ga, "logEvent ads_value_" + band + " {}"));
        }
    }
}
