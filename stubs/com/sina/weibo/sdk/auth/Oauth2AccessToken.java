// Stand-in for the Weibo SDK's Oauth2AccessToken (Sina Weibo SDK 3.x, not served): a token read from an
// authorisation result.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token;

    public String getToken() {
        return token;
    }

    // Returns null when the bundle holds no token.
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null || bundle.getString("access_token") == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        // Only access_token is read here; the SDK also reads uid, expires_in and refresh_token.
        accessToken.token = bundle.getString("access_token");
        return accessToken;
    }
}
