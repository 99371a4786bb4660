// Stand-in for the Weibo SDK's AccessTokenKeeper (Sina Weibo SDK 3.x, not served): keeps the token in
// the app's shared preferences.
package com.sina.weibo.sdk.auth.sso;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.getToken()).apply();
    }

    // Returns null when no token was kept.
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("access_token", context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("access_token", null));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
