// Stand-in for the Facebook SDK's login manager: starts the stand-in login screen and turns its result into a token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xFB0;
    /** Request extra: ArrayList<String> of read permissions. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.PERMISSIONS";
    /** Result extras (RESULT_OK): token, user id, profile JSON string. */
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.stub.USER_ID";
    public static final String EXTRA_PROFILE = "com.facebook.stub.PROFILE";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(LOGIN_REQUEST_CODE, callback, new CallbackManager.Success<LoginResult>() {
            @Override
            public LoginResult make(Intent data) {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                        data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_PROFILE));
                AccessToken.setCurrentAccessToken(token);
                return new LoginResult(token);
            }
        });
    }

    /** The stand-in has one login screen, whatever the behaviour. */
    public void setLoginBehavior(LoginBehavior behavior) { }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
