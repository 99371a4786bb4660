/*
 * Keeps one VideoPlayer per item key in a map, each built around a view that PlayerPool hands out
 * under the same key. obtain and release are meant to pair up: release stops the player, removes
 * it from the map and asks PlayerPool to reset that key's view.
 */
package com.lanmerio.veltezo.h;

import android.content.Context;

import com.lanmerio.veltezo.player.PlayerPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息流条目借用的播放器，按条目的 key 借还；播放器view来自 PlayerPool
 */
public class VideoPlayerPool {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built pool to other
     * threads.
     */
    private static volatile VideoPlayerPool instance;

    private final Map<String, VideoPlayer> players = new HashMap<>();

    public static VideoPlayerPool getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerPool.class) {
                if (instance == null) {
                    instance = new VideoPlayerPool();
                }
            }
        }
        return instance;
    }

    /**
     * 同一个 key 借到同一个播放器
     */
    public VideoPlayer obtain(String key, Context context) {
        VideoPlayer player = players.get(key);
        if (player == null) {
            // A new VideoPlayer is made only on the first obtain for a key, or after that key was
            // released.
            player = new VideoPlayer(PlayerPool.getInstance().obtainPlayerView(key, context));
            players.put(key, player);
        }
        return player;
    }

    /**
     * 停止播放并把播放器view还给 PlayerPool，未借过的 key 不做处理
     */
    public void release(String key) {
        VideoPlayer player = players.remove(key);
        if (player != null) {
            player.stop();
            PlayerPool.getInstance().resetView(key);
        }
    }
}
