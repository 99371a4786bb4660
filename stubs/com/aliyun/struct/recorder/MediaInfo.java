// Stand-in for the Aliyun short-video SDK's MediaInfo (com.aliyun.struct.recorder): the size a
// recording is encoded at.
package com.aliyun.struct.recorder;

public class MediaInfo {

    private int videoWidth;
    private int videoHeight;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
