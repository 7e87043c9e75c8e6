// Stand-in for the Facebook SDK's access token: token, user id and the profile JSON the login screen returned.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final String profile;

    public AccessToken(String token, String userId, String profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken t) { current = t; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    /** Profile JSON string as carried by the login result; may be null. */
    public String getProfile() { return profile; }
}
