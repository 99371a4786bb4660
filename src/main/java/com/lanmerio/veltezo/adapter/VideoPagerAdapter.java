/*
 * Creates one VideoItemPlayer page per VideoItemModel for a ViewPager and tracks which page is
 * primary. Pages are inflated and bound in instantiateItem, the pager reports the settled page
 * through setPrimaryItem, and destroyItem releases a page's player before removing it. The
 * listener from setPlayerListener is read only when a page is created, so pages that already exist
 * keep the listener they were built with.
 */
package com.lanmerio.veltezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.VideoItemPlayer;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 全屏详情页竖向翻页的适配器：每页一个VideoItemPlayer，id即其位置（transformPage按id比对当前页）。
 */
public class VideoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<VideoItemModel> videoList;
    private VideoItemPlayer.VideoPlayerListener playerListener;
    private VideoItemPlayer currentPlayer;

    public VideoPagerAdapter(Context context, List<VideoItemModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void setPlayerListener(VideoItemPlayer.VideoPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * The page the pager has settled on; null before the first page is attached.
     */
    public VideoItemPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so it can be configured and bound before being added to the
        // container.
        VideoItemPlayer player = (VideoItemPlayer) LayoutInflater.from(context)
                .inflate(R.layout.item_video_detail_full2, container, false);
        player.setId(position);
        // The listener is set before binding: an item without an address shows the deleted view
        // only when a listener is present.
        player.setOnVideoPlayerClickListener(playerListener);
        player.bindVideo(videoList.get(position));
        container.addView(player);
        return player;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this whenever it sets the primary page, so the field tracks the page
        // most recently made primary.
        currentPlayer = (VideoItemPlayer) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VideoItemPlayer player = (VideoItemPlayer) object;
        player.release();
        // Dropping the cached page here keeps getCurrentPlayer from returning a page that was just
        // released and removed.
        if (player == currentPlayer) {
            currentPlayer = null;
        }
        container.removeView(player);
    }
}
