/*
 * Holds one static video list shared across the app. Clearing empties that list in place and keeps
 * the reference; while it is null, clearing does nothing.
 */
package com.lanmerio.veltezo.util;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 缓存的视频列表
 */
public class VideoCache {
    public static List<VideoItemModel> videos;

    /**
     * 清除视频
     */
    public static void clearVideos() {
        if (videos != null) {
            videos.clear();
        }
    }
}
