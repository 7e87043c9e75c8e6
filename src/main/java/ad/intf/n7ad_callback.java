package ad.intf;

/**
 * Ad results for the game: a rewarded video started, finished (reward earned) or failed.
 */
public interface n7ad_callback {
    void adsStart(String s);

    void adsFinish(String s);

    void adsError(String s);
}
