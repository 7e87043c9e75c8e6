/*
 * Application entry point. It records itself as a static singleton, logs the Base64 SHA digest of
 * each signing certificate of the named package, then initialises AJLog. A package that cannot be
 * found, or a missing digest algorithm, is caught and ignored, so AJLog is still initialised.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.multidex.MultiDexApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.AJLog;

public class DDApplication extends MultiDexApplication {

    private static DDApplication application;

    /**
     * Returns null until onCreate has run.
     */
    public static DDApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the signature work, so getInstance works even if that work fails.
        application = this;

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.yunbu.puppy.blast.crush.free", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java name for SHA-1. Base64.DEFAULT output ends with a
                // line break, which therefore appears in the log line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                SDKWrapper.n7jlog("KeyHash:" + sign);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        AJLog.instance(this);
    }
}
