// Stand-in for Google sign-in's entry point: no account until a sign-in result Intent brings one in the extras below.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_ID = "signin.id";
    public static final String EXTRA_TOKEN = "signin.token";
    public static final String EXTRA_NAME = "signin.name";
    public static final String EXTRA_PHOTO = "signin.photo";
    public static final String EXTRA_STATUS = "signin.status";
    static GoogleSignInAccount last;

    /**
     * Unlike Play services, this stub ignores both context and options.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int code = GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
        if (data != null) {
            code = data.getIntExtra(EXTRA_STATUS, data.hasExtra(EXTRA_ID) ? 0 : code);
        }
        if (code != 0 || !data.hasExtra(EXTRA_ID)) {
            if (code == 0) code = GoogleSignInStatusCodes.SIGN_IN_FAILED;
            Log.d("GoogleSignIn", "sign-in failed: " + code);
            return Tasks.forException(new ApiException(new Status(code)));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO);
        last = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_TOKEN),
                data.getStringExtra(EXTRA_NAME), photo == null ? null : Uri.parse(photo));
        Log.d("GoogleSignIn", "signed in: " + last.getId());
        return Tasks.forResult(last);
    }
}
