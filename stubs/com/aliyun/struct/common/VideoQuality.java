// Stand-in for the Aliyun short-video SDK's VideoQuality (com.aliyun.struct.common): output quality,
// each with the bits per pixel the stand-in recorder encodes at.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD(0.25f), HD(0.18f), SD(0.12f), LD(0.08f);

    private final float bitsPerPixel;

    VideoQuality(float bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }

    public int bitRate(int width, int height, int frameRate) {
        return (int) (width * height * frameRate * bitsPerPixel);
    }
}
