/*
 * Wraps the Heyzap rewarded-video SDK behind n7ad_interface. The constructor reads the publisher
 * id from string resources, starts the SDK, fetches an incentivized ad and registers a listener
 * that forwards completion or non-completion to the callback. showRewardAd displays a loaded ad or
 * requests another. The interstitial, banner and lifecycle methods do nothing.
 */
package ad.intf;

import android.app.Activity;
import android.content.Context;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.lansavex.dd.R;

import org.cocos2dx.javascript.SDKWrapper;

public class AdHeyzap implements n7ad_interface {
    private n7ad_callback callback;
    private Context context;

    public AdHeyzap(Context cxt, n7ad_callback callback2) {
        context = cxt;
        callback = callback2;

        String publister_id = this.context.getResources().getString(R.string.heyzap_publister_id);
        SDKWrapper.n7jlog("AdHeyzap init:" + publister_id);

        // The cast throws ClassCastException unless cxt is an Activity; showRewardAd casts it the
        // same way.
        HeyzapAds.start(publister_id, (Activity) context);
        IncentivizedAd.fetch();
        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String s) {
                SDKWrapper.n7jlog("AdHeyzap Ad onComplete:" + s);
                callback.adsFinish(s);
                // Fetching again after each result means the next showRewardAd call can find an ad
                // available.
                IncentivizedAd.fetch();
            }

            @Override
            public void onIncomplete(String s) {
                SDKWrapper.n7jlog("AdHeyzap Ad onIncomplete:" + s);
                callback.adsError(s);
                IncentivizedAd.fetch();
            }
        });
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showIntersitialAd() {

    }

    @Override
    public boolean showRewardAd() {
        boolean ret;
        // Returns false without showing when nothing is loaded, and fetches again, since a failed
        // fetch leaves none pending; a shown ad's outcome arrives later via the listener.
        ret = IncentivizedAd.isAvailable();
        SDKWrapper.n7jlog("AdHeyzap Ad isAvailable:" + ret);

        if (ret) {
            IncentivizedAd.display((Activity) context);
        } else {
            IncentivizedAd.fetch();
        }

        return ret;
    }

    @Override
    public void showBanners() {

    }

    @Override
    public int[] canAdVideo() {
        return new int[0];
    }
}
