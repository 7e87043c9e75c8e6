/*
 * Contract for an ad backend used by the game: lifecycle hooks, location-tagged interstitial and
 * rewarded shows, and banner visibility and placement.
 */
package ad.intf;

public interface n7ad_interface {
    public int[] canAdVideo();

    public void onResume();

    void onDestroy();

    public void onPause();

    public void showIntersitialAd(String location);

    public boolean showRewardAd(String location);

    void onMainShowed();

    public void shBanners(boolean sh);

    public void centerBanner(String params);
}
