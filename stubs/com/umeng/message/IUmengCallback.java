// Stand-in for Umeng push's IUmengCallback (Umeng push SDK, which bundles native code): the result of
// enabling or disabling push.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
