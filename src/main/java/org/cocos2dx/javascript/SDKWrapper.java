package org.cocos2dx.javascript;

import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import ad.intf.AdMoPub;
import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;
import log.JLog;

/**
 * Glue between the game's JS and the Android modules: starts them with the activity, forwards the
 * activity's lifecycle and results, holds the statics that JS calls through the reflection bridge,
 * and sends results back to JS with n7calltojs.
 */
public class SDKWrapper implements n7ad_callback {
    private static final String TAG = "n7sdk";
    /**
     * Request code for the text input screen.
     */
    public static final int ENTER_REQUEST_CODE = 10020;
    private static SDKWrapper mInstace;
    private Cocos2dxActivity activity = null;
    private n7ad_interface ad = null;

    public static SDKWrapper getInstance() {
        if (mInstace == null) {
            mInstace = new SDKWrapper();
        }
        return mInstace;
    }

    public void init(Cocos2dxActivity context) {
        activity = context;
        JLog.vinit(context);
        JGooglePlay.getInstance().vinit(context);
        JFaceBook.getInstance().vinit(context);
        ad = new AdMoPub(context, this);
    }

    public void onResume() {
        JLog.onResume();
        ad.onResume();
    }

    public void onPause() {
        JLog.onPause();
        ad.onPause();
    }

    public void onDestroy() {
        ad.onDestroy();
        JFaceBook.getInstance().onDestroy();
        JGooglePlay.getInstance().onDestroy();
        JLog.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pf_interface[] pfs = {JGooglePlay.getInstance(), JFaceBook.getInstance()};
        for (pf_interface pf : pfs) {
            pf.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (resultCode == EnterActivity.s_iActivityResultId) {
            n7calltojs("sdk_enter.entered", data.getStringExtra("text"));
        }
    }

    public static void n7jlog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Runs func(param) in JS on the engine's thread; param arrives as one JS string literal.
     */
    public static void n7calltojs(String func, String param) {
        final String script = func + "(" + JSONObject.quote(param) + ");";
        getInstance().activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    // Called from JS.

    public static boolean showRewardAd(String location) {
        return getInstance().ad.showRewardAd(location);
    }

    public static void showIntersitialAd(String location) {
        getInstance().ad.showIntersitialAd(location);
    }

    public static void shBanners(boolean sh) {
        getInstance().ad.shBanners(sh);
    }

    public static void centerBanner(String params) {
        getInstance().ad.centerBanner(params);
    }

    public static void onMainShowed() {
        getInstance().ad.onMainShowed();
    }

    /**
     * Opens the text input with the given text; the typed text comes back as sdk_enter.entered.
     */
    public static void enterText(String text) {
        Cocos2dxActivity act = getInstance().activity;
        Intent it = new Intent(act, EnterActivity.class);
        it.putExtra("default", text);
        act.startActivityForResult(it, ENTER_REQUEST_CODE);
    }

    @Override
    public void adsStart(String s) {
        n7calltojs("sdk_ad.adsStart", s);
    }

    @Override
    public void adsFinish(String s) {
        n7calltojs("sdk_ad.adsFinish", s);
    }

    @Override
    public void adsError(String s) {
        n7calltojs("sdk_ad.adsError", s);
    }
}
