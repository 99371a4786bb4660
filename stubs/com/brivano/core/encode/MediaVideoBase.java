// Stand-in for the short-video SDK's video encoder contract (com.brivano.core.encode), as its
// in-tree encoder implements it.
package com.brivano.core.encode;

public interface MediaVideoBase {

    boolean startEncode(int surfaceWidth, int surfaceHeight, int videoFrame, int videoBit, int videoStep);

    void stopEncode();

    void release();

    void setVideoCallback(VideoCallback callback);

    /**
     * data is a GL texture id; 0 drawn, 1 bad data, 2 EGL set-up failed.
     */
    int encodeVideo(Object data);
}
