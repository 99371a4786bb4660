/*
 * Opens the small video detail page through ARouter, packing the video and its source into a
 * Bundle. launch sends one video by file id. openVideoDetail sends a position inside the list the
 * user is viewing, with the cover and play source, after checking the activity and the index.
 * openDetail and openAlbum forward to launch.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 打开视频详情页
 */
public class DetailLauncher {

    /**
     * Opens the detail page of one video.
     *
     * @param canGotoMore whether the page may slide on to more videos
     * @param from        where the jump comes from, sent with the play report
     */
    public static void launch(Context context, String fileId, boolean canGotoMore, String from) {
        // The short form sends empty activity and tab ids and marks the jump as not coming from
        // the web.
        launch(context, fileId, canGotoMore, from, "", "", false);
    }

    public static void launch(Context context, String fileId, boolean canGotoMore, String from,
                              String activityId, String tabId, boolean fromWeb) {
        Bundle bundle = new Bundle();
        // The detail route receives each value only under these exact key strings, so they must
        // stay in step with whatever reads them there.
        bundle.putString("key_video_file_id", fileId);
        bundle.putBoolean("key_small_video_detail_allow_load_more", canGotoMore);
        bundle.putString("key_share_from", from);
        bundle.putString("key_activity_id", activityId);
        bundle.putString("key_tab_id", tabId);
        bundle.putBoolean("key_is_from_web", fromWeb);
        Postcard postcard = ARouter.getInstance().build("/activity/smallvideodetail").with(bundle);
        // A null context does not stop the jump; only the navigation call changes.
        if (context != null) {
            postcard.navigation(context);
        } else {
            postcard.navigation();
        }
    }

    public static void openDetail(Activity activity, String fileId, boolean canGotoMore, String from) {
        launch(activity, fileId, canGotoMore, from);
    }

    public static void openAlbum(Context context, String fileId, boolean canGotoMore, String from) {
        launch(context, fileId, canGotoMore, from);
    }

    /**
     * Opens the detail page at position of the list the user is looking at; the cover view (may
     * be null) is animated into the page.
     */
    public static void openVideoDetail(Activity activity, List<VideoItemModel> videos, int position, boolean canGotoMore,
                                       ENPlayFrom playFrom, View coverView, String activityId) {
        // Both checks run before any item is read, so a stale position or a closed page makes the
        // call do nothing.
        if (!ActivityUtils.isActivityAlive(activity) || !ActivityUtils.isValidIndex(position, videos)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("key_video_position", position);
        bundle.putString("key_video_file_id", videos.get(position).getFile_id());
        bundle.putString("key_video_cover_image", videos.get(position).getCover_image());
        bundle.putBoolean("key_small_video_detail_allow_load_more", canGotoMore);
        // The play source travels as its ordinal, so reordering the ENPlayFrom constants changes
        // the number the page receives.
        bundle.putInt("key_video_play_from", playFrom.ordinal());
        bundle.putString("key_activity_id", activityId);
        Postcard postcard = ARouter.getInstance().build("/activity/smallvideodetail").with(bundle);
        if (coverView != null) {
            // The page scales up from the cover's full bounds at offset 0,0 inside the view;
            // without a cover the default transition is used.
            postcard.withOptionsCompat(ActivityOptionsCompat.makeScaleUpAnimation(coverView, 0, 0, coverView.getWidth(), coverView.getHeight()));
        }
        postcard.navigation(activity);
    }
}
