// Stand-in for the Weibo SDK's WeiboAuthListener (Sina Weibo SDK 3.x, not served): the outcome of an
// authorised request.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
