/*
 * Plays one audio URL at a time through a single, lazily created android.media.MediaPlayer held by
 * a process-wide singleton. Each play call resets that player and prepares the new source
 * asynchronously, and the prepared listener starts it, so a new URL replaces whatever was playing.
 */
package com.lanmerio.veltezo.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 背景音乐播放器：同一时间只放一首，新地址替换正在放的
 */
public class MusicPlayer {

    private static final String TAG = MusicPlayer.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MusicPlayer instance;

    private MediaPlayer mediaPlayer;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 准备完成后开始播放，地址打不开时只记日志
     */
    public synchronized void play(String url) {
        // Created on the first play and reused by later calls; nothing in this class releases it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
        try {
            // reset returns the player to the idle state whatever state it is in, which
            // setDataSource requires; prepareAsync then leads to onPrepared, which starts
            // playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AppLogger.debug(TAG, "play failed: " + url + " " + e);
        }
    }
}
