/*
 * Holds the video list shared by the list screen and the full-screen detail screen as one JSON
 * string in a static field, with helpers that turn the string into a list and back.
 */
package com.lanmerio.veltezo.utils;

import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 列表页与全屏详情页之间共享的视频列表缓存：以json保存，进入详情页时取出，返回时写回追加后的列表。
 */
public class AppManager {

    /**
     * The field is process-wide and has no guard, so a reader sees whatever was written last.
     */
    public static String videoListCache;

    /**
     * An empty list when the cache is empty or not a json array.
     */
    public static List<VideoItemModel> toVideoList(String cache) {
        return JsonUtils.parseList(cache, VideoItemModel.class);
    }

    public static String fromVideoList(List<VideoItemModel> videoList) {
        return JsonUtils.toJson(videoList);
    }
}
