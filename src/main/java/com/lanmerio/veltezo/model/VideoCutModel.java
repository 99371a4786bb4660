/*
 * Fixed video cut settings. There are no setters or constructors, so every instance reports the
 * default resolution mode, frame rate, keyframe interval, crop mode and quality.
 */
package com.lanmerio.veltezo.model;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

/**
 * @desc 视频裁剪配置
 */
public class VideoCutModel {
    /**
     * Rows are width-height pairs listed in the same order as resolution modes 1 to 3 below, so
     * mode n matches row n - 1.
     */
    public final static int[][] resolutions={{540,540},{540,720},{540,960}};
    /**
     * 视频的分辨率
     * 1：540 * 540
     * 2：540 * 720
     * 3：540 * 960
     */
    private int resolutionMode =  1;
    /**
     * 视频的帧率 默认25
     */
    private  int frameRate = 25;
    /**
     * 视频的关键帧 5*视频帧率 默认是 125
     */
    private  int gop = 125;
    /**
     * 裁剪的缩放模式，输出尺寸保持原视频比例
     */
    private ScaleMode cropMode = ScaleMode.PS;
    /**
     * 视频质量
     */
    private VideoQuality quality = VideoQuality.HD;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getGop() {
        return gop;
    }

    public ScaleMode getCropMode() {
        return cropMode;
    }

    public VideoQuality getQuality() {
        return quality;
    }
}
