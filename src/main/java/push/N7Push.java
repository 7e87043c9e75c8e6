package push;

import org.cocos2dx.javascript.SDKWrapper;

/**
 * Push registration for the signed-in player.
 */
public class N7Push {
    /**
     * Called after the player signs out of a platform account.
     */
    public static void logout() {
        SDKWrapper.n7jlog("N7Push:logout");
    }
}
