// Stand-in for the Aliyun short-video SDK's editor player callback (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface OnPlayCallback {

    void onPlayStarted();

    void onError(int errorCode);

    void onSeekDone();

    void onPlayCompleted();

    /**
     * Called per frame by the SDK's GL renderer; the stand-in has none and never calls it.
     */
    int onTextureIDCallback(int textureID, int videoWidth, int videoHeight);
}
