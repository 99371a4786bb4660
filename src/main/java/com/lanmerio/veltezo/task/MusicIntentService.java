/*
 * Background service that plays the URL in the "music_url" extra through the shared MusicPlayer.
 * As an IntentService it handles start requests one at a time on a single worker thread and stops
 * itself once the queue is empty. Intents without the extra are skipped.
 */
package com.lanmerio.veltezo.task;

import android.app.IntentService;
import android.content.Intent;

import com.lanmerio.veltezo.player.MusicPlayer;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class MusicIntentService extends IntentService {

    public static final String TAG = MusicIntentService.class.getSimpleName();

    public MusicIntentService(String name) {
        super(name);
    }

    /**
     * No-argument constructor, needed by the platform to create a service declared in the
     * manifest.
     */
    public MusicIntentService() {
        super("MusicIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppLogger.debug(TAG,"onStart");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug(TAG,"onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra's presence is checked, not its value, so a null string still reaches play.
        if (intent.hasExtra("music_url")) {
            String musicUrl = intent.getStringExtra("music_url");
            MusicPlayer.getInstance().play(musicUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
