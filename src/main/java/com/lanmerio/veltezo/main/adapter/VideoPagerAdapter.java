/*
 * Builds the pages of a vertical video pager, one view per list item, each with the presenter as
 * its delegate. An item that carries a home ad model becomes an ad page; any other item becomes a
 * video player page whose class depends on the presenter's type. Host-set flags decide whether the
 * page at the start position shows at once. A shared extras map carries the source fields into
 * every bound video. Because getItemPosition always answers POSITION_NONE, notifyDataSetChanged
 * and reset rebuild every live page.
 */
package com.lanmerio.veltezo.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.VideoDetailPresenter;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.detail.video.adv.AdvItemPlayer;
import com.lanmerio.veltezo.detail.video.adv.VideoAdManager;
import com.lanmerio.veltezo.main.presenter.HomeTabSmallVideoDetailHandle;
import com.lanmerio.veltezo.main.view.VideoItemPlayerHome;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖向视频翻页的适配器：视频页为VideoItemPlayer（首页推荐为VideoItemPlayerHome），带home_adv_model的
 * 为全屏广告页AdvItemPlayer。每页的id即其位置，presenter用findViewById(position)找页。
 */
public class VideoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<VideoItemModel> videoItems;
    /**
     * Set only in the constructor; only the page at this position may show at once.
     */
    private int currentPosition;
    private int playFrom;
    private String activityId;
    private boolean fromWeb;
    private VideoDetailPresenter presenter;
    private boolean loadingEnabled;
    private boolean scrolling;
    /**
     * One map is passed to every video page. setPlayFrom and setExtra change it in place, so pages
     * bound afterwards receive the updated values.
     */
    private Map<String, Object> extras = new HashMap<>();

    public VideoPagerAdapter(Context context, List<VideoItemModel> videoItems, int currentPosition, int playFrom,
                             String activityId, boolean fromWeb) {
        this.context = context;
        this.videoItems = videoItems;
        this.currentPosition = currentPosition;
        this.playFrom = playFrom;
        this.activityId = activityId;
        this.fromWeb = fromWeb;
        extras.put("activity_id", activityId);
        extras.put("from_web", fromWeb);
        extras.put("from", playFrom);
    }

    /**
     * Must be set before the pager asks for its first page: each page takes the presenter as its
     * delegate before its player is attached.
     */
    public void setPresenter(VideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 允许首屏的当前页立即显示（setCurrentItem之后调用）
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setPlayFrom(int playFrom) {
        this.playFrom = playFrom;
        extras.put("from", playFrom);
    }

    /**
     * Once the user drags, pages are no longer shown at once when they are created.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setExtra(String key, int value) {
        extras.put(key, value);
    }

    public void reset() {
        // With both flags cleared, no rebuilt page shows at once until setLoadingEnabled(true) is
        // called again.
        scrolling = false;
        loadingEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoItems == null ? 0 : videoItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Page ids are positions, so after a change of the list every page is built again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VideoItemModel item = videoItems.get(position);
        View page;
        // A null item skips this check and is built as a video page without ad info.
        if (item != null && item.getHome_adv_model() != null) {
            AdvItemPlayer advItemPlayer = (AdvItemPlayer) LayoutInflater.from(context)
                    .inflate(R.layout.item_small_video_adv, container, false);
            advItemPlayer.setId(position);
            advItemPlayer.setDelegate(presenter);
            advItemPlayer.bindAdvModel(item.getHome_adv_model());
            advItemPlayer.loadAd(VideoAdManager.getInstance(), position);
            page = advItemPlayer;
        } else {
            VideoItemPlayer player = presenter instanceof HomeTabSmallVideoDetailHandle
                    ? new VideoItemPlayerHome(context) : new VideoItemPlayer(context);
            // The shared layout is inflated into the player itself and attached, before the
            // delegate and player view are set.
            LayoutInflater.from(context).inflate(R.layout.view_video_item_player, player, true);
            player.setId(position);
            player.setDelegate(presenter);
            player.setQkmPlayerView(new QkmPlayerView(context));
            if (item != null) {
                player.setAdvItem(item.getAdvItemInfo());
            }
            // This is true for at most one page. With currentPosition 3, loading enabled and no
            // drag yet, page 3 shows at once while pages 2 and 4 are only bound.
            boolean showNow = loadingEnabled && !scrolling && position == currentPosition;
            player.bindVideo(item, showNow, activityId, extras, position);
            player.showFloatAdv(showNow, VideoAdManager.getInstance());
            page = player;
        }
        // The page is both the view added to the container and the key object that
        // isViewFromObject compares.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only video pages release a player; ad pages are just removed from the container.
        if (object instanceof VideoItemPlayer) {
            ((VideoItemPlayer) object).destroyPlayer();
        }
        container.removeView((View) object);
    }
}
