// Stand-in for the short-video SDK's video settings (com.brivano.core.video): 720x1280 at 30 fps by
// default.
package com.brivano.core.video;

public class VideoSetting {

    private int videoWidth = 720;
    private int videoHeight = 1280;
    private int bitRate = 4000000;
    private int frameRate = 30;
    private int gopSize = 30;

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

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getGopSize() {
        return gopSize;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }
}
