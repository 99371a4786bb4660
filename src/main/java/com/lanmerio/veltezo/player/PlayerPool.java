/*
 * Keeps a process-wide pool of inflated player views so they can be reused instead of inflated
 * again for each video. views and states are parallel lists indexed together: each slot holds a
 * view and either the id of the video that claimed it or "idle". obtainPlayerView claims an idle
 * slot or inflates a new one, resetView returns a video's slots to idle, and destroyAll empties
 * the pool.
 */
package com.lanmerio.veltezo.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.activity.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器view缓存池
 */

public class PlayerPool {

    private Context context;

    private List<QkmPlayerView> views;

    private List<String> states;

    /**
     * Tracks the size of both lists and serves as the bound of every slot loop.
     */
    private int count = 0;

    private static volatile PlayerPool instance;

    public static PlayerPool getInstance() {

        if (instance == null) {
            synchronized (PlayerPool.class) {
                if (instance == null) {
                    // The pool keeps whatever StartActivity.currentActivity holds on first
                    // request; if that is null, obtainPlayerView inflates with the caller's
                    // context instead.
                    instance = new PlayerPool(StartActivity.currentActivity);
                }
            }
        }
        return instance;
    }

    private PlayerPool(Context context) {

        this.context = context;
        initLists();
    }

    private void initLists() {

        views = new ArrayList<>();
        states = new ArrayList<>();
    }

    /**
     * 获取player view
     *
     * @param id 视频标识
     * @return 播放器view
     */
    public QkmPlayerView obtainPlayerView(String id, Context context) {

        QkmPlayerView view = null;
        // Takes only the first idle slot; for example, states [a, idle, idle] gives slot 1 to the
        // new id.
        for (int i = 0; i < count; i++) {

            if ("idle".equals(states.get(i))) {

                view = views.get(i);
                if (view != null) {
                    states.set(i, id);
                }
                break;
            }
        }

        if (view == null) {
            if (this.context == null) {
                view = (QkmPlayerView) LayoutInflater.from(context).inflate(R.layout
                        .view_video_detail_qkm_player, null);
            } else {
                view = (QkmPlayerView) LayoutInflater.from(this.context).inflate(R.layout
                        .view_video_detail_qkm_player, null);
            }
            views.add(view);
            states.add(id);
            count++;
        }
        if (view != null) {

            // A reused view may still sit in its previous layout, so it is detached before the
            // caller adds it elsewhere.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {

                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }

    public void destroyAll() {

        if (views != null) {

            for (QkmPlayerView hiPlayer : views) {

                if (hiPlayer != null) {

                    hiPlayer.QkmDestroy();
                }
            }
            states.clear();
            views.clear();
            count = 0;
        }
    }


    public void resetView(String id) {

        for (int i = 0; i < count; i++) {

            String obj = states.get(i);
            // id must not be null; every slot claimed under this id is reset, not only the first.
            if (id.equals(obj)) {

                QkmPlayerView view = views.get(i);
                if (view != null) {

                    view.QkmReset();
                    states.set(i, "idle");
                }
            }
        }
    }
}
