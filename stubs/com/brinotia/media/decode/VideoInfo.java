// Stand-in for the media SDK's video track description (com.brinotia.media.decode); duration in
// milliseconds, SPS and PPS with their start codes.
package com.brinotia.media.decode;

public class VideoInfo {

    private final int width;
    private final int height;
    private final double frameRate;
    private final long duration;
    private final int rotate;
    private final byte[] sps;
    private final byte[] pps;

    VideoInfo(int width, int height, double frameRate, long duration, int rotate, byte[] sps, byte[] pps) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.duration = duration;
        this.rotate = rotate;
        this.sps = sps;
        this.pps = pps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public long getDuration() {
        return duration;
    }

    public int getRotate() {
        return rotate;
    }

    public byte[] getSps() {
        return sps;
    }

    public byte[] getPps() {
        return pps;
    }

    @Override
    public String toString() {
        return "VideoInfo " + width + "x" + height + " fps=" + frameRate + " duration=" + duration + " rotate=" + rotate;
    }
}
