// Stand-in for the MoPub SDK's impression broadcaster; send() is the hook that reports an impression.
package com.mopub.network;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsEmitter {
    private static final List<ImpressionListener> listeners = new ArrayList<>();

    public static void addListener(ImpressionListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ImpressionListener listener) {
        listeners.remove(listener);
    }

    public static void send(String adUnitId, ImpressionData data) {
        for (ImpressionListener l : new ArrayList<>(listeners)) {
            l.onImpression(adUnitId, data);
        }
    }
}
