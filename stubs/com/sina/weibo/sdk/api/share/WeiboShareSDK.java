// Stand-in for the Weibo SDK's WeiboShareSDK (Sina Weibo SDK 3.x, not served). The SDK hands shares to
// the Weibo app or its web page; here neither can be reached, so registering fails and every share
// answers onWeiboException "Weibo is not installed" on the main thread.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                       String token, final WeiboAuthListener listener) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            listener.onWeiboException(new WeiboException("Weibo is not installed")));
                }
                return false;
            }
        };
    }
}
