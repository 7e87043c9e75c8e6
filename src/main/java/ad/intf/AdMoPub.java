/*
 * Wraps the MoPub ad SDK for one Activity behind n7ad_interface, serving interstitials, rewarded
 * videos, a bottom banner and a native ad placed from game coordinates. The constructor starts a
 * worker thread that records the first-open time, then starts AppLovin and MoPub. Only when MoPub
 * reports that initialization has finished are the interstitial, the rewarded listener and loads,
 * the banner view and the impression listener created, so public calls made earlier see null
 * fields and do nothing or report no ad. Shows and view changes are posted to the UI thread. Each
 * impression is logged to analytics, and during the first days its revenue is added to a stored
 * total that fires each threshold event once.
 */
package ad.intf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;
import com.lansavex.dd.R;

import java.util.HashSet;
import java.util.Set;

import log.AJLog;
import log.GALog;
import log.JLog;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class AdMoPub implements n7ad_interface {

    /**
     * Native-ad container, built once by centerBanner from the first complete show request; later
     * calls only toggle its visibility and refill it.
     */
    private FrameLayout mAdContainer;
    private MoPubNative mMoPubNative;
    private NativeAd mNativeAd;
    /**
     * The constructor casts its Context to this field, so passing a non-Activity context throws
     * ClassCastException.
     */
    private Activity _activity_ = null;
    private n7ad_callback _callback_ = null;
    private String TAG = "ADMOPUB:";
    /**
     * When true, every ad unit id comes from fixed test ids instead of string resources, and a
     * toast marks test mode.
     */
    private boolean _TEST_ = false;
    /**
     * When true, message also shows each log line as a toast.
     */
    private boolean _TOAST_ = false;

    /**
     * Stays 0 until the worker thread in __initStartTime sets it; while it is 0 the impression
     * listener skips the revenue total.
     */
    private long currentTime = 0;
    /**
     * Counts shBanners(true) calls and sets the banner reload rhythm.
     */
    private int banner_cnt = 0;
    /**
     * Location pair from the last showRewardAd, reused for the show and complete events and set to
     * null on completion.
     */
    private String[] _REWARDAD_PARAMS_ = null;
    private ImpressionListener mImpressionListener = null;
    /**
     * Rewarded ad unit ids with a load still pending: added when a load is requested, removed on
     * load success or failure, so __loadRewardVedio never asks twice for the same id.
     */
    private Set<String> mCanLoad = new HashSet<String>();

    /**
     * Starts the first-open bookkeeping before SDK initialization so currentTime is usually set by
     * the time impressions arrive.
     */
    public AdMoPub(Context context, n7ad_callback cb) {
        _activity_ = (Activity) context;
        _callback_ = cb;

        __initStartTime();
        __initMopub();
    }


    private void __initMopub() {
        String id = null;
        if (_TEST_) {
            id = "920b6145fb1546cf8b5cf2ac34638bb7";
        } else {
            id = _activity_.getResources().getString(R.string.admopub_video_id);
        }

        // The rewarded video id, or the test id, is the ad unit given to SDK initialization.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(id).build();
        AppLovinSdk.initializeSdk(_activity_);
        message("initsdk:admopub_id:" + _TEST_ + ":" + id);

        // Initialization completes asynchronously; the callback creates the ads in a fixed order
        // and registers the impression listener last.
        MoPub.initializeSdk(_activity_, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                message("onInitializationFinished");
                // An activity already gone keeps no ads and no impression listener.
                if (_activity_.isDestroyed()) return;
                initAndLoadInterstitial();
                initAndLoadRewardVedio();
                initBanner();

                initPlayListener();
            }
        });

        if (_TEST_) {

            Toast.makeText(_activity_, TAG + "TEST-id", Toast.LENGTH_SHORT).show();
        }

    }

    private void __initStartTime() {
        // Runs on a worker thread; its result reaches the impression listener only through the
        // currentTime field.
        new Thread(new Runnable() {
            @Override
            public void run() {

                SpHelper info = SpHelper.getInstance(_activity_);
                long currentTime = info.getStandardTime();
                boolean isFirst = info.isFirstOpen();
                // On first open the time is saved and the flag cleared, so later launches keep the
                // original firstOpen_time for the N-day check.
                if (isFirst) {
                    message("GALog:first open,"
                            + "firstOpen_time = " + currentTime);
                    info.setLongInfo("firstOpen_time", currentTime);
                    info.setBooleanInfo("isFirst", false);
                }

                AdMoPub.this.currentTime = currentTime;
                message("GALog:currentTime = " + AdMoPub.this.currentTime);
            }
        }).start();
    }

    private Activity getActivity() {
        return _activity_;
    }


    /**
     * Always writes to the game log; the optional toast is posted to the UI thread so this can be
     * called from any thread, including the worker thread above.
     */
    private void message(final String msg) {
        if (_TOAST_) {
            _activity_.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(_activity_, TAG + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        SDKWrapper.n7jlog(TAG + msg);
    }

    /**
     * Null until SDK initialization finishes; reloaded after each dismissal.
     */
    private MoPubInterstitial interstitial = null;

    /**
     * Shows a ready interstitial and logs the location; the work runs later on the UI thread, so
     * the caller gets no result.
     */
    public void showIntersitialAd(final String location) {
        _activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before the SDK has started there is no interstitial. When no ad is ready this
                // requests one for a later call, since a failed load leaves none pending.
                if (interstitial != null && interstitial.isReady()) {
                    interstitial.show();
                    JLog.onGAEvent2("ads_interstitial_show", new String[]{"location", location});
                } else {
                    message("intersitial not ready");
                    if (interstitial != null) {
                        interstitial.load();
                        JLog.onGAEvent("ads_interstitial_request");
                    }
                }
            }
        });

    }

    /**
     * Bottom banner view and its wrapper, both created by initBanner; a non-null wrapper means the
     * view exists too.
     */
    private MoPubView moPubView = null;
    private FrameLayout __bannerWrapper = null;

    /**
     * Returns at once before initBanner has run. GONE removes the wrapper from layout rather than
     * just hiding it.
     */
    public void shBanners(final boolean visible) {
        message("banner:" + visible);
        if (__bannerWrapper == null) {
            return;
        }
        _activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                __bannerWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);

                // reload the banner every tenth time it is shown
                if (visible) {
                    banner_cnt++;
                    // Example: visible calls 1 to 9 only show the banner; calls 10, 20, 30 also
                    // reload it.
                    if (banner_cnt % 10 == 0) {
                        moPubView.loadAd();
                    }
                }
            }
        });

    }


    /**
     * Tries the primary rewarded id, then the backup id2; returns false when neither has a loaded
     * video, and true once a show has been posted to the UI thread. The button-click event is
     * logged in both cases.
     */
    public boolean showRewardAd(String location) {
        String id = null;
        if (_TEST_) {
            id = "920b6145fb1546cf8b5cf2ac34638bb7";
        } else {
            id = _activity_.getResources().getString(R.string.admopub_video_id);
        }

        // id2 always comes from resources, also in test mode.
        String id2 = _activity_.getResources().getString(R.string.admopub_video_id2);

        _REWARDAD_PARAMS_ = new String[]{"location", location};
        JLog.onGAEvent2("ads_RVbutton_click", _REWARDAD_PARAMS_);

        if (!MoPubRewardedVideos.hasRewardedVideo(id)) {
            if (!MoPubRewardedVideos.hasRewardedVideo(id2)) {
                return false;
            }
            // Example: primary not loaded but id2 loaded, so id2 is shown; both loaded, so the
            // primary wins.
            id = id2;
        }

        message("showRewardAd:" + id);
        final String rewardedvideo_id = id;
        _activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideos.showRewardedVideo(rewardedvideo_id);
                JLog.onGAEvent2("ads_RV_show", _REWARDAD_PARAMS_);
            }
        });
        return true;

    }

    /**
     * Asks for both rewarded ids again; each request is skipped when that id is already loaded or
     * still pending.
     */
    public void onMainShowed() {
        final String id = _activity_.getResources().getString(R.string.admopub_video_id);
        final String id2 = _activity_.getResources().getString(R.string.admopub_video_id2);

        _activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                message("onMainShowed!!");
                __loadRewardVedio(id);
                __loadRewardVedio(id2);
            }
        });
    }

    @Override
    public int[] canAdVideo() {
        return new int[0];
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Each is null until made: the first two once the SDK has started, the native ones by
        // centerBanner.
        if (moPubView != null) moPubView.destroy();
        if (interstitial != null) interstitial.destroy();
        if (mMoPubNative != null) mMoPubNative.destroy();
        if (mNativeAd != null) mNativeAd.destroy();

        if (mImpressionListener != null) {
            ImpressionsEmitter.removeListener(mImpressionListener);
            mImpressionListener = null;
        }
    }


    @Override
    public void onPause() {

    }


    /**
     * Registered once after SDK initialization and removed in onDestroy; every impression from any
     * ad format passes through here.
     */
    private void initPlayListener() {
        mImpressionListener = new ImpressionListener() {
            @Override
            public void onImpression(@NonNull String adUnitId, @Nullable ImpressionData impressionData) {
                if (impressionData == null) {
                    message("impression data not available for adUnitId=" + adUnitId);
                } else {
                    try {
                        // A key missing from the impression JSON throws JSONException, caught
                        // below, which drops the rest of that impression, including the revenue
                        // total.
                        JSONObject json = new JSONObject(impressionData.getJsonRepresentation().toString());

                        String network_name = json.getString("network_name");
                        String type = "JAD";
                        AJLog.instance().onEvent(new String[]{type, network_name});

                        message("impression data:" + adUnitId + "," + network_name);

                        String provider = network_name;
                        String adgroupType = json.getString("adgroup_type");

                        // Marketplace ad groups are reported under the provider name marketplace,
                        // not the network name.
                        if (adgroupType.equals("marketplace")) {
                            provider = "marketplace";
                        }

                        Bundle params = new Bundle();
                        params.putString("format", json.getString("adunit_format"));
                        params.putString("network", provider);

                        String precision = json.getString("precision");
                        params.putString("precision", precision);

                        double publishRevenue = json.getDouble("publisher_revenue");
                        params.putDouble("revenue", publishRevenue);

                        GALog.getInstance().onJavaEventBundle("ads_mopub_impression", params);


                        // accumulate ad revenue during the first days and log threshold events once
                        if (currentTime > 0) {
                            SpHelper info = SpHelper.getInstance(_activity_);
                            // The day window comes from the ads_roi_day config string; a
                            // non-integer value throws NumberFormatException, caught below, so
                            // nothing is summed.
                            if (info.isLessNDays(currentTime, info.getLongInfo("firstOpen_time"),
                                    Integer.parseInt(GALog.getInstance().getString("ads_roi_day")))) {
                                message("user in the first day");

                                // Running total across sessions: stored ads_value plus this
                                // impression's publisher revenue.
                                double value = SpHelper.getInstance(_activity_).getDoubleInfo("ads_value") + impressionData.getPublisherRevenue();

                                FirebaseRemoteConfig mFirebaseRemoteConfig = GALog.getInstance().getFirebaseRemoteConfig();

                                // Example with low 0.1, midle 0.5 and high 1.0: a total of 0.3
                                // fires ads_value_low the first time only. A jump from 0.05
                                // straight to 0.6 fires only ads_value_midle, because each event
                                // belongs to the band the new total falls in.
                                if (value >= mFirebaseRemoteConfig.getDouble("ads_value_low") &&
                                        value < mFirebaseRemoteConfig.getDouble("ads_value_midle")) {
                                    if (!info.getBooleanInfo("low_isLogEvent")) {
                                        GALog.getInstance().onJavaEventBundle("ads_value_low", null);
                                        info.setBooleanInfo("low_isLogEvent", true);
                                    }

                                } else if (value >= mFirebaseRemoteConfig.getDouble("ads_value_midle") &&
                                        value < mFirebaseRemoteConfig.getDouble("ads_value_high")) {
                                    if (!info.getBooleanInfo("midle_isLogEvent")) {
                                        GALog.getInstance().onJavaEventBundle("ads_value_midle", null);
                                        info.setBooleanInfo("midle_isLogEvent", true);
                                    }
                                } else if (value >= mFirebaseRemoteConfig.getDouble("ads_value_high") && !info.getBooleanInfo("high_isLogEvent")) {
                                    GALog.getInstance().onJavaEventBundle("ads_value_high", null);

                                    info.setBooleanInfo("high_isLogEvent", true);
                                }

                                message("ads_value = " + value);
                                // The total is saved even when no band event fires, but only
                                // inside the first-days window.
                                info.setDoubleInfo("ads_value", value);
                            }
                        }
                    } catch (Exception e) {
                        message("Can't format impression data d=" + e.toString());
                    }
                }
            }
        };

        ImpressionsEmitter.addListener(mImpressionListener);
    }


    /////////////////////////  reward video ////////////////////////////
    private void __loadRewardVedio(String id) {
        if (MoPubRewardedVideos.hasRewardedVideo(id)) return;
        if (mCanLoad.contains(id)) return;
        __loadRewardVedio2(id);
    }

    /**
     * Requests without checking, marks the id pending and logs the request.
     */
    private void __loadRewardVedio2(String id) {
        MoPubRewardedVideos.loadRewardedVideo(id);
        mCanLoad.add(id);
        message("loadRewardedVideo:" + id);
        JLog.onGAEvent("ads_RV_request");
    }

    private void initAndLoadRewardVedio() {
        String id = null;
        if (_TEST_) {
            id = "920b6145fb1546cf8b5cf2ac34638bb7";
        } else {
            id = _activity_.getResources().getString(R.string.admopub_video_id);
        }

        String id2 = _activity_.getResources().getString(R.string.admopub_video_id2);


        // The manager is set up before the listener is set and the first loads are requested.
        MoPubRewardedVideoManager.init(getActivity());
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            public void onRewardedVideoLoadSuccess(@NonNull String s) {
                message("onRewardedVideoLoadSuccess:" + s);
                // Clearing the pending mark on both success and failure lets a later
                // __loadRewardVedio request this id again.
                mCanLoad.remove(s);
                JLog.onGAEvent("ads_RV_loaded");
            }

            public void onRewardedVideoLoadFailure(@NonNull String s, @NonNull MoPubErrorCode moPubErrorCode) {
                message("onRewardedVideoLoadFailure!"
                        + "errorCode = " + moPubErrorCode.toString());
                mCanLoad.remove(s);
                JLog.onGAEvent("ads_RV_loadFail");
            }

            public void onRewardedVideoStarted(@NonNull String s) {
                message("onRewardedVideoStarted:" + s);
                // Tells the game that playback began; the argument is always "0".
                _callback_.adsStart("0");
            }

            public void onRewardedVideoPlaybackError(@NonNull String s, @NonNull MoPubErrorCode moPubErrorCode) {
                message("onRewardedVideoPlaybackError!" + moPubErrorCode.toString());
            }

            public void onRewardedVideoClicked(@NonNull String s) {
                message("onRewardedVideoClicked:" + s);
            }

            public void onRewardedVideoClosed(@NonNull String s) {
                message("onRewardedVideoClosed:" + s);

                // The closed unit is requested again directly, skipping the loaded and pending
                // checks.
                __loadRewardVedio2(s);
            }

            // Completion is what grants the reward through adsFinish; the location params are
            // logged first, then cleared.
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                message("onRewardedVideoCompleted");

                JLog.onGAEvent2("ads_RV_complete", _REWARDAD_PARAMS_);
                _REWARDAD_PARAMS_ = null;

                _callback_.adsFinish("0");
            }
        });

        __loadRewardVedio(id);
        __loadRewardVedio(id2);

    }

    /**
     * Creates the single interstitial, sets its listener and starts the first load.
     */
    private void initAndLoadInterstitial() {
        String id = null;
        if (_TEST_) {
            id = "24534e1901884e398f1253216226017e";
        } else {
            id = _activity_.getResources().getString(R.string.admopub_interstitial_id);
        }

        interstitial = new MoPubInterstitial(getActivity(), id);

        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                message("onInterstitialLoaded");

                JLog.onGAEvent("ads_interstitial_loaded");
            }

            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                message("onInterstitialFailed,"
                        + "errorCode = " + moPubErrorCode.toString());

                JLog.onGAEvent("ads_interstitial_loadFail");
            }

            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                message("onInterstitialShown");
            }

            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                message("onInterstitialClicked");
            }

            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                message("onInterstitialDismissed");

                // Loading again after dismissal keeps an ad ready for the next showIntersitialAd.
                interstitial.load();

                JLog.onGAEvent("ads_interstitial_request");
            }
        });

        interstitial.load();
        message("interstitial:load:" + id);

        JLog.onGAEvent("ads_interstitial_request");
    }

    /**
     * Builds the banner inside a full-width wrapper 80dp tall, pinned to the bottom of the content
     * view with a 1dp bottom margin, hidden until shBanners(true).
     */
    private void initBanner() {
        String id = null;
        if (_TEST_) {
            id = "b195f8dd8ded45fe847ad89ed1d016da";
        } else {
            id = _activity_.getResources().getString(R.string.admopub_banner_id);
        }

        moPubView = new MoPubView(getActivity());
        moPubView.setAdUnitId(id);

        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {

            @Override
            public void onBannerLoaded(@NonNull MoPubView moPubView) {
                message("onBannerLoaded,"
                        + "bannerId = " + moPubView.getAdUnitId());
            }

            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                message("onBannerFailed,"
                        + "errorCode = " + moPubErrorCode.toString());
            }

            public void onBannerClicked(MoPubView moPubView) {
                message("onBannerClicked,"
                        + "bannerId = " + moPubView.getAdUnitId());
            }

            public void onBannerExpanded(MoPubView moPubView) {
                message("onBannerExpanded,"
                        + "bannerId = " + moPubView.getAdUnitId());
            }

            public void onBannerCollapsed(MoPubView moPubView) {
                message("onBannerCollapsed");
            }
        });


        Activity activity = getActivity();

        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dip2px(activity, 80));
        layoutParams.setMargins(0, 0, 0, dip2px(activity, 1));
        layoutParams.gravity = Gravity.BOTTOM;
        __bannerWrapper = new FrameLayout(activity);
        // Hidden at first; a loaded banner shows only after shBanners(true).
        __bannerWrapper.setVisibility(View.GONE);
        rootView.addView(__bannerWrapper, layoutParams);
        __bannerWrapper.addView(moPubView);
        // The view is set not to take clicks itself.
        moPubView.setClickable(false);
        moPubView.loadAd();

        message("initBanner:" + id);
    }

    /**
     * Converts dp to whole pixels; adding 0.5 before truncating rounds to the nearest pixel.
     * Example: density 2.75 and 80dp give 220.5, so 220.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Pixel geometry for the native-ad container; a width of -1 means full width, docked to the
     * bottom.
     */
    public static class BannerCfg {
        private FrameLayout __bannerWrapper = null;
        public int width = -1;
        public int height = -1;
        public int left = 0;
        public int top = 0;
        public int fillet = 0;
    }

    private BannerCfg mCfg = new BannerCfg();

    /**
     * Params are "canShow,syncWidth,syncHeight,left,top,width,height" in game design units, scaled
     * to screen pixels. Width and left scale by screen width over syncWidth; height and top by the
     * visible frame height over syncHeight. Example: a 1080px screen and syncWidth 720 give 1.5,
     * so left 100 becomes 150 and width 600 becomes 900.
     */
    public void centerBanner(String params) {
        //canShow,syncWidth,syncHeight,left,top,width,height
        message("centerBanner:" + params);
        String[] ps = params.split(",");

        // "0" hides; any other first field shows.
        boolean isshow = !ps[0].equals("0");
        if (isshow) {
            // Showing needs all seven fields, or the call returns with nothing changed; hiding
            // needs only the first.
            if (ps.length >= 7) {
                // Geometry is worked out only once; later show calls reuse the first container
                // even when the params change.
                if (mAdContainer == null) {
                    float sync_width = Float.parseFloat(ps[1]);
                    float sync_height = Float.parseFloat(ps[2]);
                    float x = Float.parseFloat(ps[3]);
                    float y = Float.parseFloat(ps[4]);
                    float width = Float.parseFloat(ps[5]);
                    float height = Float.parseFloat(ps[6]);

                    Rect rect = new Rect();
                    _activity_.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int decor_h = rect.height();
                    int[] sz = getWindiwSize(_activity_);
                    float xscaleValue = sz[0] / sync_width;
                    float yscaleValue = decor_h / sync_height;

                    // Status and navigation bar heights are only logged.
                    int state_h = _activity_.getResources().getDimensionPixelSize(
                            _activity_.getResources().getIdentifier("status_bar_height", "dimen", "android"));
                    int bar_h = _activity_.getResources().getDimensionPixelSize(
                            _activity_.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
                    message("calc:center:banner:decor_h:" + decor_h + ",state_h:" + state_h + ",bar_h:" + bar_h + ",sz[1]:" + sz[1]);

                    mCfg.width = (int) (width * xscaleValue);
                    mCfg.height = (int) (height * yscaleValue);
                    mCfg.left = (int) (x * xscaleValue);
                    mCfg.top = (int) (y * yscaleValue);
                    mCfg.fillet = 10;

                    message("calc:center:banner:x:" + mCfg.left + ",y:" + mCfg.top + ",w:" + mCfg.width + ",h:" + mCfg.height);

                    mAdContainer = getBannerLayout(mCfg);
                }
            } else {
                return;
            }
        }

        if (mAdContainer != null) {
            mAdContainer.setVisibility(isshow ? View.VISIBLE : View.GONE);
        }

        // Each show request also clears the container and asks for a fresh native ad.
        if (isshow) {
            __loadBanner();
        }
    }

    /**
     * Full display size in pixels from the default display metrics, as {width, height}.
     */
    public static int[] getWindiwSize(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
    public static int getWindwoWidth(Activity activity) {
        return getWindiwSize(activity)[0];
    }

    /**
     * Adds a new FrameLayout to the content view: with width -1 it spans the width at the bottom,
     * otherwise it is a fixed-size box placed by left and top margins.
     */
    private FrameLayout getBannerLayout(BannerCfg cfg) {
        ViewGroup rootView = _activity_.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = null;

        if (cfg.width == -1) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, cfg.height);
        } else {
            layoutParams = new FrameLayout.LayoutParams(cfg.width, cfg.height);
        }

        if (cfg.width == -1) {
            layoutParams.gravity = Gravity.BOTTOM;
        }
        layoutParams.setMargins(cfg.left, cfg.top, 0, 0);
        FrameLayout adLayout = new FrameLayout(_activity_);
        rootView.addView(adLayout, layoutParams);

        message("create BannerLayout1:" + cfg.height);
        message("create BannerLayout2:" + layoutParams.width + "," + layoutParams.height);
        return adLayout;
    }

    /**
     * Creates the native loader and its renderers on the first call only; every call then clears
     * the container and makes a new request, and the loaded ad view is added in onNativeLoad.
     */
    private void __loadBanner() {
        if (mMoPubNative == null) {
            String admobBannerID = null;
            if (_TEST_) {
                admobBannerID = "11a17b188668469fb0412708c3d16813";
            } else {
                admobBannerID = "d8368ac2a16547b5b65a013b962e960d";
            }
            mMoPubNative = new MoPubNative(_activity_, admobBannerID, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(final NativeAd nativeAd) {
                    mNativeAd = nativeAd;
                    NativeAd.MoPubNativeEventListener listener = new NativeAd.MoPubNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                            message("onImpression");
                        }

                        @Override
                        public void onClick(View view) {

                            message(" clicked.");
                        }
                    };

                    View adView = new AdapterHelper(_activity_, 0, 2).getAdView(null, null,
                            nativeAd, new ViewBinder.Builder(0).build());
                    nativeAd.setMoPubNativeEventListener(listener);
                    // A load that arrives while no container exists is logged and not shown.
                    if (null != mAdContainer) {
                        mAdContainer.addView(adView);
                    } else {
                        message(" failed to show. Ad container is null.");
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    message("onNativeFail:" + errorCode.name());
                }
            });

            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad)
                    .mainImageId(R.id.iv_native_image)
                    .build();
            MoPubStaticNativeAdRenderer images = new MoPubStaticNativeAdRenderer(viewBinder);

            MediaViewBinder vBinderGoogle = new MediaViewBinder.Builder(R.layout.native_video_ad)
                    .mediaLayoutId(R.id.iv_native_video)
                    .build();
            GooglePlayServicesAdRenderer videoGoogle = new GooglePlayServicesAdRenderer(vBinderGoogle);

            FacebookAdRenderer.FacebookViewBinder vBindFb = new FacebookAdRenderer.FacebookViewBinder
                    .Builder(R.layout.native_video_ad)
                    .mediaViewId(R.id.iv_native_video).build();
            FacebookAdRenderer videoFb = new FacebookAdRenderer(vBindFb);

            // Renderers are registered before the first makeRequest so a loaded ad has one to draw
            // it.
            mMoPubNative.registerAdRenderer(images);
            mMoPubNative.registerAdRenderer(videoGoogle);
            mMoPubNative.registerAdRenderer(videoFb);
        }

        if (null != mAdContainer) {
            // Removing the old ad view first keeps only one native ad in the container.
            mAdContainer.removeAllViews();
        }

        if (null != mMoPubNative) {
            mMoPubNative.makeRequest();
        }
    }
}
