// Stand-in for the Facebook SDK's callback manager: routes activity results to the callbacks registered per request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Result extra with an error message; when present the result is an error whatever the result code. */
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    /** Builds the success value from a RESULT_OK intent (never null). */
    public interface Success<T> {
        T make(Intent data);
    }

    private interface Receiver {
        void onResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    private final Map<Integer, Receiver> receivers = new HashMap<>();

    public <T> void register(int requestCode, final FacebookCallback<T> cb, final Success<T> success) {
        receivers.put(requestCode, new Receiver() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String error = data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    cb.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    cb.onSuccess(success.make(data));
                } else {
                    cb.onCancel();
                }
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Receiver r = receivers.get(requestCode);
        if (r == null) {
            return false;
        }
        r.onResult(resultCode, data != null ? data : new Intent());
        return true;
    }
}
