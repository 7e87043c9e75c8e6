// Stand-in for the Facebook SDK's Graph "me" request: answers with the profile JSON the login result carried.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** The stand-in answers with the whole profile, whatever fields are asked. */
    public void setParameters(Bundle parameters) { }

    /** Delivers later on the main looper; a missing or unparsable profile gives a null object. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                try {
                    object = new JSONObject(token.getProfile());
                } catch (Exception e) {
                    // no profile: object stays null
                }
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
