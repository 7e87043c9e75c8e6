// Stand-in for Google sign-in's status codes and their names.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    public static String getStatusCodeString(int code) {
        switch (code) {
            case SIGN_IN_FAILED: return "SIGN_IN_FAILED";
            case SIGN_IN_CANCELLED: return "SIGN_IN_CANCELLED";
            case SIGN_IN_CURRENTLY_IN_PROGRESS: return "SIGN_IN_CURRENTLY_IN_PROGRESS";
            default: return CommonStatusCodes.getStatusCodeString(code);
        }
    }
}
